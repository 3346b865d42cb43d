/*
 * Robolectric tests for EditImage_Activity3, the frame editor. They cover reaching it from
 * MainActivity through Preview_Activity, the photo in both mask slots, the default frame's and a
 * chosen frame's masks and slot boxes, saturation applied when the bar is released, flattening
 * into EffectActivity on save, the confirmation on back, and the tool tabs. editor hands over a
 * solid RED 64x48 photo through the static bitmapInformation. It then starts the activity in its
 * manifest orientation and runs the looper for about 200 ms, so posted setup is done. Frames and
 * masks are told apart by the resource id Robolectric records on each drawable.
 */
package com.telrania.uprojector;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;


import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The qualifiers give a 720x1280 px screen. AppTestSupport.start adds +land for this landscape
 * activity, and the swapped 1280x720 is the screen the boxes in assertFrame are measured on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FrameEditorTest {
    /**
     * Opaque and not grey, so slot centres can be matched exactly, and a desaturated pixel shows
     * up as equal channels that are still above zero.
     */
    static final int RED = 0xFFC83C28;

    static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        b.eraseColor(RED);
        return b;
    }


    static EditImage_Activity3 editor(Bitmap photo) {
        AppTestSupport.enableClicks();
        EditImage_Activity3.bitmapInformation(photo);
        EditImage_Activity3 ed = AppTestSupport.start(EditImage_Activity3.class, null);
        AppTestSupport.idleFor(200);
        return ed;
    }

    static Bitmap shown(ImageView v) {
        // Fails with ClassCastException unless the view shows a BitmapDrawable.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    static int resId(Object drawable) {
        return shadowOf((Drawable) drawable).getCreatedFromResId();
    }

    /** Frame background, both masks, and both slots at box (x, y, w, h for masker1, then masker2) on the 1280x720 landscape screen. */
    static void assertFrame(EditImage_Activity3 ed, int frame, int mask1, int mask2, int... box) {
        // box holds eight ints. Indices 0 to 3 are masker1's left margin, top margin, width and
        // height, and 4 to 7 are masker2's; both slots must also stay children of ed.container.
        assertEquals(frame, resId(ed.rlt.getBackground()));
        assertEquals(mask1, resId(ReflectionHelpers.getField(ed.masker1, "mask")));
        assertEquals(mask2, resId(ReflectionHelpers.getField(ed.masker2, "mask")));
        MaskableFrameLayout[] slots = {ed.masker1, ed.masker2};
        for (int i = 0; i < 2; i++) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) slots[i].getLayoutParams();
            assertArrayEquals(Arrays.copyOfRange(box, 4 * i, 4 * i + 4), new int[]{p.leftMargin, p.topMargin, p.width, p.height});
            assertSame(ed.container, slots[i].getParent());
        }
    }

    static ImageView thumb(EditImage_Activity3 ed, int i) {
        // Only works for positions that are laid out; otherwise the holder is null.
        return (ImageView) ed.framerecycler.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void framesFromAppStart() throws Exception {
        AppTestSupport.enableClicks();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The button opens an ad dialog, and its continue button plus an idle are what start
        // Preview_Activity.
        home.findViewById(R.id.policebtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_continue).performClick();
        shadowOf(getMainLooper()).idle();
        Preview_Activity preview = Robolectric.buildActivity(Preview_Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        // Read before start, which may switch the qualifiers to landscape and so change the
        // display metrics.
        int previewWidth = preview.getResources().getDisplayMetrics().widthPixels;
        EditImage_Activity3 ed = AppTestSupport.start(EditImage_Activity3.class, shadowOf(preview).getNextStartedActivity());
        AppTestSupport.idleFor(200);

        // The photo in both slots, fitted and zoomed 1.5x, and visible through the mask in the drawn editor.
        Bitmap p = shown(ed.t1);
        assertSame(p, shown(ed.t2));
        assertEquals(previewWidth, p.getWidth());
        for (ImageView t : new ImageView[]{ed.t1, ed.t2}) {
            float[] m = new float[9];
            t.getImageMatrix().getValues(m);
            // m[0] is the image matrix's x scale. It must be 1.5 times the fit scale, which is the
            // smaller of the slot-to-bitmap ratios for width and height.
            assertEquals(1.5f * Math.min((float) t.getWidth() / p.getWidth(), (float) t.getHeight() / p.getHeight()), m[0], 1e-4);
        }
        Bitmap drawn = Bitmap.createBitmap(ed.maincontainer.getWidth(), ed.maincontainer.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the editor offscreen; a RED pixel at each slot's centre shows the mask lets the
        // photo through there.
        ed.maincontainer.draw(new Canvas(drawn));
        for (MaskableFrameLayout s : new MaskableFrameLayout[]{ed.masker1, ed.masker2}) {
            assertEquals(RED, drawn.getPixel(s.getLeft() + s.getWidth() / 2, s.getTop() + s.getHeight() / 2));
        }
        // Default frame f20, with m202 on masker1 and m201 on masker2; masker1's box is 726, 157,
        // 402x403 and masker2's is 182, 341, 222x324.
        assertFrame(ed, R.drawable.f20, R.drawable.m202, R.drawable.m201, 726, 157, 402, 403, 182, 341, 222, 324);

        ed.findViewById(R.id.framebtn).performClick();
        // The strip first needs more than one child laid out, then another 500 ms for thumbnail
        // drawables to be set.
        AppTestSupport.idleUntil(() -> ed.framerecycler.getChildCount() > 1, 5000);
        AppTestSupport.idleFor(500);
        assertEquals(36, ed.framerecycler.getAdapter().getItemCount());
        assertEquals(R.drawable.thb20, resId(thumb(ed, 0).getDrawable()));
        thumb(ed, 1).performClick();
        AppTestSupport.idleFor(500);
        // Choosing thumbnail 1 must switch to frame f33 with its two masks and new boxes, and
        // thumbnail 1 then shows thb33 while thumbnail 0 no longer shows thb20.
        assertFrame(ed, R.drawable.f33, R.drawable.m133, R.drawable.m233, 820, 46, 339, 498, 524, 436, 132, 208);
        assertEquals(R.drawable.thb33, resId(thumb(ed, 1).getDrawable()));
        assertNotEquals(R.drawable.thb20, resId(thumb(ed, 0).getDrawable()));
    }

    /** Drags the bar to progress and lets go: a touch on the thumb, released where it is. */
    static void release(SeekBar bar, int progress) {
        bar.setProgress(progress);
        // Places the touch on the thumb. The track width without padding is scaled by progress
        // over max in integer arithmetic; at progress 0, x is paddingLeft, the start of the track.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / bar.getMax();
        long t = SystemClock.uptimeMillis();
        // A press and release at the same point, 50 ms apart, so the bar gets a full touch that
        // ends tracking; the asserts after each release check that progress stayed where
        // setProgress put it.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void saturationIsAppliedFromTheOriginalOnRelease() {
        EditImage_Activity3 ed = editor(photo());
        ed.findViewById(R.id.saturationbtn).performClick();
        AppTestSupport.idleFor(200);
        release(ed.seekBarSaturation, 0);
        assertEquals(0, ed.seekBarSaturation.getProgress());
        for (ImageView slot : new ImageView[]{ed.t1, ed.t2}) {
            int c = shown(slot).getPixel(5, 5);
            // At 0 the pixel must be grey, with equal channels, and not black.
            assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c) && Color.red(c) > 0);
        }
        release(ed.seekBarSaturation, 256);
        assertEquals(256, ed.seekBarSaturation.getProgress());
        // Exact RED back at 256 shows that each release works from the original photo: the grey
        // result from the first release could not be turned back into RED.
        assertEquals(RED, shown(ed.t1).getPixel(5, 5));
        assertEquals(RED, shown(ed.t2).getPixel(5, 5));
    }

    @Test
    public void saveFlattensTheEditorIntoEffectActivity() {
        EditImage_Activity3 ed = editor(photo());
        ed.findViewById(R.id.savebtn).performClick();
        Bitmap flat = EffectActivity.mainbitmap;
        assertEquals(ed.maincontainer.getWidth(), flat.getWidth());
        assertEquals(ed.maincontainer.getHeight(), flat.getHeight());
        // The flattened bitmap has the container's size and shows the photo at masker1's centre.
        assertEquals(RED, flat.getPixel(ed.masker1.getLeft() + ed.masker1.getWidth() / 2, ed.masker1.getTop() + ed.masker1.getHeight() / 2));
        assertEquals(EffectActivity.class.getName(), shadowOf(ed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ed.isFinishing());
    }

    @Test
    public void backAsksYesNo() {
        EditImage_Activity3 ed = editor(photo());
        // Negative comes first, because the positive answer finishes the activity and no second
        // round would follow it.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            ed.onBackPressed();
            AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            ask.getButton(button).performClick();
            shadowOf(getMainLooper()).idle();
            assertFalse(ask.isShowing());
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, ed.isFinishing());
        }
    }

    @Test
    public void toolButtonsLightOneAtATimeAndHideOtherPanels() {
        EditImage_Activity3 ed = editor(photo());
        // Each row holds a tool's button, icon, label and the panel that button must show.
        int[][] tools = {{R.id.framebtn, R.id.frameimg, R.id.frametext, R.id.framerecycler},
                {R.id.stickerbtn, R.id.stickerimg, R.id.stickertext, R.id.mainrecycler},
                {R.id.textbtn, R.id.textimg, R.id.texttext, R.id.textbuttonsscroll},
                {R.id.saturationbtn, R.id.saturationimg, R.id.saturationtext, R.id.saturation_layout}};
        for (int[] tool : tools) {
            ed.findViewById(tool[0]).performClick();
            AppTestSupport.idleFor(100);
            for (int[] o : tools) {
                // Rows are compared by reference: only the clicked row gets activecolor and a
                // visible panel, and all others get deactivecolor and GONE.
                int c = o == tool ? ed.activecolor : ed.deactivecolor;
                assertEquals(new PorterDuffColorFilter(c, PorterDuff.Mode.SRC_ATOP), ((ImageView) ed.findViewById(o[1])).getColorFilter());
                assertEquals(c, ((TextView) ed.findViewById(o[2])).getCurrentTextColor());
                assertEquals(o == tool ? View.VISIBLE : View.GONE, ed.findViewById(o[3]).getVisibility());
            }
        }
    }
}
