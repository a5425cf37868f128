/*
 * Starts LwpService under Robolectric to check that creating it loads the four Settings values
 * from the mysettings preferences, taking 7, 7, 0 and 30 for missing keys, and that an engine's GL
 * thread outlives a pause and resume but ends on destroy. The Settings fields are static and
 * shared between tests, so each test sets or expects all four.
 */
package com.alex.meditationfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.service.wallpaper.WallpaperService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LwpServiceTest {

    private static void assertSettings(int image, int speed, int palette, int bright) {
        assertEquals(image, Settings.Image);
        assertEquals(speed, Settings.Speed);
        assertEquals(palette, Settings.Palette);
        assertEquals(bright, Settings.Bright);
    }

    @Test
    public void startTakesStoredValuesAndDefaultsForKeysNotStored() {
        // Only image and bridht are stored, so speed and palette must come from the defaults.
        RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", Context.MODE_PRIVATE)
                .edit().putInt("image", 12).putInt("bridht", 5).commit();

        Robolectric.buildService(LwpService.class).create();

        assertSettings(12, 7, 0, 5);
    }

    @Test
    public void startWithNothingStoredTakesTheDefaults() {
        // Sets every field to -1 so each assert proves create wrote that value.
        Settings.Image = Settings.Speed = Settings.Palette = Settings.Bright = -1;

        Robolectric.buildService(LwpService.class).create();

        assertSettings(7, 7, 0, 30);
    }

    @Test
    public void engineRunsAGlThreadUntilDestroyed() throws InterruptedException {
        LwpService service = Robolectric.buildService(LwpService.class).create().get();

        WallpaperService.Engine engine = service.onCreateEngine();
        // Found by class name, since GLSurfaceView's thread class is not public; orElseThrow fails
        // the test if none is running.
        Thread glThread = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getSimpleName().equals("GLThread") && t.isAlive())
                .findFirst().orElseThrow();
        engine.onVisibilityChanged(false);
        engine.onVisibilityChanged(true);
        assertTrue(glThread.isAlive());

        engine.onDestroy();
        glThread.join(5000);
        assertFalse(glThread.isAlive());
    }
}
