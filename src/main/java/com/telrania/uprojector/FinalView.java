/*
 * Displays the bitmap handed over through the static bitmapInformation call and writes it as a PNG
 * under UProjector/ on external storage, then asks the media scanner to index the file.
 * bitmapInformation must be called before this activity starts; if no bitmap was set, the screen
 * shows a toast and closes at once.
 */
package com.telrania.uprojector;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shows the finished image and saves it as a PNG under UProjector/ on external storage.
 */
public class FinalView extends AppCompatActivity {
    /**
     * Static, so it outlives this activity and keeps the bitmap referenced until bitmapInformation
     * replaces it.
     */
    private static Bitmap finalbitmap;

    public static void bitmapInformation(Bitmap bitmap) {
        finalbitmap = bitmap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (finalbitmap == null) {
            Toast.makeText(this, "No image to show", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.activity_final);
        ((ImageView) findViewById(R.id.finalimage)).setImageBitmap(finalbitmap);
        // Saved once; a re-created screen only shows it again.
        if (savedInstanceState == null) {
            save(finalbitmap);
        }
    }

    private void save(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "UProjector");
        // The millisecond timestamp in the name keeps saves made at different milliseconds from
        // overwriting each other.
        File file = new File(dir, "UProjector_" + System.currentTimeMillis() + ".png");
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // throws FileNotFoundException and the catch below reports the failure.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect on lossless PNG output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Unable to save the image", Toast.LENGTH_SHORT).show();
            return;
        }
        // Runs only after the write succeeded, so gallery apps can list the new file.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, new String[]{"image/png"}, null);
        Toast.makeText(this, "Saved " + file.getName() + " in " + dir, Toast.LENGTH_LONG).show();
    }
}
