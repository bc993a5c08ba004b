package com.umeng.socialize.bean;

/** Stand-in for Umeng share's SHARE_MEDIA (the SDK is not served by any registry): the platforms. */
public enum SHARE_MEDIA {
    SINA("新浪微博"), WEIXIN("微信");

    private final String title;

    SHARE_MEDIA(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
