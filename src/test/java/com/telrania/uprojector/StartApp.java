package com.telrania.uprojector;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app the way its Android host does: launches MainActivity against the running backend,
 * lets it load, and writes target/screenshots/home.png. Not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> !activity.appGridData.isEmpty(), 60000);
        AppTestSupport.idleFor(5000);
        AppTestSupport.screenshot(activity, "home");
        assertFalse(activity.isFinishing());
    }
}
