/*
 * Checks the draw screen with both data sources and both draw modes. start() builds Random and
 * keeps the dialog it opened as the setup dialog, or null when none is shown. draw() blanks the
 * shown name, clicks, and reads the name after the click helper has idled past the shuffle timer.
 * Unless Unique_random is off, each drawn name leaves the pool and the chosen count caps the
 * number of draws, after which an alert reports that the list is used up. With it off, names
 * repeat without limit.
 */
package com.dorbevan.luckyperson;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RandomTest extends AppTest {

    private Random random;
    private Dialog setup;

    private void start() {
        random = Robolectric.buildActivity(Random.class).setup().get();
        // Null when the activity opened no dialog, as in a repeating list draw, which needs no
        // setup.
        setup = ShadowDialog.getLatestDialog();
    }

    private void press(int id) {
        click(setup.findViewById(id));
    }

    /** Presses the random button and gives the name shown once the shuffle ends. */
    private String draw() {
        TextView shown = random.findViewById(R.id.tv_shName);
        // Blanking first makes a draw that shows nothing return an empty string rather than the
        // previous name.
        shown.setText("");
        click(random.findViewById(R.id.btn_random));
        return shown.getText().toString();
    }

    private void addNormal(String... names) {
        for (String name : names) {
            sql("INSERT INTO Normal VALUES(null, ?)", name);
        }
    }

    /** Group 1 is the seeded TEST1, left without names; group 2 "Team" holds the given names. */
    private void groups(String... teamNames) {
        setting("Group_setting", true);
        sql("INSERT INTO mGroup VALUES(null, ?)", "Team");
        for (String name : teamNames) {
            sql("INSERT INTO Group_detail VALUES(null, ?, 2)", name);
        }
    }

    private void choose(int button, int item) {
        press(button);
        // The item index follows the dialog's list. In the group dialog, 0 picks TEST1 (group 1)
        // and 1 picks Team (group 2). In the count dialog, item 1 allows two draws.
        shadowOf(alert()).clickOnItem(item);
    }

    private String message() {
        return shadowOf(alert()).getMessage().toString();
    }

    @Test
    public void listDrawWithoutRemovingRepeatsNamesWithNoLimit() {
        setting("Unique_random", false);
        addNormal("Ann");
        start();
        // With Unique_random off no setup dialog opens, and four draws of the only name never
        // raise an alert.
        assertNull(setup);
        for (int i = 0; i < 4; i++) {
            assertEquals("Ann", draw());
        }
        assertNull(alert());
    }

    @Test
    public void listDrawRemovesEachNameUpToTheChosenCount() {
        List<String> names = Arrays.asList("Ann", "Bob", "Cid");
        addNormal(names.toArray(new String[0]));
        start();
        TextView count = setup.findViewById(R.id.sh_numluck);
        assertEquals("1", count.getText().toString());
        press(R.id.btn_decrease);
        // Decrease stops at 1, and four increases stop at 3, the number of names, so the count
        // stays within 1 to 3.
        assertEquals("1", count.getText().toString());
        for (int i = 0; i < 4; i++) {
            press(R.id.btn_increase);
        }
        assertEquals("3", count.getText().toString());
        // One decrease sets the count to 2 before accepting, so the third draw gets the
        // out-of-list message even though one name is left.
        press(R.id.btn_decrease);
        press(R.id.btn_accept);
        assertFalse(setup.isShowing());

        Set<String> drawn = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            String name = draw();
            assertTrue(names.contains(name));
            assertTrue(drawn.add(name));
        }
        draw();
        assertEquals(string(R.string.outoflist), message());
    }

    @Test
    public void cancelReturnsToTheMainScreen() {
        addNormal("Ann");
        start();
        press(R.id.btn_cancel);
        assertEquals(MainActivity.class.getName(), next(random));
        assertTrue(random.isFinishing());
    }

    @Test
    public void groupDrawRemovingNeedsAGroupWithNamesAndACount() {
        groups("Ann", "Bob", "Cid");
        start();
        press(R.id.btn_alt_selectnumluck);
        // Choosing a count before a group is refused, and accepting with neither chosen gives the
        // warnslt toast.
        assertEquals(string(R.string.pls_slt_group), toast());
        press(R.id.btn_accept);
        assertEquals(string(R.string.warnslt), toast());

        choose(R.id.btn_alt_selectgroup, 0);
        // TEST1 has no names, so picking it raises an alert whose positive button opens Editlist
        // with group_id 1.
        click(alert().getButton(BUTTON_POSITIVE));
        Intent add = shadowOf(random).getNextStartedActivity();
        assertEquals(Editlist.class.getName(), add.getComponent().getClassName());
        assertEquals(1, add.getIntExtra("group_id", 0));

        choose(R.id.btn_alt_selectgroup, 1);
        press(R.id.btn_accept);
        // A group alone is not enough: the setup dialog stays open until a count is chosen as
        // well.
        assertTrue(setup.isShowing());
        choose(R.id.btn_alt_selectnumluck, 1);
        press(R.id.btn_accept);
        assertFalse(setup.isShowing());

        Set<String> drawn = new HashSet<>();
        assertTrue(drawn.add(draw()));
        assertTrue(drawn.add(draw()));
        assertTrue(Arrays.asList("Ann", "Bob", "Cid").containsAll(drawn));
        draw();
        assertEquals(string(R.string.outoflist), message());
    }

    @Test
    public void groupDrawWithoutRemovingTakesOnlyTheChosenGroup() {
        setting("Unique_random", false);
        groups("Ann");
        // Zed sits in group 1, so five draws that all give Ann show that only names from the
        // chosen group 2 are drawn.
        sql("INSERT INTO Group_detail VALUES(null, ?, 1)", "Zed");
        start();
        press(R.id.btn_accept);
        assertEquals(string(R.string.warnslt), toast());
        choose(R.id.btn_alt_selectgroup, 1);
        press(R.id.btn_accept);
        assertFalse(setup.isShowing());
        for (int i = 0; i < 5; i++) {
            assertEquals("Ann", draw());
        }
    }
}
