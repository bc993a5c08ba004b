package io.rong.imlib.model;

import android.os.Parcelable;

/**
 * Stand-in for RongCloud's MessageContent (no registry serves RongCloud): what a message carries.
 */
public abstract class MessageContent implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }
}
