package com.telrania.uprojector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file scaled to a given width, keeping its aspect ratio.
 */
public class ResizeImage {

    public ResizeImage(Context context) {
    }

    /**
     * Returns null when the file cannot be decoded as an image.
     */
    public Bitmap getBitmap(String path, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Halves while the decoded width stays at least the target, so memory stays small.
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= width) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return null;
        }
        int height = Math.max(1, Math.round(decoded.getHeight() * (float) width / decoded.getWidth()));
        return Bitmap.createScaledBitmap(decoded, width, height, true);
    }
}
