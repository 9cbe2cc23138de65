/*
 * Drives the group editor through its buttons and dialogs, then checks the group buttons shown,
 * the mGroup row count and the toasts. Each test starts from a fresh Editgroup whose list already
 * holds the seeded group TEST1. add() presses the add button and then types into the dialog that
 * press opened, so no other dialog may be the latest one in between.
 */
package com.dorbevan.luckyperson;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EditgroupTest extends AppTest {

    /**
     * As a field initializer this runs once per test method, because JUnit creates a new test
     * instance for each method, so every test starts with its own activity that has already been
     * through setup.
     */
    private final Editgroup editgroup = Robolectric.buildActivity(Editgroup.class).setup().get();
    private final LinearLayout groups = editgroup.findViewById(R.id.contain_group);

    private void add(String name) {
        click(editgroup.findViewById(R.id.btn_addgroup));
        enter(name, BUTTON_POSITIVE);
    }

    @Test
    public void seededGroupIsShownAndGroupsAreAddedRenamedRemovedAndOpened() {
        assertEquals(Arrays.asList("TEST1"), texts(groups));
        add("Team");
        groups.getChildAt(1).performLongClick();
        enter("Crew", BUTTON_POSITIVE);
        add("Band");
        assertEquals(Arrays.asList("TEST1", "Crew", "Band"), texts(groups));
        // A long press opens the rename dialog; its neutral button removes the group instead of
        // renaming it, here TEST1.
        groups.getChildAt(0).performLongClick();
        click(alert().getButton(BUTTON_NEUTRAL));
        assertEquals(Arrays.asList("Crew", "Band"), texts(groups));
        assertEquals(2, count("mGroup"));

        click(groups.getChildAt(1));
        Intent open = shadowOf(editgroup).getNextStartedActivity();
        assertEquals(Editlist.class.getName(), open.getComponent().getClassName());
        // Ids follow the order of insertion: TEST1 is 1, Team (renamed Crew) is 2 and Band is 3.
        // So the second remaining button, Band, opens Editlist with group_id 3.
        assertEquals(3, open.getIntExtra("group_id", 0));
    }

    @Test
    public void emptyQuotedAndRepeatedGroupNamesAreRefused() {
        add("");
        assertEquals(string(R.string.alt_invalidname), toast());
        add("Ann's");
        assertEquals(string(R.string.alt_invalidname), toast());
        add("Team");
        // Renaming Team to the existing TEST1 is refused with the same toast as adding a
        // duplicate.
        groups.getChildAt(1).performLongClick();
        enter("TEST1", BUTTON_POSITIVE);
        assertEquals(string(R.string.al_have), toast());
        add("TEST1");
        assertEquals(string(R.string.al_have), toast());
        assertEquals(Arrays.asList("TEST1", "Team"), texts(groups));
    }
}
