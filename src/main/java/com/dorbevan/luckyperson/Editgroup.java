/*
 * Shows the rows of the mGroup table as a column of styled buttons and lets the user add, rename
 * or delete a group, or open one in Editlist. onCreate picks a font from preferences, styles the
 * add button and calls LoadData, which reopens the database, reads every group name into
 * group_list and has gen_button rebuild the buttons. Each dialog action writes to mGroup and then
 * calls LoadData, so the buttons follow the table. The fields main_db, group_list, main_font and
 * font_size are shared by all handlers, so setfont must run before CastView and fill_layout must
 * exist before LoadData.
 */
package com.dorbevan.luckyperson;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

public class Editgroup extends Activity {

    /**
     * Only LoadData uses this cursor, and it is closed once the names are read.
     */
    Cursor main_cur;
    Typeface main_font;
    MyLuckypersonDB lp_db;
    SQLiteDatabase main_db;
    LinearLayout contain_group;
    Button btn_addgroup;
    ArrayList<String> group_list;
    LinearLayout.LayoutParams fill_layout;
    /**
     * Set only by setfont, to 25 or 30; the text sizes of the add button and every group button
     * come from it.
     */
    int font_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editgroup);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Must come before CastView, because setfont fills in both main_font and font_size, which
        // CastView applies to the add button.
        main_font = setfont(pref.getString("font_setting","F1"));

        CastView();
        // Every group button shares these parameters: full width, content height and a 2-pixel top
        // margin. They must be built before LoadData, because gen_button reads them.
        fill_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        fill_layout.setMargins(0,2,0,0);

        LoadData();

        btn_addgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final EditText add_group = new EditText(Editgroup.this);
                add_group.setHint(R.string.hintgroup);
                add_group.setSingleLine(true);
                // Caps a typed name at 26 characters; the rename dialog uses the same cap.
                add_group.setFilters(new InputFilter[]{
                        new InputFilter.LengthFilter(26)});

                new AlertDialog.Builder(Editgroup.this)
                        .setTitle(R.string.addgroup)
                        .setCancelable(true)
                        .setView(add_group)
                        .setPositiveButton(R.string.add_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A name is refused if it is empty or contains an apostrophe. For
                                // example, "Team A" is accepted and "Bob's" shows the invalid-name
                                // toast.
                                if ((add_group.getText().length() <= 0) || (add_group.getText().toString().contains("'"))) {
                                    Toast.makeText(Editgroup.this, getResources().getString(R.string.alt_invalidname)
                                            , Toast.LENGTH_LONG).show();
                                } else {
                                    // The duplicate check asks the table itself rather than
                                    // group_list. Any matching row, whatever its count, blocks the
                                    // insert.
                                    Cursor check_cur = main_db.rawQuery
                                            ("SELECT name FROM mGroup WHERE name = ?",
                                                    new String[]{add_group.getText().toString()});
                                    if (check_cur.getCount() >= 1) {
                                        Toast.makeText(Editgroup.this,
                                                getResources().getString(R.string.al_have), Toast.LENGTH_SHORT).show();
                                    } else {
                                        // Passes null for the first column and the name for the
                                        // second; the order of the columns comes from the mGroup
                                        // table definition.
                                        main_db.execSQL("INSERT INTO mGroup" +
                                                " VALUES(null, ? )", new Object[]{add_group.getText().toString()});
                                        // Reloads from the table so the new group gets a button.
                                        LoadData();
                                    }
                                    check_cur.close();
                                }
                            }
                        })
                        .setNeutralButton(R.string.cancle_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
            }
        });

    }

    /**
     * Requires setfont to have run first; otherwise font_size is still 0 and main_font is null
     * when they are applied here.
     */
    void CastView() {
        btn_addgroup = findViewById(R.id.btn_addgroup);
        btn_addgroup.setTypeface(main_font);
        btn_addgroup.setTextSize(font_size);
        contain_group = findViewById(R.id.contain_group);
    }

    private Typeface setfont(String f_num) {
        Typeface font_return;
        Typeface font1 = Typeface.createFromAsset(getAssets(), "font/MAXPINJOHN.ttf");
        Typeface font2 = Typeface.createFromAsset(getAssets(), "font/Naipol.ttf");
        // Only "F2" selects the second font, at size 25. Any other value, including the default
        // "F1", gets the first font at size 30.
        switch (f_num) {
            case "F2" :
                font_return = font2;
                font_size = 25;
                break;
            default:
                font_return = font1;
                font_size = 30;
        }
        return font_return;
    }

    /**
     * Closes the previous helper and opens a fresh one, reads every mGroup row into a new
     * group_list, then redraws the buttons.
     */
    private void LoadData() {
        // Closes the previous helper before a new one replaces it, so repeated reloads after each
        // dialog action do not leave helpers open.
        if (lp_db != null) lp_db.close();
        lp_db = new MyLuckypersonDB(getApplicationContext());
        main_db = lp_db.getWritableDatabase();

        main_cur = main_db.rawQuery("SELECT * FROM mGroup;",null);

        group_list = new ArrayList<>();

        // On an empty table moveToFirst finds no row and isAfterLast is already true, so the loop
        // is skipped and no buttons are drawn.
        main_cur.moveToFirst();

        while(!main_cur.isAfterLast()){
            group_list.add(main_cur.getString(main_cur.getColumnIndex("name")));
            main_cur.moveToNext();
        }
        main_cur.close();

        gen_button();
    }

    private void gen_button(){
        // Clears the old buttons first, so each reload shows exactly one button per entry of
        // group_list.
        contain_group.removeAllViews();

        for(int i = 0; i < group_list.size(); i++){
            // Each listener keeps its own copy of the loop index, so every button refers to its
            // own slot in group_list and contain_group.
            final int pos = i;
            final Button newlist = new Button(this);
            newlist.setText(group_list.get(pos));
            newlist.setLayoutParams(fill_layout);
            newlist.setPadding(20,20,20,20);
            newlist.setTextSize(font_size);
            newlist.setTextColor(Color.WHITE);
            newlist.setTypeface(main_font);
            newlist.setBackgroundColor(getResources().getColor(R.color.btn_color));

            // Long press opens the rename and remove dialog. Returning true marks the press as
            // handled.
            newlist.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final EditText edit_name = new EditText(Editgroup.this);
                    edit_name.setHint(R.string.hint);
                    edit_name.setSingleLine(true);
                    edit_name.setFilters(new InputFilter[]{
                            new InputFilter.LengthFilter(26)});
                    edit_name.setText(newlist.getText().toString());
                    new AlertDialog.Builder(Editgroup.this)
                            .setTitle(R.string.title_moddialog)
                            .setView(edit_name)
                            .setNegativeButton(R.string.cancle_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setNeutralButton(R.string.remove_moddialog, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Drops the entry and its view at once. The row is then
                                    // deleted by the button's current text, and LoadData rebuilds
                                    // everything from the table.
                                    group_list.remove(pos);
                                    contain_group.removeViewAt(pos);
                                    main_db.execSQL("DELETE FROM mGroup WHERE name = ?",
                                            new Object[]{newlist.getText().toString()});
                                    LoadData();
                                }
                            })
                            .setPositiveButton(R.string.apply_moddialog, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same rules as when adding a group: no empty name, no
                                    // apostrophe and no name that another group already has.
                                    if ((edit_name.getText().length() <= 0) || (edit_name.getText().toString().contains("'"))) {
                                        Toast.makeText(Editgroup.this, getResources().getString(R.string.alt_invalidname)
                                                , Toast.LENGTH_LONG).show();
                                    } else if (group_list.contains(edit_name.getText().toString())
                                            && !edit_name.getText().toString().equals(newlist.getText().toString())) {
                                        Toast.makeText(Editgroup.this,
                                                getResources().getString(R.string.al_have), Toast.LENGTH_SHORT).show();
                                    } else {
                                        group_list.set(pos, edit_name.getText().toString());
                                        // The WHERE clause still uses the old name taken from
                                        // newlist. That is why newlist.setText comes after this
                                        // statement: run it first, and the update would match the
                                        // new name instead of the row being renamed.
                                        main_db.execSQL("UPDATE mGroup SET name = ? WHERE name = ?",
                                                new Object[]{edit_name.getText().toString(),
                                                        newlist.getText().toString()});
                                        newlist.setText(edit_name.getText().toString());

                                        LoadData();
                                    }
                                }
                            })
                            .setCancelable(false)
                            .create().show();
                    return true;
                }
            });
            newlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group is found by its name, so this relies on names being unique, which
                    // the add and rename dialogs check. moveToFirst assumes a matching row exists.
                    Cursor gid_cur = main_db.rawQuery("SELECT g_id FROM mGroup WHERE name = ?",
                            new String[]{newlist.getText().toString()});
                    gid_cur.moveToFirst();
                    int gid = gid_cur.getInt(gid_cur.getColumnIndex("g_id"));
                    gid_cur.close();
                    // Opens Editlist for the chosen group, passing its g_id as the int extra
                    // "group_id".
                    Intent start_edlist = new Intent(Editgroup.this,Editlist.class);
                    start_edlist.putExtra("group_id",gid);
                    startActivity(start_edlist);
                }
            });

            contain_group.addView(newlist);
        }

    }
}
