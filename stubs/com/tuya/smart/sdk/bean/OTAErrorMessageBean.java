// Stand-in for the Tuya SDK's upgrade error text bean (the app only names it in a listener signature).
package com.tuya.smart.sdk.bean;

public class OTAErrorMessageBean {
}
