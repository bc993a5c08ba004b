/*
 * Loads an image file shrunk by a power-of-two sample size so it fits a width and height bound. It
 * also writes a bitmap as a JPEG into a named folder under the app cache directory, lowering
 * quality in steps of ten until the bytes fit a size limit. The two methods are independent. The
 * loader decodes the file twice: once for its bounds only and once for its pixels.
 */
package com.obsatro.pinnengenterprise.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obsatro.pinnengenterprise.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片缩放与压缩保存
 */
public class PicUtils {

    /**
     * 读取图片，按 2 的倍数缩小到不超过 width x height；读不出时为 null
     */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode fills only outWidth and outHeight, without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample until both scaled sides fit; e.g. 4000x3000 into 1000x1000 goes 1, 2,
        // 4 and yields about 1000x750. If the bounds decode fails, outWidth and outHeight are -1,
        // so the loop stays at 1 and the second decode returns null.
        while (options.outWidth / sample > width || options.outHeight / sample > height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 以 JPEG 保存到缓存目录 dirName 下，逐步降低质量直到不超过 maxKb；返回文件路径，失败时为 null
     */
    public static String saveComprassFile(Bitmap bitmap, String fileName, String dirName, int maxKb) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // reset drops the previous attempt's bytes before each retry. Quality never goes below 10,
        // so at most ten compressions run (100, 90, ..., 10), and the last result may still exceed
        // maxKb.
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        File dir = new File(MyApplication.getContext().getCacheDir(), dirName);
        // If the folder still cannot be used, opening the output stream throws an IOException and
        // the method returns null.
        dir.mkdirs();
        File file = new File(dir, fileName);
        // FileOutputStream truncates any existing file of the same name, so a repeated fileName
        // overwrites the earlier image.
        try (FileOutputStream fileOut = new FileOutputStream(file)) {
            out.writeTo(fileOut);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
