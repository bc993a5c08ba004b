package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ImageView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Stand-in for Umeng share's ShareAction (the SDK is not served by any registry): open() shows a
 * share board with the text, the picture and the chosen platforms. No social service stands
 * behind it: choosing a platform reports onStart then onError to the listener, closing the board
 * without a choice reports onCancel.
 */
public class ShareAction {

    private final Activity activity;
    private String text;
    private UMImage image;
    private SHARE_MEDIA[] platforms = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        String[] titles = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            titles[i] = platforms[i].getTitle();
        }
        AlertDialog.Builder board = new AlertDialog.Builder(activity)
                .setTitle(text == null || text.isEmpty() ? "分享到" : text).setItems(titles,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onStart(platforms[which]);
                            // Every choice fails in this stub, while the SDK hands off to the
                            // platform and can report onResult.
                            listener.onError(platforms[which], new IllegalStateException("no social service"));
                        }
                    }
                });
        if (image != null) {
            ImageView picture = new ImageView(activity);
            picture.setImageBitmap(image.asBitmap());
            picture.setAdjustViewBounds(true);
            board.setView(picture);
        }
        board.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel(null);
                }
            }
        });
        UMShareAPI.get(activity).board = board.show();
    }
}
