package com.telrania.uprojector;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Shared by the tests: waits for the backend's callbacks on the main looper, takes screenshots. */
final class AppTestSupport {
    private AppTestSupport() {
    }

    /**
     * ButterKnife's click debounce turns clicks back on through a main-looper post, which
     * Robolectric drops when a test ends; each test starts with clicks on.
     */
    static void enableClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Builds and sets up an activity in the orientation that the manifest declares for it, as the
     * host would (Robolectric does not apply it by itself).
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        try {
            ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), type), 0);
            if (info.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                RuntimeEnvironment.setQualifiers("+land");
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper (advancing its clock) until done holds, or fails after timeoutMs. */
    static void idleUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for about ms of real time. */
    static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        idleUntil(() -> System.currentTimeMillis() > end, ms + 1000);
    }

    /**
     * Runs action while the connectivity probe goes through a server that takes the request and
     * never answers (it drops it after 10 s, so a probe with no read timeout does not hang for
     * good); returns how long action took, in ms.
     */
    static long withStalledProbe(Runnable action) throws IOException {
        ProxySelector direct = ProxySelector.getDefault();
        ServerSocket stalled = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Timer drop = new Timer(true);
        drop.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    stalled.close();
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
        }, 10000);
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return uri.getPath().endsWith("/generate_204")
                        ? Collections.singletonList(new Proxy(Proxy.Type.HTTP, stalled.getLocalSocketAddress()))
                        : direct.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            long start = System.currentTimeMillis();
            action.run();
            return System.currentTimeMillis() - start;
        } finally {
            ProxySelector.setDefault(direct);
            drop.cancel();
            stalled.close();
        }
    }

    /** Draws the activity's window into target/screenshots/name.png. */
    static Bitmap screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return bitmap;
    }
}
