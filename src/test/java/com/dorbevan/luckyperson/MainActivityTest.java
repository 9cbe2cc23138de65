/*
 * Checks where the main screen leads. The suggestion dialog appears at start. The draw button
 * either opens Random or, when there is nothing to draw, offers an editor. The list button chooses
 * Editlist or Editgroup according to Group_setting, and the settings button opens a screen whose
 * change reaches the main screen. Each assertion reads the next started intent, so it must follow
 * the click that started it.
 */
package com.dorbevan.luckyperson;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceActivity;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsTheSuggestionThatClosesOrOpensTheStorePage() {
        MainActivity main = start();
        // Right after setup, the latest dialog is the suggestion, because no click has opened
        // another one yet.
        Dialog suggestion = ShadowDialog.getLatestDialog();
        assertTrue(suggestion.isShowing());

        click(suggestion.findViewById(R.id.btn_try));
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The try button targets the store app's package with a play.google.com link.
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("play.google.com", store.getData().getHost());

        click(suggestion.findViewById(R.id.btn_close));
        assertFalse(suggestion.isShowing());
    }

    @Test
    public void listModeOffersEditlistUntilThereAreNamesThenDraws() {
        MainActivity main = start();
        click(main.findViewById(R.id.btn_random));
        // With no names yet, the draw button raises an alert whose positive button opens Editlist.
        click(alert().getButton(BUTTON_POSITIVE));
        assertEquals(Editlist.class.getName(), next(main));

        sql("INSERT INTO Normal VALUES(null, ?)", "Ann");
        click(main.findViewById(R.id.btn_random));
        // A single Normal row is enough for the same button to start Random directly.
        assertEquals(Random.class.getName(), next(main));
    }

    @Test
    public void groupModeOpensEditgroupAndOffersItWhenNoGroupIsLeft() {
        setting("Group_setting", true);
        MainActivity main = start();
        click(main.findViewById(R.id.btn_el));
        assertEquals(Editgroup.class.getName(), next(main));

        // Deleting the seeded group leaves no group at all; accepting the alert then opens
        // Editgroup and finishes the main screen.
        sql("DELETE FROM mGroup");
        click(main.findViewById(R.id.btn_random));
        click(alert().getButton(BUTTON_POSITIVE));
        assertEquals(Editgroup.class.getName(), next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void groupSettingTurnedOnInSettingsSendsTheListButtonToEditgroup() {
        MainActivity main = start();
        click(main.findViewById(R.id.btn_moreapp));
        Intent open = shadowOf(main).getNextStartedActivity();
        PreferenceActivity settings = (PreferenceActivity) Robolectric
                .buildActivity(Setting_app.class, open).setup().get();
        ListView list = settings.getListView();
        // Takes the preference's order as its row in the list, so that clicking that row changes
        // Group_setting through the settings screen itself.
        int position = settings.getPreferenceScreen().findPreference("Group_setting").getOrder();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);

        // The main screen is not rebuilt, yet the list button now opens Editgroup.
        click(main.findViewById(R.id.btn_el));
        assertEquals(Editgroup.class.getName(), next(main));
    }
}
