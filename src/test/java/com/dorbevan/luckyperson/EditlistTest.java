/*
 * Checks the name editor against both stores it writes to: the plain Normal table, and, with
 * Group_setting on, the Group_detail rows of the group id passed in the intent. Every test that
 * changes a setting writes it before building Editlist. The helpers press a button and then act on
 * the dialog that press opened.
 */
package com.dorbevan.luckyperson;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class EditlistTest extends AppTest {

    /**
     * Assigned inside each test after any setting call, so the activity starts with those settings
     * already in place.
     */
    private Editlist editlist;

    private LinearLayout names() {
        return editlist.findViewById(R.id.contain_name);
    }

    private void add(String name) {
        click(editlist.findViewById(R.id.btn_add));
        enter(name, BUTTON_POSITIVE);
    }

    private void deleteAll() {
        // The first click only opens a confirmation; the names are removed only when its positive
        // button is pressed.
        click(editlist.findViewById(R.id.btn_delall));
        click(alert().getButton(BUTTON_POSITIVE));
    }

    @Test
    public void addRenameRemoveAndDeleteAllOnThePlainList() {
        editlist = Robolectric.buildActivity(Editlist.class).setup().get();
        View deleteAll = editlist.findViewById(R.id.btn_delall);
        // The delete-all button is hidden while the list is empty and becomes visible once a name
        // exists.
        assertEquals(View.GONE, deleteAll.getVisibility());

        add("Ann");
        add("Bob");
        add("Cid");
        assertEquals(View.VISIBLE, deleteAll.getVisibility());
        click(names().getChildAt(0));
        enter("Amy", BUTTON_POSITIVE);
        click(names().getChildAt(1));
        // Clicking a name opens its edit dialog; the neutral button removes that name, here Bob,
        // which leaves Amy and Cid.
        click(alert().getButton(BUTTON_NEUTRAL));
        assertEquals(Arrays.asList("Amy", "Cid"), texts(names()));
        assertEquals(2, count("Normal"));

        deleteAll();
        assertEquals(0, count("Normal"));
        assertEquals(View.GONE, deleteAll.getVisibility());
    }

    @Test
    public void emptyQuotedAndRepeatedNamesAreRefused() {
        editlist = Robolectric.buildActivity(Editlist.class).setup().get();
        add("");
        assertEquals(string(R.string.alt_invalidname), toast());
        add("O'Neil");
        assertEquals(string(R.string.alt_invalidname), toast());
        add("Ann");
        add("Ann");
        assertEquals(string(R.string.al_have), toast());
        click(names().getChildAt(0));
        enter("", BUTTON_POSITIVE);
        // A rename to an empty name is refused just as an empty add is, and the first name stays
        // Ann.
        assertEquals(string(R.string.alt_invalidname), toast());
        add("Bob");
        click(names().getChildAt(1));
        enter("Ann", BUTTON_POSITIVE);
        assertEquals(string(R.string.al_have), toast());
        assertEquals(Arrays.asList("Ann", "Bob"), texts(names()));
        assertEquals(2, count("Normal"));
    }

    @Test
    public void addMoreTakesCommaSeparatedNames() {
        setting("Add_more", true);
        editlist = Robolectric.buildActivity(Editlist.class).setup().get();
        // With Add_more on, the single entry "Ann,Bob" is split at the comma into two buttons and
        // two Normal rows.
        add("Ann,Bob");
        assertEquals(Arrays.asList("Ann", "Bob"), texts(names()));
        assertEquals(2, count("Normal"));
    }

    @Test
    public void aGroupsNamesStayInThatGroup() {
        setting("Group_setting", true);
        sql("INSERT INTO mGroup VALUES(null, ?)", "Team");
        // Zed belongs to group 2, so opening group 1 must show no names, and delete-all on group 1
        // must leave Zed as the only remaining row.
        sql("INSERT INTO Group_detail VALUES(null, ?, 2)", "Zed");
        editlist = Robolectric.buildActivity(Editlist.class,
                new Intent(context(), Editlist.class).putExtra("group_id", 1)).setup().get();
        assertEquals(0, texts(names()).size());

        add("Ann");
        assertEquals(Arrays.asList("Ann"), texts(names()));
        assertEquals("Ann", DatabaseUtils.stringForQuery(db(),
                "SELECT group_concat(name) FROM Group_detail WHERE group_id = 1", null));
        deleteAll();
        assertEquals(0, texts(names()).size());
        assertEquals("Zed", DatabaseUtils.stringForQuery(db(), "SELECT group_concat(name) FROM Group_detail", null));
    }
}
