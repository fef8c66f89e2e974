// Stand-in for the Pix image picker's Utility (com.fxn.utility), written for this app's calls: no
// registry serves Pix. Resizes a picked bitmap and writes it as a JPEG under the options' path.
package com.fxn.utility;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Utility {

    private Utility() {
    }

    /** Shrinks the bitmap, keeping its aspect ratio, so its longer side is at most maxSize. */
    public static Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return image;
        }
        float ratio = (float) width / (float) height;
        if (ratio > 1) {
            width = maxSize;
            height = Math.max(1, Math.round(maxSize / ratio));
        } else {
            height = maxSize;
            width = Math.max(1, Math.round(maxSize * ratio));
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Writes the bitmap as a JPEG into the folder path under the external storage, scaled to
     * width x height when both are set (above 0), and returns the written file.
     */
    public static File writeImage(Bitmap bitmap, String path, ImageQuality quality, int width, int height) {
        File folder = new File(Environment.getExternalStorageDirectory(), path);
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap out = bitmap;
        if (width > 0 && height > 0) {
            out = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        try (OutputStream stream = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, quality.getJpegQuality(), stream);
        } catch (IOException e) {
            throw new RuntimeException("Can't write " + file, e);
        }
        return file;
    }
}
