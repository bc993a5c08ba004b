package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;

/**
 * Stand-in for Fresco's entry point (Fresco needs native code that Robolectric lacks).
 */
public class Fresco {

    private static ImagePipeline imagePipeline;

    public static void initialize(Context context) {
        imagePipeline = new ImagePipeline();
    }

    public static ImagePipeline getImagePipeline() {
        // Null before initialize, where real Fresco throws.
        return imagePipeline;
    }
}
