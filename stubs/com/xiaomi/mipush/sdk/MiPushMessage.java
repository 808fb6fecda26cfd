// Stand-in for a Xiaomi push message: its title.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private final String title;

    public MiPushMessage(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
