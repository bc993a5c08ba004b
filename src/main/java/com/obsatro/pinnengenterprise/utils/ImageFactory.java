/*
 * Shrinks a bitmap to fit a box while keeping its aspect ratio.
 */
package com.obsatro.pinnengenterprise.utils;

import android.graphics.Bitmap;

/**
 * 图片缩放
 */
public class ImageFactory {

    /**
     * 按比例缩小到不超过 pixelW × pixelH（不放大）
     */
    public static Bitmap ratio(Bitmap image, float pixelW, float pixelH) {
        // Scale is the smaller fit ratio capped at 1: 2000×1000 into 800×800 gives min(0.4, 0.8) =
        // 0.4, so 800×400, while a 100×50 image keeps scale 1; after rounding each side is kept at
        // least 1 pixel.
        float scale = Math.min(1f, Math.min(pixelW / image.getWidth(), pixelH / image.getHeight()));
        int width = Math.max(1, Math.round(image.getWidth() * scale));
        int height = Math.max(1, Math.round(image.getHeight() * scale));
        return Bitmap.createScaledBitmap(image, width, height, true);
    }
}
