/*
 * Exercises MainActivity against a seeded backend. Loaders fetch content for the promotion buttons
 * and the more-apps grid, SaveJson stores it under change tags, and the next start reads the
 * stored copy back. start builds the activity fully. loaded waits on the main looper until three
 * promotions and a filled grid exist. click clears earlier started intents, so it returns only
 * what the tap itself started. offline clears the active network to reach the offline branches of
 * the start buttons, promotions and back. Every test begins with the storage and camera
 * permissions granted.
 */
package com.telrania.uprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Home screen (MainActivity) against the seeded backend: start, content, promotions, more apps, back, start buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeScreenTest {
    /**
     * Prefix of the store links that promotion and grid taps must open, followed by the app id.
     */
    private static final String STORE = "market://details?id=";

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the main looper, moving its clock by stepMs a turn (0 keeps the 3 s promotion rotation put). */
    private static void settle(BooleanSupplier done, long stepMs) throws InterruptedException {
        // Fails after 60 s of wall time. Each turn moves the looper clock by stepMs and sleeps 50
        // ms, giving background loaders time to answer.
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs));
            Thread.sleep(50);
        }
    }

    /** Waits for the promotions and the home grid, then a second more for the other more-apps loader. */
    private static MainActivity loaded(MainActivity a) throws InterruptedException {
        // al_size of 3 matches the promotions the seeded backend supplies. Step 0 keeps the
        // rotation still while waiting.
        settle(() -> a.al_size == 3 && a.moreappsrecycler.getAdapter().getItemCount() > 0, 0);
        // Spends one wall-clock second without moving the looper clock, so the second loader can
        // answer without a rotation turn.
        long end = System.currentTimeMillis() + 1000;
        settle(() -> System.currentTimeMillis() > end, 0);
        return a;
    }

    private static Intent click(Activity a, View v) {
        // Clearing first means a null return shows the tap started nothing.
        shadowOf(a).clearNextStartedActivities();
        v.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    private static Set<String> iconFiles(MainActivity a) {
        Set<String> names = new HashSet<>();
        for (AppSettings s : a.appGridData) {
            // Only the file name after the last slash is kept, so comparisons do not depend on the
            // icon host.
            names.add(s.appiconImage.substring(s.appiconImage.lastIndexOf('/') + 1));
        }
        return names;
    }

    private static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** The layout's own texts (the grid's tiles come later, from the backend). */
    private static void texts(View v, Set<TextView> out) {
        // The recursion stops at every RecyclerView and collects only the TextViews in the rest of
        // the tree.
        if (v instanceof RecyclerView) {
            return;
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        } else if (v instanceof TextView) {
            out.add((TextView) v);
        }
    }

    @Test
    public void startsWithLayoutMontserratTextsAndStartButtonsGoingStraightToPreviewOffline() {
        offline();
        MainActivity a = start();
        assertSame(a.rootview, ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
        Set<TextView> texts = new HashSet<>();
        texts(a.rootview, texts);
        // Offline, the layout must hold five such TextViews, and each must use the activity's
        // typeface.
        assertEquals(5, texts.size());
        for (TextView t : texts) {
            assertSame(t.getText().toString(), a.typeface, t.getTypeface());
        }
        int[] buttons = {R.id.editbtn, R.id.effectbtn, R.id.policebtn};
        for (int i = 0; i < 3; i++) {
            // Each start button sets at most one static mode flag (policebtn sets neither) and
            // goes straight to Preview_Activity, with the ad dialog hidden while offline.
            Intent next = click(a, a.findViewById(buttons[i]));
            assertEquals(i == 0, MainActivity.filtermode);
            assertEquals(i == 1, MainActivity.frameeffectmode);
            assertEquals(Preview_Activity.class.getName(), next.getComponent().getClassName());
            assertFalse(a.addialogmain.isShowing());
        }
    }

    @Test
    public void contentComesFromBackendThenFromStoredCopyWhileTagUnchanged() throws Exception {
        MainActivity a = loaded(start());
        // On first start the data comes from the backend: three icons, and promotion 1 links
        // com.example.collage.
        assertEquals(new HashSet<>(Arrays.asList("app_collage.png", "app_sketch.png", "app_beauty.png")), iconFiles(a));
        assertEquals(STORE + "com.example.collage", click(a, a.promotionbutton1).getDataString());

        SaveJson store = new SaveJson();
        JSONObject apps = store.getJsonFromInternalStorage("moreapps", a);
        // Each of the row's apps once, its own entry left out, whichever loader answered first.
        int listed = apps.getJSONArray("promoAds").length() - 1;
        assertEquals(listed, a.appGridData.size());
        // The stored copies are edited and saved under the change tags the activity holds, so the
        // next start must take them instead of the backend's answer.
        apps.getJSONArray("promoAds").getJSONObject(0).put("icon", "stored.png");
        store.saveJsonToInternalStorage("moreapps", a.jsonchangetagm, apps, a);
        JSONObject promos = store.getJsonFromInternalStorage("playstoreitems", a);
        promos.getJSONArray("promoAds2").getJSONObject(0).put("appId", "com.example.stored");
        store.saveJsonToInternalStorage("playstoreitems", a.jsonchangetagp, promos, a);

        MainActivity b = loaded(start());
        // Only the stored edits show: the first icon becomes stored.png and promotion 1 links
        // com.example.stored, while the grid size stays the same.
        assertEquals(new HashSet<>(Arrays.asList("stored.png", "app_sketch.png", "app_beauty.png")), iconFiles(b));
        assertEquals(listed, b.appGridData.size());
        assertEquals(STORE + "com.example.stored", click(b, b.promotionbutton1).getDataString());
    }

    @Test
    public void promotionOpensInstalledAppElseStoreLinkAndToastsWhenEmptyOrOffline() throws Exception {
        // Only created and the looper not run: no backend answer has arrived, so the list is empty.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).create().get();
        assertNull(click(a, a.promotionbutton1));
        assertEquals("Item Not Found!", ShadowToast.getTextOfLatestToast());

        loaded(a);
        assertEquals(STORE + "com.example.collage", click(a, a.promotionbutton1).getDataString());
        ComponentName main = new ComponentName("com.example.collage", "com.example.collage.Main");
        ShadowPackageManager pm = shadowOf(a.getPackageManager());
        // Once the package manager knows a launcher activity for the collage package, the tap
        // opens that activity instead of the store link.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
        assertEquals(main, click(a, a.promotionbutton1).getComponent());

        // Offline, promotion 2 starts nothing and asks for internet.
        offline();
        assertNull(click(a, a.promotionbutton2));
        assertEquals("Please Enable Internet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void promotionButton2OpensTheEntryWhoseIconItShows() throws Exception {
        MainActivity a = loaded(start());
        JSONObject promos = new SaveJson().getJsonFromInternalStorage("playstoreitems", a);
        JSONArray ads = promos.getJSONArray("promoAds2");
        int[] colours = new int[ads.length()];
        // Each promoAds2 icon is fetched from iconUrl plus its file name. Its centre colour
        // identifies which entry the button is showing.
        for (int i = 0; i < colours.length; i++) {
            URL icon = new URL(promos.getString("iconUrl") + ads.getJSONObject(i).getString("icon"));
            colours[i] = centre(BitmapFactory.decodeStream(icon.openStream()));
        }
        ImageView button = a.promotionbutton2;
        Drawable placeholder = button.getDrawable();
        // Five turns of the 3 s rotation, waiting for Picasso (it batches on the looper clock) after each.
        for (int turn = 1; turn <= 5; turn++) {
            // Each turn waits for count to change, stepping 100 ms, and then for the button to
            // hold a bitmap, stepping 10 ms.
            int before = a.count;
            settle(() -> a.count != before, 100);
            settle(() -> button.getDrawable() instanceof BitmapDrawable, 10);
            // A turn still showing the placeholder drawable is skipped instead of matched.
            if (button.getDrawable() == placeholder) {
                continue;
            }
            int shown = -1;
            int colour = centre(((BitmapDrawable) button.getDrawable()).getBitmap());
            // shown ends as the last index whose colour matches. Without a match it stays -1, and
            // the lookup below throws, failing the turn.
            for (int i = 0; i < colours.length; i++) {
                shown = colours[i] == colour ? i : shown;
            }
            // The opened link must carry the appId of the entry shown, so the tap follows the
            // visible icon.
            assertEquals("turn " + turn, STORE + ads.getJSONObject(shown).getString("appId"),
                    click(a, button).getDataString());
        }
    }

    @Test
    public void promotionRotationStartsWhenTheListArrivesLate() throws Exception {
        // The loaders start only after the first 3 s turn, as on a slow network.
        PausedExecutorService loaders = new PausedExecutorService();
        // The paused executor holds the loaders. After 3.1 s of looper time no promotion has
        // loaded. Once the loaders run, count must still start moving.
        ShadowPausedAsyncTask.overrideExecutor(loaders);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(0, a.al_size);
        loaders.runAll();
        settle(() -> a.count > 0, 100);
    }

    @Test
    public void backOnAStalledNetworkShowsThePlainDialogWithinSeconds() throws Exception {
        MainActivity a = start();
        // The back press runs inside withStalledProbe. The duration it returns must stay under
        // 5000 ms, and the plain AlertDialog must appear.
        long took = AppTestSupport.withStalledProbe(a::onBackPressed);
        assertTrue(took + " ms", took < 5000);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void moreAppsTileOpensItsStoreLink() throws Exception {
        MainActivity a = loaded(start());
        // Tile 1's label is the app id suffix, so the opened link must be the store prefix, then
        // com.example., then that label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View tile = a.moreappsrecycler.getChildAt(1);
        Intent open = click(a, tile);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(STORE + "com.example." + ((TextView) tile.findViewById(R.id.apptext)).getText(), open.getDataString());
    }

    @Test
    public void backShowsAppsGridExitDialogOnlineElsePlainYesNo() throws Exception {
        MainActivity a = loaded(start());
        a.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Online, back shows an exit dialog whose grid lists as many apps as appGridData. Cancel
        // keeps the activity, and OK finishes it.
        assertEquals(a.appGridData.size(), ((RecyclerView) exit.findViewById(R.id.rv_exit)).getAdapter().getItemCount());
        exit.findViewById(R.id.bt_cancel).performClick();
        assertFalse(exit.isShowing() || a.isFinishing());
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_ok).performClick();
        assertTrue(a.isFinishing());

        MainActivity b = start();
        // b goes offline after starting, so its back press shows the plain yes/no AlertDialog.
        offline();
        b.onBackPressed();
        AlertDialog plain = (AlertDialog) ShadowDialog.getLatestDialog();
        plain.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Draining the looper lets the button's handling run before the dialog and the activity
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(plain.isShowing() || b.isFinishing());
        b.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(b.isFinishing());
    }

    @Test
    public void eachStartButtonShowsAdThenPreviewWhosePickedPhotoReachesItsEditor() throws Exception {
        // A 40x30 red PNG in the cache is the picture the preview receives from its picker.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity a = start();
        int[] buttons = {R.id.editbtn, R.id.effectbtn, R.id.policebtn};
        Class<?>[] editors = {FiltersActivity.class, FrameseffectActivity.class, EditImage_Activity3.class};
        for (int i = 0; i < 3; i++) {
            // Clearing the three static handoff fields lets the loop tell which editor received
            // the bitmap.
            FiltersActivity.recievedbitmap = FrameseffectActivity.mainbitmap = EditImage_Activity3.mainbitmap = null;
            // Online, a start button starts nothing until the ad dialog's Continue is pressed.
            assertNull(click(a, a.findViewById(buttons[i])));
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad instanceof Addialogmain && ad.isShowing());
            ad.findViewById(R.id.ad_continue).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent preview = shadowOf(a).getNextStartedActivity();
            assertEquals(Preview_Activity.class.getName(), preview.getComponent().getClassName());

            Preview_Activity p = Robolectric.buildActivity(Preview_Activity.class, preview).setup().get();
            Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
            shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // Preview starts the editor that matches the button and then finishes itself.
            assertEquals(editors[i].getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
            assertTrue(p.isFinishing());
            Bitmap[] handed = {FiltersActivity.recievedbitmap, FrameseffectActivity.mainbitmap, EditImage_Activity3.mainbitmap};
            for (int j = 0; j < 3; j++) {
                assertEquals(i == j, handed[j] != null);
            }
            // The handed bitmap is scaled from 40 px to the screen width and stays red at its
            // centre.
            assertEquals(a.screenWidth, handed[i].getWidth());
            assertEquals(Color.RED, centre(handed[i]));
        }
    }
}
