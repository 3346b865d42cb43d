/*
 * Robolectric tests of the frame editor's image-sticker and overlay panels. They work through
 * EditImage_Activity3's public fields with real clicks and synthetic touch events. One test walks
 * from MainActivity through Preview_Activity's picker result into the editor. The other two seed
 * the photo with bitmapInformation and start the editor directly. The helpers are shared: unlock
 * downloads a server category to disk, tapTile adds a grid tile and returns its centre colour, tap
 * binds a RecyclerView row before clicking it, and near compares colours channel by channel.
 */
package com.telrania.uprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;


import com.telrania.uprojector.view.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Frame editor image stickers and overlays against the seeded backend. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StickersTest {

    /** ButterKnife's click debounce is a static flag that a test ending right after a click leaves off. */
    @Before
    public void enableClicks() {
        AppTestSupport.enableClicks();
    }

    /** From the app's start: categories of 201, hearts (2011) unlocked to disk, reopened from disk, two stickers dragged, put on top and saved. */
    @Test
    public void stickersOnlineFromAppStart() throws Exception {
        // The policebtn click shows a dialog whose ad_continue button starts the next activity;
        // getNextStartedActivity hands that intent to Preview_Activity.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.policebtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_continue).performClick();
        AppTestSupport.idleFor(200);
        Preview_Activity preview = Robolectric.buildActivity(Preview_Activity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The photo is written as a PNG so that a file Uri can be returned as the picker's result.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers whatever Preview_Activity started for a result with the photo's Uri; Preview
        // then starts the editor, whose intent is taken on the next line.
        shadowOf(preview).receiveResult(shadowOf(preview).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        EditImage_Activity3 a = AppTestSupport.start(EditImage_Activity3.class, shadowOf(preview).getNextStartedActivity());

        // The seeded backend must have delivered both category rows before the sticker panel is
        // opened.
        AppTestSupport.idleUntil(() -> a.stickerlist.size() == 2, 30000);
        a.findViewById(R.id.stickerbtn).performClick();
        assertEquals(View.VISIBLE, a.mainrecyler.getVisibility());
        unlock(a, 0, "hearts", "heart_red");
        int red = tapTile(a, 0);

        // Reopening the panel and tapping the same category must now read the two bitmaps from
        // disk, not from the server.
        a.findViewById(R.id.stickerbtn).performClick();
        tap(a.mainrecyler, 0, R.id.item_img);
        assertFalse("a category on disk opens from disk", a.onlinemode);
        assertEquals(2, a.bitlist.size());
        int pink = tapTile(a, 1);
        // The two tiles must differ in colour, or the later pixel checks could not tell which
        // sticker is on top.
        assertFalse(near(red, pink));

        ViewGroup st = a.stLt;
        // For example, a 720x1000 px layout gives cx=360, cy=500 and s=360; the drag then moves
        // the top (pink) sticker from x 360 to 540.
        float cx = st.getWidth() / 2f, cy = st.getHeight() / 2f, s = Math.min(st.getWidth(), st.getHeight()) / 2f;
        // Child 0 is the red sticker, added first and so drawn underneath.
        View first = st.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        touch(st, t, MotionEvent.ACTION_DOWN, cx, cy);
        touch(st, t + 20, MotionEvent.ACTION_MOVE, cx + s / 4, cy);
        touch(st, t + 40, MotionEvent.ACTION_MOVE, cx + s / 2, cy);
        touch(st, t + 60, MotionEvent.ACTION_UP, cx + s / 2, cy);
        // A double tap on the uncovered part of the first sticker puts it on top.
        touch(st, t + 100, MotionEvent.ACTION_DOWN, cx - s / 4, cy);
        touch(st, t + 150, MotionEvent.ACTION_UP, cx - s / 4, cy);
        // The second tap comes 100 ms after the first ends, inside Android's double-tap window, so
        // the pair counts as a double tap.
        touch(st, t + 250, MotionEvent.ACTION_DOWN, cx - s / 4, cy);
        touch(st, t + 300, MotionEvent.ACTION_UP, cx - s / 4, cy);
        // The last child is drawn last, so it is the one on top.
        assertSame(first, st.getChildAt(st.getChildCount() - 1));

        // Pixels are read at stLt coordinates, so this relies on the saved bitmap sharing the
        // layout's pixel grid; with s=360 the overlap check is at x 450 and the pink-only check at
        // x 630.
        a.findViewById(R.id.savebtn).performClick();
        Bitmap saved = EffectActivity.mainbitmap;
        assertTrue(near(red, saved.getPixel((int) (cx + s / 4), (int) cy)));
        assertTrue(near(pink, saved.getPixel((int) (cx + s * 3 / 4), (int) cy)));
        assertTrue(a.isFinishing());
    }

    /** Overlays: categories of 270, dust (2702) with its overlays list unlocked to disk, a tile adds it over the photo. */
    @Test
    public void overlaysOnline() {
        // Tile 0 of the unlocked overlay category is tapped only to check that a view is added;
        // its returned colour is unused.
        EditImage_Activity3 a = editor();
        AppTestSupport.idleUntil(() -> a.overlaylist.size() == 2, 30000);
        a.findViewById(R.id.overlaybtn).performClick();
        unlock(a, 1, "dust", "dust_fine");
        tapTile(a, 0);
    }

    /** Offline: the 25 bundled stickers with a toast (a tile adds one, its delete corner removes it); overlays only toast. */
    @Test
    public void offlineBundledStickersAndNoOverlays() {
        EditImage_Activity3 a = editor();
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the sticker button falls back to the bundled set and shows a
        // toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.findViewById(R.id.stickerbtn).performClick();
        assertEquals("Please Enable Internet For More Cool Sticker", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.mainrecyler.getVisibility());
        assertEquals(25, a.subrecycler.getAdapter().getItemCount());
        // Tile 24 is the last of the 25 bundled stickers.
        tapTile(a, 24);
        ViewGroup st = a.stLt;
        // The test expects the delete corner at the top-left of a square with half the shorter
        // side, centred in stLt; for 720x1000 that is (180, 320).
        float x = (st.getWidth() - Math.min(st.getWidth(), st.getHeight()) / 2f) / 2f;
        float y = (st.getHeight() - Math.min(st.getWidth(), st.getHeight()) / 2f) / 2f;
        long t = SystemClock.uptimeMillis();
        touch(st, t, MotionEvent.ACTION_DOWN, x, y);
        touch(st, t + 50, MotionEvent.ACTION_UP, x, y);
        assertEquals(0, st.getChildCount());

        a.findViewById(R.id.overlaybtn).performClick();
        assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.mainrecyler.getVisibility());
        assertEquals(View.GONE, a.subrecycler.getVisibility());
    }

    private static Bitmap photo() {
        // A plain grey photo, far from red and pink, so sticker pixels stand out.
        Bitmap b = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GRAY);
        return b;
    }

    private static EditImage_Activity3 editor() {
        // The bitmap must be handed over statically before the activity starts, since the start
        // carries no intent.
        EditImage_Activity3.bitmapInformation(photo());
        return AppTestSupport.start(EditImage_Activity3.class, null);
    }

    /** Opens category pos from the server, checks its own row, and unlocks it: every item lands in the folder, then the grid reads the disk. */
    private static void unlock(EditImage_Activity3 a, int pos, String folder, String firstName) {
        tap(a.mainrecyler, pos, R.id.item_img);
        // Both the list and its attached views must reach two before a row can be tapped.
        AppTestSupport.idleUntil(() -> a.sublist.size() == 2 && a.subrecycler.getChildCount() == 2, 30000);
        assertEquals(firstName, a.sublist.get(0).getName());
        tap(a.subrecycler, 0, R.id.item_simg);
        // A locked tile asks for confirmation; the positive button starts the download.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().contains("Unlock"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File dir = new File(Environment.getExternalStorageDirectory(), ".UProjectorStickers/" + folder);
        // The download is done once the latest dialog is the progress dialog and it has closed; it
        // must also not be cancellable.
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialogWithNativeAd
                && !ShadowDialog.getLatestDialog().isShowing(), 30000);
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        // Each item is saved as <name>.png under the category folder.
        for (StickersubPojo p : a.sublist) {
            assertTrue(new File(dir, p.getName() + ".png").exists());
        }
        assertFalse(a.onlinemode);
        assertEquals(2, a.bitlist.size());
    }

    /** Taps grid tile pos: a StickerView with that bitmap is added over the photo and the grid closes. Returns its colour. */
    private static int tapTile(EditImage_Activity3 a, int pos) {
        // The new sticker view lands at index before, the old child count.
        int before = a.stLt.getChildCount();
        Bitmap bitmap = a.bitlist.get(pos);
        tap(a.subrecycler, pos, R.id.item_simg);
        assertEquals(before + 1, a.stLt.getChildCount());
        assertTrue(a.stLt.getChildAt(before) instanceof StickerView);
        assertEquals(View.GONE, a.subrecycler.getVisibility());
        AppTestSupport.idleFor(200);
        // The centre pixel of the source bitmap stands for the sticker's colour.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static void tap(RecyclerView list, int pos, int id) {
        // findViewHolderForAdapterPosition gives null for a row not yet laid out, so the list is
        // scrolled and the looper idled until the holder exists.
        list.scrollToPosition(pos);
        AppTestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(pos) != null, 10000);
        list.findViewHolderForAdapterPosition(pos).itemView.findViewById(id).performClick();
    }

    private static void touch(View v, long time, int action, float x, float y) {
        // The down and event times are equal and the meta state is 0; recycle returns the event to
        // the pool.
        MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static boolean near(int a, int b) {
        // Each channel must differ by less than 12, and alpha is ignored; for example, 0xFFFF0000
        // and 0xFFF50505 differ by 10, 5 and 5, so they count as near.
        return Math.abs(Color.red(a) - Color.red(b)) < 12 && Math.abs(Color.green(a) - Color.green(b)) < 12
                && Math.abs(Color.blue(a) - Color.blue(b)) < 12;
    }
}
