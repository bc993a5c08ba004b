/*
 * An ImageView subclass whose shape code comes from the civ_shape XML attribute or from a
 * constructor argument. For the CIRCLE shape, getBitmap draws a black filled oval the size of the
 * view on a transparent bitmap. Any other shape code makes it return null.
 */
package com.obsatro.pinnengenterprise.view.personal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.obsatro.pinnengenterprise.R;

/**
 * 圆形图片
 */

public class CircleImageView extends BaseImageView {
    private int mShape = Shape.CIRCLE;

    /**
     * shape is one of the Shape codes; y is not used.
     */
    public CircleImageView(Context context, int resource, int shape, int y) {
        // This delegates to the one-argument constructor, so no styled attributes are read and the
        // shape comes only from the argument.
        this(context);
        this.setImageResource(resource);
        this.mShape = shape;
    }

    /**
     * No attributes are available here, so mShape keeps its CIRCLE default.
     */
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructor(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sharedConstructor(context, attrs);
    }

    private void sharedConstructor(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        // A missing attribute falls back to CIRCLE.
        this.mShape = typedArray.getInt(R.styleable.CircleImageView_civ_shape, Shape.CIRCLE);
        // The TypedArray is recycled only after the shape value has been read from it.
        typedArray.recycle();
    }

    public Bitmap getBitmap(int width, int height) {
        // ARGB_8888 keeps the area outside the oval transparent. The oval fills the whole
        // width×height box, so a 100×60 size gives an ellipse rather than a circle.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        RectF rectF = new RectF(0.0F, 0.0F, width, height);
        canvas.drawOval(rectF, paint);
        return bitmap;
    }

    public Bitmap getBitmap() {
        switch (this.mShape) {
            case Shape.CIRCLE:
                // getWidth and getHeight are zero until the view has been laid out, and
                // Bitmap.createBitmap needs both sizes above zero, so this must be called after
                // layout.
                return getBitmap(getWidth(), getHeight());
        }
        // RECTANGLE, SVG and any unknown code all reach this line.
        return null;
    }

    public static class Shape {
        public static final int CIRCLE = 1;
        public static final int RECTANGLE = 2;
        public static final int SVG = 3;
    }
}
