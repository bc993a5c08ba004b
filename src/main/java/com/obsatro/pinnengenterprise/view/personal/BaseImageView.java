/*
 * Draws an image clipped to a shape. Subclasses supply a mask bitmap, and the image is kept only
 * where the mask is opaque. Without a mask, or before the view has a size, the image is drawn
 * unclipped.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 按形状裁剪的图片：图片只画在 getBitmap() 给出的遮罩不透明处；getBitmap() 为 null 时照常画出
 */
public abstract class BaseImageView extends SimpleDraweeView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract Bitmap getBitmap();

    @Override
    protected void onDraw(Canvas canvas) {
        // The mask is not requested until the view has a non-zero size, so subclasses never build
        // a zero-sized bitmap.
        Bitmap mask = getWidth() > 0 && getHeight() > 0 ? getBitmap() : null;
        if (mask == null) {
            super.onDraw(canvas);
            return;
        }
        // An offscreen layer limits the blend to this view's own pixels; without it DST_IN would
        // also clear whatever is already drawn below.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        // DST_IN keeps the image only where the mask has alpha; the mask is drawn at the origin
        // without scaling, so it should match the view's size.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        // Restoring the saved layer composites the clipped image onto the canvas.
        canvas.restoreToCount(layer);
    }
}
