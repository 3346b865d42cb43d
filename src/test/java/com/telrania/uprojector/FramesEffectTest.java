/*
 * Drives the frames-effect activity under Robolectric, with native graphics on a fixed 360x640 dp
 * screen. Helpers write coloured PNGs into category folders under .UProjector on external storage,
 * open the activity with a blue photo passed through its static bitmapInformation, and click views
 * while draining the main looper after each click. The tests follow images from the backend or
 * from disk into the category grids, then into the frame layer (frameiv in Rl2) and the overlay
 * layer (topiv in Rl3), and finally out through save, delete and back. Grids are read only after
 * firstTile has seen the expected child count and a loaded first drawable.
 */
package com.telrania.uprojector;

import static com.telrania.uprojector.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Frames effect screen: effects tab, categories from the backend and from disk, layers, save, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FramesEffectTest {
    /**
     * Runs before every test, because the helpers below depend on performClick reaching the views'
     * listeners.
     */
    @Before
    public void enableClicks() {
        AppTestSupport.enableClicks();
    }

    /**
     * Limit passed to idleUntil for every wait in this class, so a slow image load ends the test
     * instead of hanging it.
     */
    private static final long WAIT = 30000;

    /** Clicks, then lets ButterKnife's debouncer re-enable clicks. */
    private static void click(View v) {
        v.performClick();
        // Draining the main looper runs the work the click posted, so the next assertion sees its
        // effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File dir(String name) {
        // Each category has its own folder under .UProjector. dir("") gives the .UProjector folder
        // itself, which the save test uses to check that a "../x" name did not climb out of a
        // category.
        return new File(Environment.getExternalStorageDirectory(), ".UProjector/" + name);
    }

    /** A 64x64 PNG of colour c, transparent inside a 6 px edge when frame is set. */
    private static File png(File f, int c, boolean frame) throws IOException {
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(c);
        // When frame is set, the fill with c is replaced by full transparency, and only the loop
        // below paints c back onto the border. Without frame, the whole image stays c.
        if (frame) b.eraseColor(Color.TRANSPARENT);
        // Columns and rows 0-5 and 58-63 form the 6 px border, so pixel (0,0) is c and pixel
        // (32,32) stays transparent, which the template test checks.
        for (int x = 0; x < 64 && frame; x++)
            for (int y = 0; y < 64; y++)
                if (x < 6 || y < 6 || x > 57 || y > 57) b.setPixel(x, y, c);
        // Creates the category folder when needed, so a test can place files before the app has
        // ever made that folder.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG keeps the alpha channel that the clear frame centres need. The quality argument
            // has no effect on PNG.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    private static Bitmap bitmapOf(ImageView v) {
        // Returns null for an empty view or a non-bitmap placeholder, so callers can poll until a
        // real bitmap arrives.
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    private static int pixel(ImageView v, int x, int y) {
        // Returns 0 while no bitmap is loaded. Because 0 is also transparent black, a wait for
        // colour 0 is met by an empty view as well.
        return bitmapOf(v) == null ? 0 : bitmapOf(v).getPixel(x, y);
    }

    /** The grid's first tile once Picasso has filled it. */
    private static ImageView firstTile(RecyclerView grid, int count) {
        // The count check short-circuits, so the first child is cast and read only once the grid
        // holds exactly count children.
        idleUntil(() -> grid.getChildCount() == count && ((ImageView) grid.getChildAt(0)).getDrawable() != null, WAIT);
        return (ImageView) grid.getChildAt(0);
    }

    private static FrameseffectActivity open() {
        // The static bitmapInformation call comes before buildActivity, so the 720x400 blue photo
        // is in place before setup runs the lifecycle.
        Bitmap photo = Bitmap.createBitmap(720, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        FrameseffectActivity.bitmapInformation(photo);
        return Robolectric.buildActivity(FrameseffectActivity.class).setup().get();
    }

    /** Opens the category's local grid (files on disk) and taps its first tile. */
    private static void apply(FrameseffectActivity a, int tab) {
        // The tab selects the category. categorybtn then shows either the server list or the local
        // grid. The asserts demand the local grid, so callers must first write at least one file
        // into that category's folder.
        click(a.findViewById(tab));
        click(a.categorybtn);
        assertEquals(View.GONE, a.serverlayout.getVisibility());
        assertEquals(View.VISIBLE, a.recycler.getVisibility());
        click(firstTile(a.recycler, 1));
    }

    @Test
    public void effectsTabFromHome_doneIntoPhoto() throws Exception {
        // The picker below returns this file. It is blue, so the pixel read on tv1 proves the
        // photo reached the activity.
        File photo = png(new File(Environment.getExternalStorageDirectory(), "photo.png"), Color.BLUE, false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The effect button opens an ad dialog. Its Continue starts Preview_Activity, and that
        // started intent is rebuilt here as a real activity.
        click(main.findViewById(R.id.effectbtn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ad_continue));
        Preview_Activity preview = Robolectric.buildActivity(Preview_Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Preview asks for an image for result. Answering with the file's Uri makes it start
        // FrameseffectActivity, whose intent is built on the next line.
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        FrameseffectActivity a = Robolectric.buildActivity(FrameseffectActivity.class,
                shadowOf(preview).getNextStartedActivity()).setup().get();
        assertEquals(Color.BLUE, bitmapOf(a.tv1).getPixel(1, 1));

        // Adapter position 3 must set a tone-curve filter. The wait then needs that tile to show
        // the tick highlight while tile 0 shows the none icon.
        click(a.effectrecycler.findViewHolderForAdapterPosition(3).itemView);
        assertTrue(a.filter instanceof GPUImageToneCurveFilter);
        idleUntil(() -> resOf(a, 3) == R.drawable.tickhighlight && resOf(a, 0) == R.drawable.noneeffect, WAIT);

        // A known 8x8 bitmap is set on mGPUImage before done. assertSame then proves that done
        // puts exactly that image into tv1 and hides the effects panel.
        Bitmap rendered = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        a.mGPUImage.setImage(rendered);
        click(a.findViewById(R.id.done));
        assertSame(rendered, bitmapOf(a.tv1));
        assertEquals(View.GONE, a.effectlayout.getVisibility());
    }

    private static int resOf(FrameseffectActivity a, int tile) {
        RecyclerView.ViewHolder h = a.effectrecycler.findViewHolderForAdapterPosition(tile);
        // Returns 0 while the holder is not laid out, so the wait keeps polling instead of
        // failing. Otherwise it returns the resource the tile's drawable was created from.
        return h == null ? 0 : shadowOf(((ImageView) h.itemView).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void categoryWithNothingOnDisk_showsServerList_downloadSavesAndShowsLocalGrid() {
        FrameseffectActivity a = open();
        // tabs[i] pairs with items[i]. items[i][0] is the folder name, and the other two entries
        // are the file names the seeded backend is expected to deliver for that tab.
        int[] tabs = {R.id.borderclick, R.id.bokehclick, R.id.spaceclick, R.id.templateclick};
        String[][] items = {{"borders", "border_thin", "border_wide"}, {"bokeh", "bokeh_gold", "bokeh_blue"},
                {"lighting", "lighting_sun", "lighting_neon"}, {"templates", "template_one", "template_two"}};
        for (int i = 0; i < 4; i++) {
            click(a.findViewById(tabs[i]));
            click(a.categorybtn);
            assertEquals(View.VISIBLE, a.serverlayout.getVisibility());
            // Two server tiles and a loading image must appear before the tap. Tapping an item
            // that has not been downloaded only shows a toast.
            ImageView tile = firstTile(a.serverrecycler, 2);
            idleUntil(() -> a.loadingimg.getDrawable() != null, WAIT);
            click(tile);
            assertEquals("click download button to apply", ShadowToast.getTextOfLatestToast());

            // Opened again after back closed it, the list shows each item once.
            a.onBackPressed();
            // Clearing loadingimg makes the next wait prove that reopening loads again, rather
            // than passing on the image left from before.
            a.loadingimg.setImageDrawable(null);
            click(a.categorybtn);
            idleUntil(() -> a.loadingimg.getDrawable() != null, WAIT);
            // The adapter and alGetItemNames must both still hold exactly two entries, so a second
            // load may not append to the first.
            assertEquals(2, a.serverrecycler.getAdapter().getItemCount());
            assertEquals(2, a.alGetItemNames.size());

            click(a.findViewById(R.id.downloadclick));
            String type = items[i][0];
            // After the download, the server panel hides and the local grid fills with both saved
            // files.
            idleUntil(() -> a.serverlayout.getVisibility() == View.GONE, WAIT);
            firstTile(a.recycler, 2);
            for (int n = 1; n < 3; n++) {
                assertTrue(new File(dir(type), items[i][n] + ".png").isFile());
                // Only the templates tab (i == 3) also writes a file of the same name into
                // templatesforeground. The other three categories must not.
                assertEquals(i == 3, new File(dir(type + "foreground"), items[i][n] + ".png").isFile());
            }
        }
    }

    @Test
    public void saveImageKeepsNamesInsideTheirFolder() {
        FrameseffectActivity a = open();
        Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Resolved plainly, "../x" would land as .UProjector/x.png. The first assert requires that
        // file to be absent, while the plain name "y" lands inside borders.
        a.SaveImage("../x", 100, b, "borders");
        a.SaveImage("y", 100, b, "borders");
        assertFalse(new File(dir(""), "x.png").exists());
        assertTrue(new File(dir("borders"), "y.png").isFile());
    }

    @Test
    public void filesOnDisk_borderAndTemplateForegroundGoToFrameLayer_deleteRemovesIt() throws Exception {
        // The border and the template foreground are framed PNGs with clear centres. The template
        // image itself is solid green.
        png(new File(dir("borders"), "b.png"), Color.RED, true);
        png(new File(dir("templates"), "t.png"), Color.GREEN, false);
        png(new File(dir("templatesforeground"), "t.png"), Color.YELLOW, true);
        FrameseffectActivity a = open();
        apply(a, R.id.borderclick);
        // A red corner means the border went into frameiv, and frameiv must sit inside Rl2.
        idleUntil(() -> pixel(a.frameiv, 0, 0) == Color.RED, WAIT);
        assertSame(a.Rl2, a.frameiv.getParent());

        apply(a, R.id.templateclick);
        // frameiv shows the yellow foreground saved under the template's name, not the green
        // template, and its centre stays transparent.
        idleUntil(() -> pixel(a.frameiv, 0, 0) == Color.YELLOW, WAIT);
        assertEquals(0, Color.alpha(bitmapOf(a.frameiv).getPixel(32, 32)));

        click(a.categorybtn);
        // The reopened template grid holds one tile. deleteframe must then leave frameiv without a
        // bitmap.
        assertEquals(1, a.recycler.getAdapter().getItemCount());
        click(a.deleteframe);
        assertNull(bitmapOf(a.frameiv));
    }

    @Test
    public void templateTileAppliesTheForegroundSavedUnderItsName() throws Exception {
        // There are three templates, but foregrounds are written only for b and c. The order of
        // templatefiles decides which tile index maps to which name, so the expected colour is
        // looked up for each index.
        for (String name : new String[] {"a", "b", "c"}) {
            png(new File(dir("templates"), name + ".png"), Color.GREEN, false);
        }
        // a's foreground is missing, as after a failed download.
        png(new File(dir("templatesforeground"), "b.png"), Color.YELLOW, true);
        png(new File(dir("templatesforeground"), "c.png"), Color.MAGENTA, true);
        FrameseffectActivity a = open();
        click(a.findViewById(R.id.templateclick));
        for (int i = 0; i < 3; i++) {
            // The grid is reopened for every tile, and all three tiles must be filled before one
            // is tapped.
            click(a.categorybtn);
            firstTile(a.recycler, 3);
            String name = a.templatefiles.get(i).getName();
            // For a, which has no foreground file, the expected value is 0. pixel also returns 0
            // while frameiv holds no bitmap.
            int c = name.equals("b.png") ? Color.YELLOW : name.equals("c.png") ? Color.MAGENTA : 0;
            click(a.recycler.findViewHolderForAdapterPosition(i).itemView);
            idleUntil(() -> pixel(a.frameiv, 0, 0) == c, WAIT);
        }
    }

    @Test
    public void categoryTapOnAStalledNetworkToastsWithinSeconds() throws Exception {
        FrameseffectActivity a = open();
        click(a.findViewById(R.id.borderclick));
        // The click runs inside withStalledProbe. The duration it returns must stay under 5000 ms,
        // and the category must answer with the offline toast.
        long took = AppTestSupport.withStalledProbe(() -> click(a.categorybtn));
        assertTrue(took + " ms", took < 5000);
        assertEquals("please enable internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filesOnDisk_bokehAndLightingGoToOverlayWithBlend_deleteRemovesIt() throws Exception {
        png(new File(dir("bokeh"), "k.png"), Color.GREEN, false);
        png(new File(dir("lighting"), "l.png"), Color.YELLOW, false);
        FrameseffectActivity a = open();
        // Bokeh and the lighting tab (spaceclick) both go to the overlay topiv inside Rl3 and
        // reveal the blend button.
        int[] tabs = {R.id.bokehclick, R.id.spaceclick};
        int[] colours = {Color.GREEN, Color.YELLOW};
        for (int i = 0; i < 2; i++) {
            int c = colours[i];
            apply(a, tabs[i]);
            idleUntil(() -> pixel(a.topiv, 1, 1) == c, WAIT);
            assertSame(a.Rl3, a.topiv.getParent());
            assertEquals(View.VISIBLE, a.blendbtn.getVisibility());
            // The overlay shows at the bar's value before the bar is touched.
            assertEquals(a.seeky.getProgress(), a.topiv.getDrawable().getAlpha());
        }
        // Blend shows the seek-bar layout. A progress of 100 must give topiv an image alpha of
        // 100, so progress maps one to one onto alpha.
        click(a.blendbtn);
        assertEquals(View.VISIBLE, a.seekylayout.getVisibility());
        a.seeky.setProgress(100);
        assertEquals(100, a.topiv.getImageAlpha());

        click(a.categorybtn);
        // Deleting from the lighting grid empties topiv and also removes it from Rl3, leaving Rl3
        // with no children.
        click(a.deleteframe);
        assertNull(bitmapOf(a.topiv));
        assertEquals(0, a.Rl3.getChildCount());
    }

    @Test
    public void saveCapturesPhotoFrameAndOverlayIntoFinalView() throws Exception {
        // A red framed border and a green bokeh sit over the blue photo, with the overlay at alpha
        // 128, so the centre and the edge of the saved image get distinct colours.
        png(new File(dir("borders"), "b.png"), Color.RED, true);
        png(new File(dir("bokeh"), "k.png"), Color.GREEN, false);
        FrameseffectActivity a = open();
        apply(a, R.id.borderclick);
        idleUntil(() -> a.frameiv.getDrawable() != null, WAIT);
        apply(a, R.id.bokehclick);
        idleUntil(() -> a.topiv.getDrawable() != null, WAIT);
        a.seeky.setProgress(128);

        // Save shows the ad dialog. Its Continue starts FinalView, which is rebuilt here to read
        // the captured image.
        click(a.save);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ad_continue));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FinalView.class.getName(), next.getComponent().getClassName());
        FinalView f = Robolectric.buildActivity(FinalView.class, next).setup().get();
        Bitmap out = bitmapOf(f.findViewById(R.id.finalimage));
        int centre = out.getPixel(out.getWidth() / 2, out.getHeight() / 2);
        int edge = out.getPixel(2, out.getHeight() / 2);
        // At the centre the frame is clear, so the blue photo under half-alpha green gives blue
        // and green above 60 and little red. x = 2 lies in the scaled red border, so red must
        // dominate with almost no blue.
        assertTrue(Color.blue(centre) > 60 && Color.green(centre) > 60 && Color.red(centre) < 20);
        assertTrue(Color.red(edge) > 200 && Color.blue(edge) < 20);
    }

    @Test
    public void backClosesServerPanelFirst_thenAsksYesNo() {
        FrameseffectActivity a = open();
        click(a.findViewById(R.id.borderclick));
        click(a.categorybtn);
        assertEquals(View.VISIBLE, a.serverlayout.getVisibility());
        // The first back only closes the open server panel and leaves the activity running.
        a.onBackPressed();
        assertEquals(View.GONE, a.serverlayout.getVisibility());
        assertFalse(a.isFinishing());

        a.onBackPressed();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // No closes the dialog and keeps the activity. A later back shows the dialog again, and
        // Yes finishes the activity.
        click(d.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(d.isShowing() || a.isFinishing());
        a.onBackPressed();
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(a.isFinishing());
    }
}
