// Stand-in for esafirm's ImagePicker: opens the host's gallery pick and returns the picked file's path.
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    public static final int RC_IMAGE_PICKER = 553;
    private static Context appContext;
    private final Activity activity;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new ImagePicker(activity);
    }

    /**
     * These options are ignored here; the library applies them to its own picker screen, while
     * this stub always sends the system's image ACTION_PICK.
     */
    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker single() {
        return this;
    }

    public void start() {
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RC_IMAGE_PICKER);
    }

    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && data != null;
    }

    /**
     * This reads the single Uri that the system picker returns in getData, whereas the library
     * reads its list of picked images from the result's extras.
     */
    public static List<Image> getImages(Intent data) {
        List<Image> images = new ArrayList<>();
        Uri uri = data.getData();
        if (uri != null) images.add(new Image(pathOf(uri)));
        return images;
    }

    /** A file Uri's path, else the media store's DATA path, else a copy of the stream in the cache dir. */
    private static String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String name = uri.getLastPathSegment();
        try (Cursor c = appContext.getContentResolver().query(uri, null, null, null, null)) {
            if (c != null && c.moveToFirst()) {
                int data = c.getColumnIndex(MediaStore.Images.Media.DATA), display = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (data >= 0 && c.getString(data) != null && new File(c.getString(data)).canRead()) return c.getString(data);
                if (display >= 0 && c.getString(display) != null) name = c.getString(display);
            }
        } catch (RuntimeException ignored) {
        }
        File file = new File(appContext.getCacheDir(), "picked_" + new File(String.valueOf(name)).getName());
        try (InputStream in = appContext.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Cannot read picked image " + uri, e);
        }
        return file.getPath();
    }
}
