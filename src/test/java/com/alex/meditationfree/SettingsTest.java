/*
 * Opens the Settings activity under Robolectric and drives its seek bars and buttons. Bars start
 * from the mysettings preferences or the defaults 7, 7, 0 and 30; dragging changes only the static
 * Settings fields and the labels; Save stores the bars and closes; Reset stores and applies the
 * defaults and closes. The InterstitialAd used here is loaded at once by loadAd and reports itself
 * closed when shown, which the ad test relies on.
 */
package com.alex.meditationfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SharedPreferences prefs() {
        // The same name and mode Settings reads, so values written here are the ones it opens
        // with.
        return RuntimeEnvironment.getApplication().getSharedPreferences("mysettings", Context.MODE_PRIVATE);
    }

    private static Settings open() {
        // setup runs create, start and resume, so the bars, the labels and the ad are ready.
        return Robolectric.buildActivity(Settings.class).setup().get();
    }

    private static int bar(Settings settings, int id) {
        return ((SeekBar) settings.findViewById(id)).getProgress();
    }

    private static String label(Settings settings, int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /** What Android calls while a finger drags the bar to progress. */
    private static void drag(Settings settings, int id, int progress) {
        SeekBar bar = settings.findViewById(id);
        // Settings' own handlers are called around setProgress in the order a touch gives them.
        settings.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        settings.onStopTrackingTouch(bar);
    }

    private static void assertStored(int image, int speed, int palette, int bright) {
        // -1 matches none of the defaults, so a missing key fails instead of passing.
        assertEquals(image, prefs().getInt("image", -1));
        assertEquals(speed, prefs().getInt("speed", -1));
        assertEquals(palette, prefs().getInt("palette", -1));
        assertEquals(bright, prefs().getInt("bridht", -1));
    }

    @Test
    public void opensWithStoredValuesAndDefaultsOnTheBars() {
        prefs().edit().putInt("image", 4).putInt("palette", 2).commit();

        Settings settings = open();

        // seekBar1 to seekBar4 hold image, speed, palette and brightness; the unstored speed and
        // brightness show 7 and 30.
        assertEquals(4, bar(settings, R.id.seekBar1));
        assertEquals(7, bar(settings, R.id.seekBar2));
        assertEquals(2, bar(settings, R.id.seekBar3));
        assertEquals(30, bar(settings, R.id.seekBar4));
        // Labels show progress plus one: image 4 reads Image 5, and palette 2 reads Color 3.
        assertEquals("Image 5", label(settings, R.id.textView1));
        assertEquals("Color 3", label(settings, R.id.textView3));
    }

    @Test
    public void draggingABarChangesTheWallpaperAndItsLabelWithoutStoring() {
        Settings settings = open();

        drag(settings, R.id.seekBar1, 20);
        drag(settings, R.id.seekBar2, 3);
        drag(settings, R.id.seekBar3, 9);
        drag(settings, R.id.seekBar4, 12);

        assertEquals(20, Settings.Image);
        assertEquals(3, Settings.Speed);
        assertEquals(9, Settings.Palette);
        assertEquals(12, Settings.Bright);
        assertEquals("Image 21", label(settings, R.id.textView1));
        assertEquals("Color 10", label(settings, R.id.textView3));
        assertFalse(prefs().contains("image"));
    }

    @Test
    public void saveStoresTheValuesAndCloses() {
        Settings settings = open();
        drag(settings, R.id.seekBar1, 20);
        drag(settings, R.id.seekBar4, 12);

        settings.findViewById(R.id.button1).performClick();

        // Speed and palette were not dragged, so their defaults are stored.
        assertStored(20, 7, 0, 12);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void resetStoresAndAppliesTheDefaultsAndCloses() {
        // Every key holds a non-default value, so Reset must overwrite each one.
        prefs().edit().putInt("image", 4).putInt("speed", 1).putInt("palette", 2).putInt("bridht", 3).commit();
        Settings settings = open();

        settings.findViewById(R.id.button2).performClick();

        assertStored(7, 7, 0, 30);
        assertEquals(7, Settings.Image);
        assertEquals(7, Settings.Speed);
        assertEquals(0, Settings.Palette);
        assertEquals(30, Settings.Bright);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void adLoadsOnOpenIsShownAfterSaveAndLoadsAgainOnceClosed() {
        Settings settings = open();
        InterstitialAd ad = settings.mInterstitialAd;
        assertTrue(ad.isLoaded());
        int[] shown = {0};
        int[] loads = {0};
        // Counts what Settings asks of its ad, handing each call on to it.
        settings.mInterstitialAd = new InterstitialAd(settings) {
            @Override
            public boolean isLoaded() {
                return ad.isLoaded();
            }

            @Override
            public void show() {
                shown[0]++;
                ad.show();
            }

            @Override
            public void loadAd(AdRequest adRequest) {
                loads[0]++;
                ad.loadAd(adRequest);
            }
        };

        settings.findViewById(R.id.button1).performClick();

        assertEquals(1, shown[0]);
        // One show on Save, and the close it caused brought exactly one reload, leaving the
        // original ad loaded again.
        assertEquals(1, loads[0]);
        assertTrue(ad.isLoaded());
    }
}
