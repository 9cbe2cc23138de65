/*
 * Lets the user add, rename and remove names stored in SQLite. Names go in the flat Normal table,
 * or, when the "Group_setting" preference is on, in Group_detail rows for the group id passed in
 * the launching intent. onCreate wires the add and delete-all buttons and calls LoadData, which
 * reopens the database, refills listname from the active table and has gen_button rebuild one
 * button per name. Every edit path writes to the database and then calls LoadData, so listname and
 * the buttons are rebuilt from stored rows rather than patched in place. Font and text size come
 * from the "font_setting" preference through setfont, and font_size stays 0 until it has run.
 */
package com.dorbevan.luckyperson;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class Editlist extends Activity{

    /**
     * Add and delete-all buttons from the layout; delete-all is shown or hidden by LoadData
     * depending on whether any names remain.
     */
    Button btn_add, btn_delall;
    /**
     * Shared database handle and cursor used by every listener; LoadData replaces main_db on each
     * call, so the listeners always use the latest handle.
     */
    SQLiteDatabase main_db;
    Cursor main_cur;
    MyLuckypersonDB lp_db;
    Typeface main_font = null;
    /**
     * Names in the order the last query returned them; index i matches the i-th child button of
     * contain_name, which the per-name remove path relies on.
     */
    ArrayList<String> listname;
    /**
     * One layout object shared by every name button: full width, natural height and a 2-pixel top
     * margin as spacing between buttons.
     */
    LinearLayout.LayoutParams fill_layout;
    /**
     * Text size in scaled pixels for the name buttons, set by setfont to 30 or 25; it is 0 until
     * setfont runs.
     */
    int font_size = 0;
    LinearLayout contain_name;
    /**
     * Both faces are stored here by setfont; the one the preference selects is also returned into
     * main_font.
     */
    Typeface naipol_font,max_font;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editlist);
        btn_add = findViewById(R.id.btn_add);
        btn_delall = findViewById(R.id.btn_delall);
        contain_name = findViewById(R.id.contain_name);


        // Initializes the mobile ads SDK with the app id and loads a banner into the layout's ad
        // view.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest_layout1 = new AdRequest.Builder().build();
        final AdView banner_in_editlist = findViewById(R.id.banner_in_editlist);
        banner_in_editlist.loadAd(adRequest_layout1);

        listname = new ArrayList<String>();
        // setfont must run before LoadData below, since gen_button reads font_size and main_font;
        // an unset preference falls back to "F1".
        main_font = setfont(PreferenceManager.getDefaultSharedPreferences(this).getString("font_setting", "F1"));
        btn_add.setTypeface(main_font);
        btn_delall.setTypeface(main_font);

        fill_layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        fill_layout.setMargins(0,2,0,0);
        // Fills listname and the name buttons before any listener can fire; on an empty table
        // delete-all starts hidden.
        LoadData();


        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "Add_more" preference picks a multi-line dialog taking comma-separated
                // names; otherwise a single-line dialog capped at 26 characters is used.
                if(O_MultipleName()){
                    final EditText et = new EditText(Editlist.this);
                    et.setHint(R.string.hint);
                    et.setSingleLine(false);
                    new AlertDialog.Builder(Editlist.this).setTitle(R.string.title_alertdialog).setCancelable(true).setView(et).setPositiveButton(R.string.add_button,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Input is refused when empty or when it holds a single quote, because
                            // each name is placed between single quotes inside the SQL strings
                            // below.
                            if(et.getText().length()>0 && !et.getText().toString().contains("'")){

                                // Example: "Ann,Bob" gives "Ann" and "Bob", and " Bob" keeps its
                                // leading space. Empty pieces, as in "Ann,,Bob", add nothing.
                                String[] namef = et.getText().toString().split(",");
                                for(String na:namef){
                                    if(na.length() == 0) continue;
                                    // The piece is appended even if it proves a duplicate; the
                                    // LoadData call after the loop rebuilds listname from the
                                    // table, so the extra entry does not last.
                                    listname.add(na);
                                    if(Group_setting()){
                                        // The duplicate check is limited to the current group id,
                                        // so the same name may exist in other groups.
                                        main_cur = main_db.rawQuery("SELECT name FROM "+ MyLuckypersonDB.TABLE_GROUPDETAIL+" WHERE "+MyLuckypersonDB.GROUPDETAIL_COLNAME+" = '"+na+"' AND "+MyLuckypersonDB.GROUPDETAIL_COLGROUP+" = "+getGID(),null);
                                        if(main_cur.getCount()>=1){
                                            // One toast per duplicate piece; the other pieces of
                                            // the same input are still inserted.
                                            Toast.makeText(Editlist.this,getResources().getString(R.string.al_have),Toast.LENGTH_SHORT).show();
                                        }else {
                                            main_db.execSQL("INSERT INTO " + MyLuckypersonDB.TABLE_GROUPDETAIL + " VALUES(null,'" + na + "'," + getGID() + ");");
                                        }
                                        main_cur.close();
                                    }else {
                                        main_cur = main_db.rawQuery("SELECT "+MyLuckypersonDB.NORMAL_COLNAME+" FROM "+ MyLuckypersonDB.TABLE_NORMAL +" WHERE "+MyLuckypersonDB.NORMAL_COLNAME+" = '"+na+"'",null);
                                        if(main_cur.getCount()>=1){
                                            Toast.makeText(Editlist.this,getResources().getString(R.string.al_have),Toast.LENGTH_SHORT).show();
                                        }else {
                                            // Passing null for the id column lets its
                                            // AUTOINCREMENT key assign the value.
                                            main_db.execSQL("INSERT INTO Normal VALUES(null,'" + na + "');");
                                        }
                                        main_cur.close();
                                    }
                                }

                                // A single reload after all pieces, whether or not any were
                                // inserted.
                                LoadData();
                            }else {
                                makeT(getResources().getString(R.string.alt_invalidname));
                            }
                        }
                    }).setNeutralButton(R.string.cancle_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }else {
                    final EditText et = new EditText(Editlist.this);
                    et.setHint(R.string.hint);
                    et.setSingleLine(true);
                    // Caps a single name at 26 characters; the multi-name dialog above has no such
                    // cap.
                    et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
                    new AlertDialog.Builder(Editlist.this).setTitle(R.string.title_alertdialog).setCancelable(true).setView(et).setPositiveButton(R.string.add_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (et.getText().length() > 0 && !et.getText().toString().contains("'")) {
                                // LoadData runs only when a row is inserted, so on a duplicate the
                                // appended name stays in listname until the next reload.
                                listname.add(et.getText().toString());

                                if (Group_setting()) {
                                    main_cur = main_db.rawQuery("SELECT name FROM " + MyLuckypersonDB.TABLE_GROUPDETAIL + " WHERE " + MyLuckypersonDB.GROUPDETAIL_COLNAME + " = '" + et.getText().toString() + "' AND " + MyLuckypersonDB.GROUPDETAIL_COLGROUP + " = " + getGID(), null);

                                    if (main_cur.getCount() >= 1) {
                                        // The cursor is closed in both branches before the toast
                                        // or the write that follows.
                                        main_cur.close();
                                        Toast.makeText(Editlist.this, getResources().getString(R.string.al_have), Toast.LENGTH_SHORT).show();
                                    } else {
                                        main_cur.close();
                                        main_db.execSQL("INSERT INTO " + MyLuckypersonDB.TABLE_GROUPDETAIL + " VALUES(null,'" + et.getText().toString() + "'," + getGID() + ");");
                                        LoadData();
                                    }
                                } else {
                                    main_cur = main_db.rawQuery("SELECT " + MyLuckypersonDB.NORMAL_COLNAME + " FROM " + MyLuckypersonDB.TABLE_NORMAL + " WHERE " + MyLuckypersonDB.NORMAL_COLNAME + " = '" + et.getText().toString() + "'", null);
                                    if (main_cur.getCount() >= 1) {
                                        main_cur.close();
                                        Toast.makeText(Editlist.this, getResources().getString(R.string.al_have), Toast.LENGTH_SHORT).show();
                                    } else {
                                        main_cur.close();
                                        main_db.execSQL("INSERT INTO Normal VALUES(null,'" + et.getText().toString() + "');");
                                        LoadData();
                                    }
                                }
                            } else {
                                makeT(getResources().getString(R.string.alt_invalidname));
                            }
                        }
                    }).setNeutralButton(R.string.cancle_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
                }
            }
        });

        btn_delall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(Editlist.this).setTitle(R.string.delall).setMessage(R.string.delall_message).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each delete matches by name, so every stored row with a listed name
                        // goes, including repeated ones; in group mode only rows of the current
                        // group are touched.
                        for(String na:listname){
                            if(Group_setting()){
                                main_db.execSQL("DELETE FROM "+ MyLuckypersonDB.TABLE_GROUPDETAIL+" WHERE "+MyLuckypersonDB.GROUPDETAIL_COLNAME+" = '"+na+"' AND "+MyLuckypersonDB.GROUPDETAIL_COLGROUP+" = "+getGID());
                            }else {
                                main_db.execSQL("DELETE FROM "+ MyLuckypersonDB.TABLE_NORMAL+" WHERE "+MyLuckypersonDB.NORMAL_COLNAME+" = '"+na+"'");
                            }
                        }
                        // Rebuilds from what remains; once every listed name is gone, delete-all
                        // is hidden again.
                        LoadData();
                    }
                }).setNegativeButton(R.string.no,null).create().show();
            }
        });

    }

    private void makeT(String msg){
        Toast.makeText(Editlist.this,msg,Toast.LENGTH_SHORT).show();
    }

    /**
     * Each call closes the previous helper, opens a new helper and writable database, rebuilds
     * listname from the query, and redraws the buttons. The delete-all button is hidden when no
     * names remain.
     */
    private void LoadData(){
        // Closing the old helper before replacing it keeps at most one helper open per activity
        // across repeated reloads.
        if(lp_db != null) lp_db.close();
        lp_db = new MyLuckypersonDB(getApplicationContext());
        main_db = lp_db.getWritableDatabase();
        if(Group_setting()){
            // SELECT * also returns the id columns, so the name is read by column index looked up
            // by name rather than by position.
            main_cur = main_db.rawQuery("SELECT * FROM "+ MyLuckypersonDB.TABLE_GROUPDETAIL+" WHERE "+MyLuckypersonDB.GROUPDETAIL_COLGROUP+" = "+getGID(),null);
            listname = new ArrayList<String>();
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // body never runs and listname stays empty.
            for(main_cur.moveToFirst();!main_cur.isAfterLast();main_cur.moveToNext()){
                listname.add(main_cur.getString(main_cur.getColumnIndex(MyLuckypersonDB.GROUPDETAIL_COLNAME)));
            }
        }else {
            main_cur = main_db.rawQuery("SELECT * FROM " + MyLuckypersonDB.TABLE_NORMAL, null);
            listname = new ArrayList<String>();
            for (main_cur.moveToFirst(); !main_cur.isAfterLast(); main_cur.moveToNext()) {
                listname.add(main_cur.getString(main_cur.getColumnIndex(MyLuckypersonDB.NORMAL_COLNAME)));
            }
        }
        main_cur.close();
        gen_button();
        if(listname.size()<1){
            btn_delall.setVisibility(View.GONE);
        }else {
            btn_delall.setVisibility(View.VISIBLE);
        }
    }

    private void gen_button(){
        // Clears all existing buttons first, so after each reload the child index of a button
        // equals its index in listname.
        contain_name.removeAllViews();
        for (int i=0;i<listname.size();i++){
            final Button newlist = new Button(this);
            newlist.setText(listname.get(i));
            newlist.setLayoutParams(fill_layout);
            newlist.setPadding(20,20,20,20);
            // setTextSize with a plain float uses scaled pixels, so the 30 or 25 from setfont
            // follows the system text scale.
            newlist.setTextSize(font_size);
            newlist.setTextColor(Color.WHITE);
            newlist.setTypeface(main_font);
            newlist.setBackgroundColor(getResources().getColor(R.color.btn_color));
            // The index is captured for this button's dialog; it stays valid because every change
            // ends in LoadData, which rebuilds all buttons and their indices.
            final int pos = i;
            newlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final EditText edit_name = new EditText(Editlist.this);
                    edit_name.setHint(R.string.hint);
                    edit_name.setSingleLine(true);
                    edit_name.setFilters(new InputFilter[]{new InputFilter.LengthFilter(26)});
                    // Prefills the current name so the user edits it rather than retyping it.
                    edit_name.setText(newlist.getText().toString());

                    new AlertDialog.Builder(Editlist.this).setTitle(R.string.title_moddialog).setView(edit_name).setNegativeButton(R.string.cancle_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setNeutralButton(R.string.remove_moddialog,new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // List entry and view are dropped at the captured index first; the row
                            // is then deleted by the button's text, and LoadData rebuilds both
                            // from the table.
                            listname.remove(pos);
                            contain_name.removeViewAt(pos);
                            if(Group_setting()){
                                // Deletes every row of this group that has that name, not one row
                                // by id.
                                main_db.execSQL("DELETE FROM "+ MyLuckypersonDB.TABLE_GROUPDETAIL+" WHERE "+MyLuckypersonDB.GROUPDETAIL_COLNAME+" = '"+newlist.getText().toString()+"' AND "+MyLuckypersonDB.GROUPDETAIL_COLGROUP+" = "+getGID());
                            }else {
                                main_db.execSQL("DELETE FROM "+ MyLuckypersonDB.TABLE_NORMAL+" WHERE "+MyLuckypersonDB.NORMAL_COLNAME+" = '"+newlist.getText().toString()+"'");
                            }
                            LoadData();
                        }
                    }).setPositiveButton(R.string.apply_moddialog, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same rule as adding: empty text or a single quote is refused.
                            if(edit_name.getText().length()>0 && !edit_name.getText().toString().contains("'")){
                                // A name that another entry of this list already has is refused,
                                // as when adding.
                                if(listname.contains(edit_name.getText().toString()) && !edit_name.getText().toString().equals(newlist.getText().toString())){
                                    makeT(getResources().getString(R.string.al_have));
                                    return;
                                }
                                // An unchanged name passes the check above: renaming "Ann" to
                                // "Ann" equals the button's own text, so the update runs with the
                                // same value.
                                listname.set(pos,edit_name.getText().toString());
                                if(Group_setting()){
                                    // The WHERE clause uses the old name still shown on the
                                    // button, which is why setText comes only after this update.
                                    main_db.execSQL("UPDATE "+ MyLuckypersonDB.TABLE_GROUPDETAIL+" SET "+MyLuckypersonDB.GROUPDETAIL_COLNAME+" = '"+edit_name.getText().toString()+"' WHERE "+MyLuckypersonDB.GROUPDETAIL_COLNAME+" = '"+newlist.getText().toString()+"' AND "+MyLuckypersonDB.GROUPDETAIL_COLGROUP+" = "+getGID());
                                }else {
                                    main_db.execSQL("UPDATE " + MyLuckypersonDB.TABLE_NORMAL + " SET " + MyLuckypersonDB.NORMAL_COLNAME + " = '" + edit_name.getText().toString() + "' WHERE " + MyLuckypersonDB.NORMAL_COLNAME + " = '" + newlist.getText().toString()+"'");
                                }
                                newlist.setText(edit_name.getText().toString());
                                LoadData();
                            }else {
                                makeT(getResources().getString(R.string.alt_invalidname));
                            }
                        }
                    }).setCancelable(false).create().show();
                }
            });
            contain_name.addView(newlist);
        }
    }

    /**
     * Loads both fonts from assets on every call and returns one by preference code: "F2" gives
     * size 25, while "F1" and any other code give size 30.
     */
    private Typeface setfont(String font_set){
        max_font = Typeface.createFromAsset(getAssets(), "font/MAXPINJOHN.ttf");
        naipol_font = Typeface.createFromAsset(getAssets(), "font/Naipol.ttf");
        switch (font_set){
            case "F1":
                font_size = 30;
                return max_font;
            case "F2":
                font_size = 25;
                return naipol_font;
            default:
                font_size = 30;
                return max_font;
        }
    }

    /**
     * Defaults to false, which selects the single-name dialog.
     */
    private boolean O_MultipleName(){
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Add_more",false);
    }

    /**
     * Reads "group_id" from the intent extras; Bundle.getInt returns 0 when that key is absent.
     */
    private int getGID(){
        Bundle data = getIntent().getExtras();
        return data.getInt("group_id");
    }
    /**
     * Defaults to false, so the Normal table is used unless group mode is on.
     */
    private boolean Group_setting(){
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Group_setting",false);
    }
}
