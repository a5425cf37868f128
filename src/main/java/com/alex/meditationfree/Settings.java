/*
 * Settings screen and shared holder of the wallpaper's options. Its static fields (defaults,
 * current values and the preferences handle) are read and written both here and by LwpService.
 * onCreate loads the saved values, falling back to defaults for missing keys, and sets them on
 * four seek bars. The slider callbacks update the statics as the bars move. The two buttons write
 * either the current values or the defaults to preferences, close the screen, and show an
 * interstitial ad if one has loaded.
 */
package com.alex.meditationfree;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Settings extends Activity implements SeekBar.OnSeekBarChangeListener {

    // константы для хранения настроек
    public static final String APP_PREFERENCES = "mysettings";
    public static final String APP_PREFERENCES_IMAGE = "image";
    public static final String APP_PREFERENCES_SPEED = "speed";
    public static final String APP_PREFERENCES_PALETTE = "palette";
    /**
     * Stored values are looked up by this exact string; changing it would make earlier saved
     * brightness values unreadable, so they would fall back to the default.
     */
    public static final String APP_PREFERENCES_BRIGHT = "bridht";

    // начальные значения
    public static int Image0, Speed0, Palette0, Bright0;

    // текущие настройки
    public static int Image, Speed, Palette, Bright;

    // файл настроек
    static SharedPreferences mSettings;

    // хранение ползунков
    SeekBar BarImage, BarSpeed, BarPalette, BarBright;

    // реклама
    InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);

        // рекламма
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        // Loading a new ad when one is closed lets a later button press show a fresh ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        requestNewInterstitial();


        // дефоулты
        Image0 = 7;
        Speed0 = 7;
        Palette0 = 0;
        Bright0 = 30;

        // узнаем где файл настроек
        mSettings = getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);

        // This uses the same missing-key rule as LwpService: contains decides between the saved
        // value and the default.
        if (mSettings.contains(APP_PREFERENCES_IMAGE)) {
            Image = mSettings.getInt(APP_PREFERENCES_IMAGE, 0);
        } else Image = Image0;

        if (mSettings.contains(APP_PREFERENCES_SPEED)) {
            Speed = mSettings.getInt(APP_PREFERENCES_SPEED, 0);
        } else Speed = Speed0;

        if (mSettings.contains(APP_PREFERENCES_PALETTE)) {
            Palette = mSettings.getInt(APP_PREFERENCES_PALETTE, 0);
        } else Palette = Palette0;

        if (mSettings.contains(APP_PREFERENCES_BRIGHT)) {
            Bright = mSettings.getInt(APP_PREFERENCES_BRIGHT, 0);
        } else Bright = Bright0;

        // считываем ползунки и добавляем обработчик событий
        BarImage = findViewById(R.id.seekBar1);
        BarImage.setOnSeekBarChangeListener(this);

        BarSpeed = findViewById(R.id.seekBar2);
        BarSpeed.setOnSeekBarChangeListener(this);

        BarPalette = findViewById(R.id.seekBar3);
        BarPalette.setOnSeekBarChangeListener(this);

        BarBright = findViewById(R.id.seekBar4);
        BarBright.setOnSeekBarChangeListener(this);

        // основные значения на ползунках
        BarImage.setProgress(Image);
        BarSpeed.setProgress(Speed);
        BarPalette.setProgress(Palette);
        BarBright.setProgress(Bright);

        // а теперь и текст
        TextView text = findViewById(R.id.textView1);
        // The label is 1-based; with the default Image of 7 it reads "Image 8".
        text.setText("Image " + String.valueOf(Image+1));

        TextView text1 = findViewById(R.id.textView3);
        text1.setText("Color " + String.valueOf(Palette+1));
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * This switches on the bar's id and copies that bar's position into the matching static as it
     * moves, before anything is saved. Only image and palette have text labels to refresh.
     */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()){
            case R.id.seekBar1:
                Image = BarImage.getProgress();
                TextView text = findViewById(R.id.textView1);
                text.setText("Image " + String.valueOf(Image+1));
                break;
            case R.id.seekBar2:
                Speed = BarSpeed.getProgress();
                break;
            case R.id.seekBar3:
                Palette = BarPalette.getProgress();
                TextView text1 = findViewById(R.id.textView3);
                text1.setText("Color " + String.valueOf(Palette+1));
                break;
            case R.id.seekBar4:
                Bright = BarBright.getProgress();
                break;
        }
    }

    /**
     * When a drag starts, all four bars and both labels are reset from the statics. Because the
     * statics follow the bars, this normally repeats the current positions.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
        BarImage.setProgress(Image);
        TextView text = findViewById(R.id.textView1);
        text.setText("Image " + String.valueOf(Image+1));

        BarSpeed.setProgress(Speed);

        BarPalette.setProgress(Palette);
        TextView text1 = findViewById(R.id.textView3);
        text1.setText("Color " + String.valueOf(Palette+1));

        BarBright.setProgress(Bright);

    }

    /**
     * This repeats the onProgressChanged update, so the final position after a drag is kept in the
     * static.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()){
            case R.id.seekBar1:
                Image = BarImage.getProgress();
                TextView text = findViewById(R.id.textView1);
                text.setText("Image " + String.valueOf(Image+1));
                break;
            case R.id.seekBar2:
                Speed = BarSpeed.getProgress();
                break;
            case R.id.seekBar3:
                Palette = BarPalette.getProgress();
                TextView text1 = findViewById(R.id.textView3);
                text1.setText("Color " + String.valueOf(Palette+1));
                break;
            case R.id.seekBar4:
                Bright = BarBright.getProgress();
                break;
        }
    }
    /**
     * SharedPreferences.Editor.apply, used below, first appeared in API level 9.
     */
    @TargetApi(9)
    public void onClick(View v) {
        // The editor is created for every click, but it only receives values for the two button
        // ids.
        SharedPreferences.Editor editor = mSettings.edit();
        switch (v.getId()){
            case R.id.button2:
                // запись по умолчанию
                Image = Image0;
                Speed = Speed0;
                Palette = Palette0;
                Bright = Bright0;

                editor.putInt(APP_PREFERENCES_IMAGE, Image);
                editor.putInt(APP_PREFERENCES_SPEED, Speed);
                editor.putInt(APP_PREFERENCES_PALETTE, Palette);
                editor.putInt(APP_PREFERENCES_BRIGHT, Bright);
                // apply writes to disk in the background, and the statics already hold the new
                // values.
                editor.apply();
                // finish does not return early, so the ad check below still runs.
                finish();
                break;
            case R.id.button1:
                // запись настроек
                editor.putInt(APP_PREFERENCES_IMAGE, Image);
                editor.putInt(APP_PREFERENCES_SPEED, Speed);
                editor.putInt(APP_PREFERENCES_PALETTE, Palette);
                editor.putInt(APP_PREFERENCES_BRIGHT, Bright);
                editor.apply();
                finish();
                break;
        }

        // If no ad has finished loading, nothing is shown and the method does not wait for one.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

}
