/*
 * Robolectric tests of the frame editor's text stickers. They cover adding a sticker, double-tap
 * editing, the font, colour, style, shadow, opacity and size tools, and the corner icons. Most
 * tests build the editor through editorWithText, which adds one TextSticker and leaves it current.
 * Effects are checked by drawing the sticker alone into a 720x1280 bitmap, and assertChanges
 * compares that drawing before and after a tool runs. The touch helpers drive a fake clock: a
 * two-argument tap idles the looper 400 ms afterwards, so the next tap is not read as a double
 * tap, while timed taps pair up deliberately.
 */
package com.telrania.uprojector;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.telrania.uprojector.TextSticker.Sticker;
import com.telrania.uprojector.TextSticker.TextSticker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The frame editor's text stickers and their tools. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TextStickerTest {
    @Before
    public void enableClicks() {
        AppTestSupport.enableClicks();
    }


    private static Bitmap photo() {
        // A solid light-blue 640x480 photo.
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(90, 160, 220));
        return b;
    }

    /** The frame editor started directly, with one text sticker added. */
    private static EditImage_Activity3 editorWithText() {
        // The static mode flags on MainActivity are cleared before the editor starts, so values
        // set elsewhere in the run do not carry in.
        MainActivity.filtermode = MainActivity.frameeffectmode = false;
        EditImage_Activity3.bitmapInformation(photo());
        EditImage_Activity3 ed = AppTestSupport.start(EditImage_Activity3.class, null);
        // The text panel must be open before addbutton adds the sticker, which then becomes
        // current.
        click(ed, R.id.textbtn);
        click(ed, R.id.addbutton);
        return ed;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling after each click lets any work posted to the main looper finish before
        // assertions.
        shadowOf(getMainLooper()).idle();
    }

    private static void touch(View v, int action, long down, long at, float x, float y) {
        // The down time and event time are kept separate, so the events of one gesture share their
        // down time.
        MotionEvent e = MotionEvent.obtain(down, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A tap at fake time t; no looper time passes. */
    private static void tap(View v, long t, float x, float y) {
        touch(v, MotionEvent.ACTION_DOWN, t, t, x, y);
        touch(v, MotionEvent.ACTION_UP, t, t + 10, x, y);
    }

    /** A lone tap: the double-tap window is let run out afterwards. */
    private static void tap(View v, float x, float y) {
        // 400 ms is past Android's 300 ms double-tap timeout.
        tap(v, SystemClock.uptimeMillis(), x, y);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static TextSticker current(EditImage_Activity3 ed) {
        // A current sticker that is not a TextSticker fails here with ClassCastException; null
        // passes through.
        return (TextSticker) ed.mainstickerview.getCurrentSticker();
    }

    private static int[] pixels(Sticker s) {
        // 720x1280 is the xhdpi size of the 360x640 dp screen, so the sticker's view coordinates
        // fit the canvas.
        Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        s.draw(new Canvas(b));
        int[] px = new int[720 * 1280];
        b.getPixels(px, 0, 720, 0, 0, 720, 1280);
        return px;
    }

    private static void assertChanges(String what, Sticker s, Runnable tool) {
        int[] before = pixels(s);
        tool.run();
        shadowOf(getMainLooper()).idle();
        // The tool counts as applied only if at least one pixel of the drawing differs.
        assertFalse(what + " left the sticker unchanged", java.util.Arrays.equals(before, pixels(s)));
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void fromAppStartAddDoubleTapEditAndSave() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home, R.id.policebtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_continue).performClick();
        shadowOf(getMainLooper()).idle();
        Preview_Activity preview = Robolectric.buildActivity(Preview_Activity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Unlike the image-sticker test, the photo is written to external storage.
        File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Intent next = shadowOf(preview).getNextStartedActivity();
        EditImage_Activity3 ed = AppTestSupport.start(EditImage_Activity3.class, next);

        click(ed, R.id.textbtn);
        click(ed, R.id.addbutton);
        // A new text sticker starts with this default text, and a toast explains how to edit it.
        assertEquals("Hello, world!", current(ed).getText());
        assertEquals("Double tap text to edit text", ShadowToast.getTextOfLatestToast());

        // getMappedCenter gives the sticker's centre in view coordinates.
        PointF c = current(ed).getMappedCenter();
        long t = SystemClock.uptimeMillis();
        // Two taps 100 ms apart on the fake clock, with no looper idling between them, make the
        // double tap that opens the edit dialog.
        tap(ed.mainstickerview, t, c.x, c.y);
        tap(ed.mainstickerview, t + 100, c.x, c.y);
        assertTrue("no edit dialog", ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog edit = dialog();
        EditText input = edit.findViewById(R.id.dialogEditText);
        assertEquals("Hello, world!", input.getText().toString());
        input.setText("Projector");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("Projector", current(ed).getText());

        click(ed, R.id.savebtn);
        // The static bitmap is kept before the fresh editor's save overwrites it.
        Bitmap withText = EffectActivity.mainbitmap;
        // The same photo saved from a fresh editor without text.
        click(AppTestSupport.start(EditImage_Activity3.class, null), R.id.savebtn);
        assertFalse(withText.sameAs(EffectActivity.mainbitmap));
    }

    @Test
    public void fontColourAndStyleToolsChangeTheSelectedSticker() {
        EditImage_Activity3 ed = editorWithText();
        TextSticker s = current(ed);
        assertChanges("font", s, () -> {
            click(ed, R.id.textfont);
            // Picks list item 1, the second font.
            dialog().getListView().performItemClick(null, 1, 1);
        });
        assertChanges("colour", s, () -> {
            click(ed, R.id.textcolorbutton);
            View picker = ((ViewGroup) dialog().findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
            // In the stub picker, step = r/7.5 at density 8, so ring 7 sits at 7r/7.5 and angle 0
            // has hue 0 at saturation 7/7, which is pure red; for r=300 the touch lands 280 px
            // right of centre.
            float r = Math.min(picker.getWidth(), picker.getHeight()) / 2f;
            // The outer ring's dot at angle 0 (density 8): full red.
            long t = SystemClock.uptimeMillis();
            // A lone ACTION_UP is enough, since the picker selects the nearest dot on any touch
            // event.
            touch(picker, MotionEvent.ACTION_UP, t, t, picker.getWidth() / 2f + r * 7 / 7.5f, picker.getHeight() / 2f);
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        });
        // An exact Color.RED pixel shows the chosen colour reached the text.
        assertTrue("no red text", java.util.Arrays.stream(pixels(s)).anyMatch(p -> p == Color.RED));
        for (int id : new int[]{R.id.boldbutton, R.id.italicbutton, R.id.underlinebutton}) {
            // The resource entry name labels which style button failed.
            assertChanges(ed.getResources().getResourceEntryName(id), s, () -> click(ed, id));
        }
        click(ed, R.id.textshadow);
        assertEquals(View.VISIBLE, ed.shadowlayout.getVisibility());
        assertChanges("shadow", s, () -> ed.shadowbar.setProgress(40));
    }

    @Test
    public void opacityIsProgressOver1point2AndSizeOnly20To90() {
        EditImage_Activity3 ed = editorWithText();
        TextSticker s = current(ed);
        click(ed, R.id.textopacity);
        ed.opacitybar.setProgress(120);
        // The maximum alpha drawn is 100, which follows from 120 / 1.2.
        assertEquals(100, java.util.Arrays.stream(pixels(s)).map(Color::alpha).max().getAsInt());

        click(ed, R.id.textsize);
        int w = s.getWidth();
        // 91 is out of range and leaves the width as it was, 90 enlarges the sticker, 19 is
        // ignored, and 20 shrinks it below the starting width, so only 20 to 90 inclusive apply.
        ed.sizebar.setProgress(91);
        assertEquals(w, s.getWidth());
        ed.sizebar.setProgress(90);
        int w90 = s.getWidth();
        assertTrue(w90 > w);
        ed.sizebar.setProgress(19);
        assertEquals(w90, s.getWidth());
        ed.sizebar.setProgress(20);
        assertTrue(s.getWidth() < w);
    }

    @Test
    public void withNoTextStickerSelectedEachToolAsksForOne() {
        EditImage_Activity3 ed = editorWithText();
        // A tap at (5, 5), away from the sticker, clears the selection.
        tap(ed.mainstickerview, 5, 5);
        assertNull(ed.mainstickerview.getCurrentSticker());
        int[] tools = {R.id.textfont, R.id.textcolorbutton, R.id.boldbutton, R.id.italicbutton,
                R.id.underlinebutton, R.id.textshadow, R.id.textopacity, R.id.textsize};
        for (int id : tools) {
            // The toast history is reset so that each assertion sees only that tool's toast; the
            // message is labelled with the button's name.
            ShadowToast.reset();
            click(ed, id);
            assertEquals(ed.getResources().getResourceEntryName(id), "please add text sticker",
                    ShadowToast.getTextOfLatestToast());
        }
        // The shadow tool must not open its panel when no sticker is selected.
        assertEquals(View.GONE, ed.shadowlayout.getVisibility());
    }

    @Test
    public void cornerIconsFlipZoomAndDeleteTheSelectedSticker() {
        EditImage_Activity3 ed = editorWithText();
        View v = ed.mainstickerview;
        TextSticker s = current(ed);
        float[] c = s.getMappedCorners();
        // getMappedCorners gives four x,y pairs; k is a fixed copy for the lambdas, because c is
        // reassigned below. Corner 0 flips horizontally, corner 2 (indices 4-5) flips vertically,
        // corner 3 (indices 6-7) zooms and corner 1 (indices 2-3) deletes.
        float[] k = c;
        assertChanges("flip", s, () -> tap(v, k[0], k[1]));
        assertTrue(s.isFlippedHorizontally());
        assertChanges("vertical flip", s, () -> tap(v, k[4], k[5]));
        assertTrue(s.isFlippedVertically());

        // The width is the distance between corners 0 and 1 on screen.
        float width = (float) Math.hypot(c[2] - c[0], c[3] - c[1]);
        long t = SystemClock.uptimeMillis();
        // Dragging corner 3 outward by (120, 40) must grow the width by more than 20 %.
        touch(v, MotionEvent.ACTION_DOWN, t, t, c[6], c[7]);
        touch(v, MotionEvent.ACTION_MOVE, t, t + 20, c[6] + 120, c[7] + 40);
        touch(v, MotionEvent.ACTION_UP, t, t + 40, c[6] + 120, c[7] + 40);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
        c = s.getMappedCorners();
        assertTrue(Math.hypot(c[2] - c[0], c[3] - c[1]) > width * 1.2);

        // Corners are read again after the zoom, so the tap hits the delete icon where it now is.
        tap(v, c[2], c[3]);
        assertNull(ed.mainstickerview.getCurrentSticker());
        PointF m = s.getMappedCenter();
        // Tapping where the deleted sticker was must select nothing.
        tap(v, m.x, m.y);
        assertNull("deleted sticker still touchable", ed.mainstickerview.getCurrentSticker());
    }
}
