package io.rong.imlib.model;

import android.net.Uri;

/**
 * Stand-in for RongCloud's UserInfo (no registry serves RongCloud): a chat user's id, name and
 * portrait address.
 */
public class UserInfo {

    private final String userId;
    private final String name;
    /**
     * Unlike RongCloud's UserInfo, which has getName and getPortraitUri, only the id is returned
     * here.
     */
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }
}
