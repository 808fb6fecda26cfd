/*
 * Reads load settings from the launching intent's "bundleParms" bundle and tells the web view to
 * show inline data with a title, fetch a URL, or POST to a URL with a form body. The constructor
 * calls getIntentParams before dispatching on the load type. formatPostParam builds a form string
 * that callers can place under POST_PARAM_KEY.
 */
package com.melvelio.babymonitor.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melvelio.babymonitor.view.WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class WebPresenter {

    private WebView mView;

    public static final String LOAD_TYPE_KEY = "load_type_key";
    public static final String BASE_DATA_KEY = "base_data_key";
    public static final String TARGET_URL_KEY = "target_url_key";
    public static final String POST_PARAM_KEY = "post_param_key";
    public static final String BASE_DATA_TITLE_KEY = "base_data_title_key";

    /**
     * The three load types are consecutive negatives from -1 to -3, which lets getIntentParams
     * range-check them with two comparisons.
     */
    public static final int BASE_DATA_TYPE = -1;
    public static final int GET_URL_TYPE = -2;
    public static final int POST_URL_TYPE = -3;

    private int mLoadType = GET_URL_TYPE;
    private String mLoadData; //要加载的数据
    private String mLoadDataTtile; //要加载的数据的标题
    private String mTargetUrl; //要访问的URL
    private String mPostParam; //POST访问时的参数

    public WebPresenter(WebView view, Activity activity){
        this.mView = view;
        getIntentParams(activity);
        switch (mLoadType){
            case BASE_DATA_TYPE:
                mView.loadData(mLoadData);
                mView.setTitle(mLoadDataTtile);
                break;

            case GET_URL_TYPE:
                mView.loadUrl(mTargetUrl);
                break;

            case POST_URL_TYPE:
                // The body is the parameter string's bytes in the platform default charset.
                mView.loadUrl(mTargetUrl, mPostParam.getBytes());
                break;

            default:
                break;
        }
    }

    private void getIntentParams(Activity activity) {
        Intent intent = activity.getIntent();
        Bundle bundle = intent.getBundleExtra("bundleParms");
        // A missing type defaults to GET, and missing strings default to empty.
        mLoadType = bundle.getInt(LOAD_TYPE_KEY, GET_URL_TYPE);
        mLoadData = bundle.getString(BASE_DATA_KEY, "");
        mLoadDataTtile = bundle.getString(BASE_DATA_TITLE_KEY, "");
        mTargetUrl = bundle.getString(TARGET_URL_KEY, "");
        mPostParam = bundle.getString(POST_PARAM_KEY, "");
        // Any type outside -3..-1, e.g. 5 or -4, falls back to a GET of the target URL.
        if(mLoadType > BASE_DATA_TYPE || mLoadType < POST_URL_TYPE) mLoadType = GET_URL_TYPE;
    }

    /**
     * Keys go in as given while values are URL-encoded as UTF-8, in the map's iteration order;
     * {a:"x y", b:"1"} can give "a=x+y&b=1", and an empty map yields an empty string.
     */
    public static String formatPostParam(Map<String, String> params) {

        StringBuilder sb = new StringBuilder();
        try{
            for(String key : params.keySet()) {
                sb.append("&");
                sb.append(key);
                sb.append("=");
                sb.append(URLEncoder.encode(params.get(key), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Each pair is prefixed with '&', so only the first one is dropped.
        if(sb.length() > 0) sb.deleteCharAt(0); //去除第一个&
        return sb.toString();
    }
}
