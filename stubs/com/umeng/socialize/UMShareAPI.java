package com.umeng.socialize;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Umeng share's UMShareAPI (the SDK is not served by any registry): keeps the open
 * share board; release() closes it.
 */
public class UMShareAPI {

    private static final UMShareAPI INSTANCE = new UMShareAPI();
    Dialog board;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void release() {
        if (board != null && board.isShowing()) {
            board.dismiss();
        }
        board = null;
    }
}
