/*
 * Robolectric tests for EffectActivity: its strip of effect tiles, its done button and the
 * hand-over to FinalView, including the full run from the frame editor's save. Tiles are reached
 * by adapter position after a layout pass. Ticks are matched by drawable constant state. Filter
 * fields are read by reflection, so the curve on screen can be compared with one parsed straight
 * from the matching .acv asset. FiltersTest reuses these static helpers. Each test hands its
 * bitmap over through the static bitmapInformation before building the activity.
 */
package com.telrania.uprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;


import com.telrania.uprojector.view.CircleImageView;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

/** EffectActivity and FinalView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EffectsTest {
    /** The curve asset each effect tile p must use, tile p at index p - 1. */
    static final String[] CURVES = {"aimei", "danhuang", "danlan", "fugu", "gaoleng", "huaijiu", "jiaopian",
        "keai", "lomo", "morenjiaqiang", "nuanxin", "qingxin", "rixi", "wennuan", "curves01", "curves02",
        "curves03", "aqua", "arrow", "berry", "green", "mixed", "yellow", "zeebra"};

    /**
     * Runs only the main-looper tasks already due, without moving the clock; layout passes and
     * posted click work land here.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the strip to tile p, lays it out and returns the tile. */
    static ImageView tile(RecyclerView strip, int p) {
        // scrollToPosition only requests a layout; until the looper runs it,
        // findViewHolderForAdapterPosition returns null and the cast below fails.
        strip.scrollToPosition(p);
        idle();
        return (ImageView) strip.findViewHolderForAdapterPosition(p).itemView;
    }

    /**
     * getDrawable builds a new Drawable on every call, so the check compares constant states:
     * drawables loaded from the same resource share one through the resource cache.
     */
    static boolean ticked(ImageView tile, int tick) {
        return tile.getDrawable().getConstantState() == tile.getContext().getDrawable(tick).getConstantState();
    }

    static Object field(Object o, String name) {
        // Fails inside ReflectionHelpers when the object has no field of that name.
        return ReflectionHelpers.getField(o, name);
    }

    /** The curve points of a filter (fails unless it is a GPUImageToneCurveFilter). */
    static String curves(Object filter) throws Exception {
        // Joins the composite curve and the red, green and blue curves into one string, so a
        // mismatch shows every point of both curves.
        return Arrays.deepToString(new Object[] {field(filter, "rgbCompositeControlPoints"),
            field(filter, "redControlPoints"), field(filter, "greenControlPoints"), field(filter, "blueControlPoints")});
    }

    /**
     * The expected value comes from the asset itself, run through the library's own .acv parser.
     */
    static String assetCurves(Context context, String name) throws Exception {
        GPUImageToneCurveFilter f = new GPUImageToneCurveFilter();
        f.setFromCurveFileInputStream(context.getAssets().open(name + ".acv"));
        return curves(f);
    }

    static boolean passThrough(Object filter) throws Exception {
        // Requires the exact base class, not a subclass, with the library's no-op fragment shader;
        // tile 0 must leave this on the image.
        return filter.getClass() == GPUImageFilter.class
                && GPUImageFilter.NO_FILTER_FRAGMENT_SHADER.equals(field(filter, "fragmentShader"));
    }

    /** A debounced click's re-enabling post dies with the looper at a test's end, so each test re-enables them. */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.enableClicks();
    }


    private static EffectActivity start(Bitmap bitmap) {
        // The bitmap is held statically and read when the activity is set up; start(null) is how
        // the missing-bitmap case is made.
        EffectActivity.bitmapInformation(bitmap);
        return Robolectric.buildActivity(EffectActivity.class).setup().get();
    }

    @Test
    public void frameEditorSaveOpensEffectsAndDoneSavesInFinalView() throws Exception {
        EditImage_Activity3.bitmapInformation(Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888));
        EditImage_Activity3 editor = AppTestSupport.start(EditImage_Activity3.class, null);
        idle();
        editor.findViewById(R.id.savebtn).performClick();
        EffectActivity effects = Robolectric.buildActivity(EffectActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        // Taken right after EffectActivity is set up, so the assertSame in FinalView shows that
        // choosing tile 3 and pressing done pass on this same instance.
        Bitmap flat = EffectActivity.mainbitmap;
        assertTrue(editor.isFinishing());
        tile(effects.effectrecycler, 3).performClick();
        effects.findViewById(R.id.done).performClick();
        assertTrue(effects.addialogshare.isShowing());
        // Done first shows the ad dialog; only its continue button starts FinalView, and the
        // looper must run before the start is recorded.
        effects.addialogshare.findViewById(R.id.ad_continue).performClick();
        idle();
        Intent next = shadowOf(effects).getNextStartedActivity();
        assertEquals(FinalView.class.getName(), next.getComponent().getClassName());
        assertTrue(effects.isFinishing());

        FinalView fin = Robolectric.buildActivity(FinalView.class, next).setup().get();
        assertSame(flat, ((BitmapDrawable) ((ImageView) fin.findViewById(R.id.finalimage)).getDrawable()).getBitmap());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "UProjector").listFiles();
        // Exactly one file is expected, so a second save during this run would fail the count.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(flat.getWidth(), png.getWidth());
        assertEquals(flat.getHeight(), png.getHeight());
    }

    @Test
    public void tilesTickTheChosenOneAndSetItsCurve() throws Exception {
        EffectActivity a = start(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        RecyclerView strip = a.effectrecycler;
        // 25 items: tile 0 is the no-effect CircleImageView with tickhighlight2, and tiles 1 to 24
        // map to CURVES[0] to CURVES[23].
        assertEquals(25, strip.getAdapter().getItemCount());
        assertTrue(tile(strip, 0) instanceof CircleImageView);
        assertTrue(ticked(tile(strip, 0), R.drawable.tickhighlight2));
        Set<String> seen = new HashSet<>();
        for (int p = 1; p <= 24; p++) {
            tile(strip, p).performClick();
            String shown = curves(field(a.mGPUImage, "filter"));
            // The message names the asset, so a tile wired to the wrong curve reports which one.
            assertEquals(CURVES[p - 1], assetCurves(a, CURVES[p - 1]), shown);
            seen.add(shown);
            assertTrue(ticked(tile(strip, p), R.drawable.tickhighlight));
        }
        // 24 distinct strings show that no two assets share a curve, so each equality above could
        // only pass for its own asset.
        assertEquals(24, seen.size());
        assertFalse(ticked(tile(strip, 0), R.drawable.tickhighlight2));
        // Choosing tile 0 after tile 24 must bring back the pass-through filter and move the tick
        // from tile 24 back to tile 0.
        tile(strip, 0).performClick();
        assertTrue(passThrough(field(a.mGPUImage, "filter")));
        assertTrue(ticked(tile(strip, 0), R.drawable.tickhighlight2));
        assertFalse(ticked(tile(strip, 24), R.drawable.tickhighlight));
    }

    @Test
    public void doneOfflineGoesStraightToFinalView() {
        EffectActivity a = start(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // A null active network makes the activity see no connection, so done skips the ad dialog
        // and goes straight to FinalView.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.findViewById(R.id.done).performClick();
        assertFalse(a.addialogshare.isShowing());
        assertEquals(FinalView.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void noBitmapHandedOverToastsAndFinishes() {
        EffectActivity a = start(null);
        // The toast text is matched exactly as the activity shows it, spelling included.
        assertEquals("Unknow error plz try again", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
