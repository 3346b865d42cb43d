/*
 * Robolectric tests for FiltersActivity. They cover reaching it from MainActivity's edit button
 * through Preview_Activity's image picker, and the five tool buttons, each lighting its own label
 * and icon and showing only its own panel. They also cover the seek bars, whose filter values stop
 * at fixed bounds, and the effects strip, which is back on no effect when reopened. Tiles, ticks
 * and reflective reads come from EffectsTest. start hands a 40x30 bitmap over through the static
 * bitmapInformation before building the activity.
 */
package com.telrania.uprojector;

import static com.telrania.uprojector.EffectsTest.field;
import static com.telrania.uprojector.EffectsTest.idle;
import static com.telrania.uprojector.EffectsTest.tile;
import static com.telrania.uprojector.EffectsTest.ticked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** FiltersActivity. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FiltersTest {
    @Before
    public void setUp() throws Exception {
        // A debounced click turns clicks back on through a looper post that is lost when the test
        // ends, so each test turns them on first.
        AppTestSupport.enableClicks();
    }

    private static FiltersActivity start() {
        FiltersActivity.bitmapInformation(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        return Robolectric.buildActivity(FiltersActivity.class).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles after the click, so that visibility changes and strip layouts posted by the click
        // are done before the assertions look at them.
        idle();
    }

    @Test
    public void editButtonPicksPhotoIntoAdjustAndSaveOpensFinalView() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File photo = new File(main.getCacheDir(), "photo.png");
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(1440, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.findViewById(R.id.editbtn).performClick();
        assertTrue(main.addialogmain.isShowing());
        main.addialogmain.findViewById(R.id.ad_continue).performClick();
        idle();
        Preview_Activity preview = Robolectric.buildActivity(Preview_Activity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Preview_Activity starts a picker for a result when it is set up. The test answers it
        // with the file's URI, and Preview_Activity must then start FiltersActivity.
        Intent pick = shadowOf(preview).getNextStartedActivityForResult().intent;
        shadowOf(preview).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent next = shadowOf(preview).getNextStartedActivity();
        assertEquals(FiltersActivity.class.getName(), next.getComponent().getClassName());

        FiltersActivity f = Robolectric.buildActivity(FiltersActivity.class, next).setup().get();
        assertEquals(720, FiltersActivity.recievedbitmap.getWidth());
        assertEquals(480, FiltersActivity.recievedbitmap.getHeight());
        click(f, R.id.save);
        assertTrue(f.addialogshare.isShowing());
        // Save opens the ad dialog first; FinalView starts only after its continue button is
        // pressed and the looper runs.
        f.addialogshare.findViewById(R.id.ad_continue).performClick();
        idle();
        assertEquals(FinalView.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        assertTrue(f.isFinishing());
    }

    @Test
    public void eachToolLightsItsLabelAndIconAndShowsOnlyItsBar() {
        FiltersActivity f = start();
        int on = f.getColor(R.color.selected_color), off = f.getColor(R.color.white);
        int[] tools = {R.id.brightness, R.id.contrast, R.id.saturation, R.id.vignette, R.id.effects};
        TextView[] labels = {f.brightnesstext, f.contrasttext, f.saturationtext, f.vignettetext, f.effectstext};
        ImageView[] icons = {f.brightnessimageview, f.contrastimageview, f.saturationimageview,
            f.vignetteimageview, f.effectsimageview};
        View[] bars = {f.brightbar, f.contrastbar, f.saturationbar, f.vignettebar, f.effectrecycler};
        // For tool i, every tool j is checked: only bar i is visible, and only label i and icon i
        // carry selected_color. All others are white. PorterDuffColorFilter equality compares both
        // colour and mode.
        for (int i = 0; i < tools.length; i++) {
            click(f, tools[i]);
            for (int j = 0; j < tools.length; j++) {
                int colour = i == j ? on : off;
                assertEquals(i + "/" + j, i == j, bars[j].getVisibility() == View.VISIBLE);
                assertEquals(colour, labels[j].getCurrentTextColor());
                assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), icons[j].getColorFilter());
            }
        }
    }

    /** The value the bar's filter, now shown, holds after the bar moves to progress. */
    private static float value(FiltersActivity f, SeekBar bar, String name, int progress) throws Exception {
        // Moving the bar must install its own filter on mGPUImage; the named field is then read
        // from that filter, and the float cast fails if it has another type.
        bar.setProgress(progress);
        return (float) field(field(f.mGPUImage, "filter"), name);
    }

    /** Progress out of the clamp gives the bound's value, progress inside it another value. */
    private static void clamp(FiltersActivity f, SeekBar bar, String name, int out, int bound, int in) throws Exception {
        // A progress beyond the clamp must give exactly the bound's value, and a progress inside
        // must differ from it. Brightness: 5 gives the same value as 20, while 30 differs.
        assertEquals(value(f, bar, name, bound), value(f, bar, name, out), 0f);
        assertNotEquals(value(f, bar, name, bound), value(f, bar, name, in), 0f);
    }

    @Test
    public void barsSetTheirFilterWithinTheirClamps() throws Exception {
        FiltersActivity f = start();
        clamp(f, f.brightbar, "brightness", 5, 20, 30);
        clamp(f, f.contrastbar, "contrast", 5, 15, 25);
        // The vignette clamp is an upper bound: 90 must give the same vignetteStart as 70, while
        // 60 differs.
        clamp(f, f.vignettebar, "vignetteStart", 90, 70, 60);
        // Saturation has no clamp under test, only that progress 0 and 5 give different values.
        assertNotEquals(value(f, f.saturationbar, "saturation", 0), value(f, f.saturationbar, "saturation", 5), 0f);
    }

    @Test
    public void effectsStripSetsCurveAndReopensOnNone() throws Exception {
        FiltersActivity f = start();
        click(f, R.id.effects);
        tile(f.effectrecycler, 24).performClick();
        assertEquals(EffectsTest.assetCurves(f, "zeebra"), EffectsTest.curves(field(f.mGPUImage, "filter")));
        assertTrue(ticked(tile(f.effectrecycler, 24), R.drawable.tickhighlight));
        // Leaving for brightness and coming back to effects must reset the image to pass-through
        // and move the tick back from tile 24 to tile 0.
        click(f, R.id.brightness);
        click(f, R.id.effects);
        assertTrue(EffectsTest.passThrough(field(f.mGPUImage, "filter")));
        assertTrue(ticked(tile(f.effectrecycler, 0), R.drawable.tickhighlight2));
        assertFalse(ticked(tile(f.effectrecycler, 24), R.drawable.tickhighlight));
    }
}
