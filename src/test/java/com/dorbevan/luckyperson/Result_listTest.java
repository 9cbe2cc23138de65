/*
 * Checks that Result_list styles its title from the font_setting preference: with F2 stored, the
 * title uses the Naipol typeface from assets at 25 sp.
 */
package com.dorbevan.luckyperson;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class Result_listTest extends AppTest {

    @Test
    public void titleTakesTheSecondFontAndItsSize() {
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("font_setting", "F2").commit();
        TextView title = Robolectric.buildActivity(Result_list.class).setup().get().findViewById(R.id.title_list);
        assertEquals(Typeface.createFromAsset(context().getAssets(), "font/Naipol.ttf"), title.getTypeface());
        // getTextSize() returns pixels, so dividing by scaledDensity gives sp; for example, 50 px
        // at a scaled density of 2 is 25.
        assertEquals(25f, title.getTextSize() / context().getResources().getDisplayMetrics().scaledDensity, 0.01f);
    }
}
