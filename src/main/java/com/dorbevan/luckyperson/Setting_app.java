package com.dorbevan.luckyperson;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. Its preferences (font_setting, Group_setting, Unique_random, Add_more) go to
 * the default SharedPreferences that the other screens read.
 */
public class Setting_app extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
