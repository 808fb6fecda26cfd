// Stand-in for the Tuya SDK's device group bean (the app only names it in a listener signature).
package com.tuya.smart.sdk.bean;

public class GroupBean {
}
