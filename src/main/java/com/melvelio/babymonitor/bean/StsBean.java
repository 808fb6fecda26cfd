/*
 * Holds the parsed upload-credentials answer as nested beans that Gson fills. The SerializedName
 * annotations map the capitalized JSON keys onto lower-camel fields. There are only getters, so
 * every value comes from deserialization alone.
 */
package com.melvelio.babymonitor.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Temporary upload credentials:
 * {"code", "data": {"Credentials": {"AccessKeyId", "AccessKeySecret", "SecurityToken"}}}.
 */
public class StsBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Without this name Gson would look for a lower-case "credentials" key and leave the field
         * null.
         */
        @SerializedName("Credentials")
        private CredentialsBean credentials;

        public CredentialsBean getCredentials() {
            return credentials;
        }

        public static class CredentialsBean {
            /**
             * The three keys match the JSON exactly, including case; a mismatch leaves that getter
             * returning null.
             */
            @SerializedName("AccessKeyId")
            private String accessKeyId;
            @SerializedName("AccessKeySecret")
            private String accessKeySecret;
            @SerializedName("SecurityToken")
            private String securityToken;

            public String getAccessKeyId() {
                return accessKeyId;
            }

            public String getAccessKeySecret() {
                return accessKeySecret;
            }

            public String getSecurityToken() {
                return securityToken;
            }
        }
    }
}
