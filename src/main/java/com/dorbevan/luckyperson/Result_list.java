/*
 * Sets up the result list screen: reads the font choice from shared preferences and styles its
 * title with that typeface and size. setfont must run before CastView, because it fills both
 * main_font and font_size; with a font_size of 0 the title would get a zero text size.
 */
package com.dorbevan.luckyperson;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

public class Result_list extends Activity {

    TextView title;
    Typeface main_font;
    int font_size = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_list);

        SharedPreferences main_sp = PreferenceManager.getDefaultSharedPreferences(this);
        main_font = setfont(main_sp.getString("font_setting","F1")); // load font from settings
        CastView();
    }

    private void CastView(){
        title = findViewById(R.id.title_list);
        title.setTypeface(main_font);
        title.setTextSize(font_size);
    }

    private void s_ShareButton(){

    }

    private void showLuckyList(){

    }

    /**
     * Same mapping as the draw screen: "F2" gives Naipol at 25, and "F1" or an unknown key gives
     * MAXPINJOHN at 30.
     */
    private Typeface setfont(String key){
        Typeface maxpin_font = Typeface.createFromAsset(getAssets(),"font/MAXPINJOHN.ttf");
        Typeface naipol_font = Typeface.createFromAsset(getAssets(),"font/Naipol.ttf");
        switch (key){
            case "F1":
                font_size = 30;
                return maxpin_font;
            case "F2":
                font_size = 25;
                return naipol_font;
            default:
                font_size = 30;
                return maxpin_font;
        }
    }
}
