/*
 * Opens the image picker on first creation. On a successful pick, it checks the file extension,
 * decodes the photo scaled to the screen width, hands the bitmap to one editor through that
 * editor's static bitmapInformation, starts the editor and finishes itself. The editor is chosen
 * from MainActivity's static mode flags, so those flags must be set before this activity starts.
 */
package com.telrania.uprojector;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.esafirm.imagepicker.features.ImagePicker;

import java.io.File;

/**
 * Start of every editor: the user picks a photo, which goes to the editor MainActivity's mode
 * names (FiltersActivity, FrameseffectActivity, else EditImage_Activity3).
 */
public class Preview_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        findViewById(R.id.pickphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
            }
        });
        // Only on first creation; after recreation the picker started earlier is still pending,
        // and its result still arrives in onActivityResult.
        if (savedInstanceState == null) {
            pickPhoto();
        }
    }

    private void pickPhoto() {
        // Requests a single image, with the camera offered and images listed without folder
        // grouping.
        ImagePicker.create(this).folderMode(false).showCamera(true).single().start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick goes back home.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        // Results that the picker library does not recognise are ignored.
        if (!ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            return;
        }
        String imagepath;
        try {
            // A runtime error while reading the result, such as an empty image list, asks the user
            // to pick again instead of crashing.
            imagepath = ImagePicker.getImages(data).get(0).getPath();
        } catch (RuntimeException e) {
            Toast.makeText(this, "Please Select Image Again", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(imagepath);
        // This only checks the extension, so a file with an image name but other contents gets
        // through here and is caught by the null check after decoding.
        if (!new ImageFileFilter(file).accept(file)) {
            Toast.makeText(this, "Please Select Only Supported Images", Toast.LENGTH_SHORT).show();
            return;
        }
        // The target width is the display width in pixels, e.g. 1080, so the editor receives a
        // bitmap exactly that wide.
        Bitmap bitmap = new ResizeImage(this).getBitmap(imagepath, getResources().getDisplayMetrics().widthPixels);
        if (bitmap == null) {
            Toast.makeText(this, "unable to load image...", Toast.LENGTH_SHORT).show();
            return;
        }
        Class<?> editor;
        // Boolean.TRUE.equals treats a null flag as false, and filtermode wins when both flags are
        // true.
        if (Boolean.TRUE.equals(MainActivity.filtermode)) {
            FiltersActivity.bitmapInformation(bitmap);
            editor = FiltersActivity.class;
        } else if (Boolean.TRUE.equals(MainActivity.frameeffectmode)) {
            FrameseffectActivity.bitmapInformation(bitmap);
            editor = FrameseffectActivity.class;
        } else {
            EditImage_Activity3.bitmapInformation(bitmap);
            editor = EditImage_Activity3.class;
        }
        startActivity(new Intent(this, editor));
        // Finishing here removes this screen, so Back from the editor skips it.
        finish();
    }
}
