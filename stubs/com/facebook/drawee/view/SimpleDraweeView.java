package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for Fresco's SimpleDraweeView (Fresco needs native code that Robolectric lacks): an
 * ImageView that shows the picture at the address it is given - a res:// resource, a file, or
 * an http(s) address fetched in the background and kept in Fresco's pipeline cache.
 */
public class SimpleDraweeView extends ImageView {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private Uri uri;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageURI(final Uri uri) {
        this.uri = uri;
        String scheme = uri == null ? null : uri.getScheme();
        if ("res".equals(scheme)) {
            setImageResource(Integer.parseInt(uri.getLastPathSegment()));
        } else if ("file".equals(scheme)) {
            // The file is decoded on the calling thread in this stub, while Fresco decodes off the
            // main thread.
            setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
        } else if ("http".equals(scheme) || "https".equals(scheme)) {
            Bitmap cached = Fresco.getImagePipeline().get(uri);
            setImageBitmap(cached);
            if (cached == null) {
                fetch(uri);
            }
        } else {
            // Other schemes, such as content or asset, show nothing in this stub, though Fresco
            // loads them.
            setImageDrawable(null);
        }
    }

    private void fetch(final Uri uri) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = CLIENT.newCall(new Request.Builder().url(uri.toString()).build()).execute()) {
                    byte[] bytes = response.body().bytes();
                    final Bitmap bitmap = response.isSuccessful() ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
                    if (bitmap == null) {
                        return;
                    }
                    Fresco.getImagePipeline().put(uri, bitmap);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (uri.equals(SimpleDraweeView.this.uri)) {
                                setImageBitmap(bitmap);
                            }
                        }
                    });
                } catch (IOException ignored) {
                    // the picture stays empty, as a failed fetch leaves it in Fresco
                }
            }
        }).start();
    }
}
