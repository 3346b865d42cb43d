/*
 * Checks the editor's gallery button. With storage and camera permissions granted, the button
 * shows the ad dialog and then a picker. The returned image goes to the uCrop screen, and the crop
 * result fills both mask slots of the current frame. open builds a fresh editor through
 * FrameEditorTest before each test. pick writes a two-colour image under the given name and
 * answers the picker, and crop presses the crop screen's button and returns that screen's result
 * to the editor. The other tests cover a non-image name, a crop error, and the offline path with
 * no permissions granted.
 */
package com.telrania.uprojector;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GalleryTest {
    /**
     * The order matters, because assertArrayEquals compares the requested permissions position by
     * position.
     */
    static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    EditImage_Activity3 ed;

    @Before
    public void open() {
        ed = FrameEditorTest.editor(FrameEditorTest.photo());
    }

    /**
     * These colours are far apart in every channel, so near, which allows at most 11 per channel,
     * never confuses them.
     */
    static final int BLUE = 0xFF2040C0, GREEN = 0xFF30B040;

    /** galbtn with permissions, the ad's Continue, then the picker returns a 200x100 JPEG, blue left and green right, saved as name. */
    private void pick(String name) throws IOException {
        // Granting the permissions first sends the button down the ad-and-picker path instead of a
        // permission request.
        shadowOf(ed.getApplication()).grantPermissions(PERMS);
        ed.findViewById(R.id.galbtn).performClick();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad instanceof Addialogmain);
        ad.findViewById(R.id.ad_continue).performClick();
        shadowOf(getMainLooper()).idle();
        Intent picker = shadowOf(ed).getNextStartedActivityForResult().intent;
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
            photo.eraseColor(BLUE);
            Canvas right = new Canvas(photo);
            // The clip limits drawColor to x 100-199, so the left half stays blue.
            right.clipRect(100, 0, 200, 100);
            right.drawColor(GREEN);
            // JPEG at quality 90 shifts colours slightly, which is why slot pixels are matched
            // with near instead of exact equality.
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(ed).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Presses the crop screen's Crop button and hands its result back to the editor. */
    private Intent crop(ShadowActivity.IntentForResult request) {
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, request.intent).setup().get();
        ((ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        // The screen's own result code and intent are passed back, so an error reaches the editor
        // along the same path as a success.
        shadowOf(ed).receiveResult(request.intent, shadowOf(screen).getResultCode(), result);
        return result;
    }

    @Test
    public void pickedPhotoIsCroppedIntoBothSlotsAtTheCurrentFrame() throws IOException {
        // Frame thumbnail 3 is selected before the pick, so the crop must land in that frame's
        // masks. assertFrame checks this at the end.
        ed.findViewById(R.id.framebtn).performClick();
        AppTestSupport.idleFor(300);
        FrameEditorTest.thumb(ed, 3).performClick();
        Bitmap before = FrameEditorTest.shown(ed.t1);
        pick("photo.jpg");
        ShadowActivity.IntentForResult request = shadowOf(ed).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, request.requestCode);
        Uri out = UCrop.getOutput(crop(request));
        // Resized to the screen width before the crop, which keeps the whole image.
        assertEquals(ed.getResources().getDisplayMetrics().widthPixels, BitmapFactory.decodeFile(out.getPath()).getWidth());
        Bitmap now = FrameEditorTest.shown(ed.t1);
        // The crop produces a new bitmap, and t1, t2 and saturationBitmap must all hold that same
        // object.
        assertNotSame(before, now);
        assertSame(now, FrameEditorTest.shown(ed.t2));
        assertSame(now, ed.saturationBitmap);
        assertSame(ed.masker1, ed.t1.getParent());
        assertSame(ed.masker2, ed.t2.getParent());
        AppTestSupport.idleFor(200);
        // Each slot draws the picked photo's blue and green, and nothing of the earlier red photo.
        for (View slot : new View[]{ed.masker1, ed.masker2}) {
            Bitmap drawn = Bitmap.createBitmap(slot.getWidth(), slot.getHeight(), Bitmap.Config.ARGB_8888);
            slot.draw(new Canvas(drawn));
            int[] found = new int[3];
            int[] colours = {BLUE, GREEN, FrameEditorTest.RED};
            // Every second pixel in each direction is sampled. found[c] counts the samples that
            // match colour c.
            for (int x = 0; x < drawn.getWidth(); x += 2) {
                for (int y = 0; y < drawn.getHeight(); y += 2) {
                    for (int c = 0; c < 3; c++) {
                        found[c] += near(colours[c], drawn.getPixel(x, y)) ? 1 : 0;
                    }
                }
            }
            assertTrue(found[0] > 0 && found[1] > 0);
            assertEquals(0, found[2]);
        }
        // The frame chosen before the pick is still applied afterwards, with the same drawables
        // and layout values.
        FrameEditorTest.assertFrame(ed, R.drawable.f35, R.drawable.m135, R.drawable.m235, 296, 5, 564, 451, 878, 306, 213, 292);
    }

    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12
                && Math.abs(Color.blue(a) - Color.blue(b)) < 12;
    }

    @Test
    public void nonImageFileIsRefused() throws IOException {
        // The file holds a valid JPEG, yet a .txt name ends in the refusal toast and no crop
        // request.
        pick("photo.txt");
        assertEquals("Please Select Only Supported Images", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ed).getNextStartedActivityForResult());
    }

    @Test
    public void cropErrorShowsItsToast() throws IOException {
        Bitmap before = FrameEditorTest.shown(ed.t1);
        pick("photo.png");
        // Creating SampleCropImage as a directory in the cache makes the crop end in an
        // IOException. The editor shows it as a toast, and t1 keeps its earlier bitmap.
        new File(ed.getCacheDir(), "SampleCropImage").mkdirs();
        Intent result = crop(shadowOf(ed).getNextStartedActivityForResult());
        assertEquals(String.valueOf(UCrop.getError(result)), ShadowToast.getTextOfLatestToast());
        assertTrue(UCrop.getError(result) instanceof IOException);
        assertSame(before, FrameEditorTest.shown(ed.t1));
    }

    @Test
    public void missingPermissionsAreRequestedOfflineWithoutAdAndPicker() {
        // With the network cleared and no permissions granted, the button skips the ad. It
        // requests all three permissions with code 1 and starts exactly one activity for result,
        // also with code 1.
        shadowOf((ConnectivityManager) ed.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ed.findViewById(R.id.galbtn).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof Addialogmain);
        ShadowActivity.PermissionsRequest asked = shadowOf(ed).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(PERMS, asked.requestedPermissions);
        assertEquals(1, shadowOf(ed).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(ed).getNextStartedActivityForResult());
    }
}
