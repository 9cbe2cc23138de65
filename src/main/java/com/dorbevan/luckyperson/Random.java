/*
 * Runs the draw screen: it loads a list of names from the app's SQLite tables, flashes random
 * names in tv_shName for about a second on each button press, and then settles on one. Two shared
 * preferences pick the path: Group_setting chooses between one named group and the Normal table,
 * and Unique_random (held in Repeated) chooses whether drawn names leave the list and how many
 * draws are allowed. onCreate reads both settings first. It then opens a non-cancelable setup
 * dialog, or in one case loads the names straight away, and each dialog fills listname and
 * lk_number before the draw button is used. The draw methods share listname, lk_number and
 * countclick through fields.
 */
package com.dorbevan.luckyperson;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class Random extends Activity {

    /**
     * One generator serves every draw, both for the flashing names and for the final pick.
     */
    java.util.Random random = new java.util.Random();
    ArrayList<String> listname,Checkname;
    boolean Repeated = false;
    /**
     * Count chosen in the group count picker; it is copied into lk_number only when the accept
     * button passes its checks.
     */
    int lucky_count = 0;
    /**
     * Gate flags for the group setup dialog: accept works only once a group, and in repeated mode
     * a count, has been picked.
     */
    boolean chkgroup_sltd = false,chkcount_sltd = false;
    /**
     * lk_number caps how many draws repeated mode allows, and countclick counts the draws made so
     * far; both start over at 1 and 0 when setup begins.
     */
    int lk_number = 1,countclick = 0;

    Button btn_random;

    TextView tv_shName;
    Typeface main_font;
    int size;
    int font_size;

    /**
     * Helper, database and cursor are fields so the dialog callbacks can reach them; the group
     * item callback queries main_db after the outer click handler has returned.
     */
    SQLiteDatabase main_db;
    MyLuckypersonDB lp_db;
    Cursor main_cur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.random);
        // Initialises the mobile ads library before the banner in this layout is asked to load a
        // request.
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView bannerAds = findViewById(R.id.banner_in_random);
        bannerAds.loadAd(adRequest);

        Checkname = new ArrayList<String>();
        SharedPreferences main_sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Must run before Cast_View, which applies main_font to the name view and the draw button.
        main_font = setfont(main_sp.getString("font_setting","F1")); // load font from settings

        // get id from layout
        Cast_View();

        listname = new ArrayList<String>();
        listname.clear(); // clear data in listname if data is exist
        // Repeated has to be read before the branches below, because it chooses which setup dialog
        // is built and how later clicks draw.
        RepeatedFunction();

        if(Group_setting()) { // Group -> true and normal -> false

            if (Repeated) { /////// true -> repeated

                countclick = 0;
                lk_number = 1;
                // load_data puts a new empty list in listname, so the group picker below has to
                // fill it before any draw.
                load_data("GROUP");

                final Dialog init_altgroup = new Dialog(Random.this);
                init_altgroup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                init_altgroup.setContentView(R.layout.alt_sortandgroup);
                init_altgroup.setCancelable(false);
                Button btn_slt_group = init_altgroup.findViewById(R.id.btn_alt_selectgroup);
                final Button btn_slt_count = init_altgroup.findViewById(R.id.btn_alt_selectnumluck);
                Button btn_accept = init_altgroup.findViewById(R.id.btn_accept);
                Button btn_cancel = init_altgroup.findViewById(R.id.btn_cancel);

                // Builds the group chooser from every mGroup row. It resets lk_number and both
                // flags, so choosing again also forces a new count.
                btn_slt_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lk_number = 1;
                        chkgroup_sltd = false;
                        chkcount_sltd = false;
                        int count_row = 0;
                        lp_db = new MyLuckypersonDB(getApplicationContext());
                        main_db = lp_db.getReadableDatabase();
                        main_cur = main_db.rawQuery("SELECT * FROM mGroup",null);
                        main_cur.moveToFirst();
                        // Names and ids go into parallel arrays in cursor order, so the list index
                        // `which` finds a group's id. For example, rows (g_id 4, "A") and (g_id 9,
                        // "B") give Group_list ["A","B"] and Group_id [4,9].
                        String [] Group_list = new String[main_cur.getCount()];
                        int [] Group_id = new int[main_cur.getCount()];
                        while (!main_cur.isAfterLast()) {
                            Group_list[count_row] = main_cur.getString(main_cur.getColumnIndex("name"));
                            Group_id[count_row] = main_cur.getInt(main_cur.getColumnIndex("g_id"));
                            main_cur.moveToNext();
                            count_row++;
                        }
                        main_cur.close();

                        new AlertDialog.Builder(Random.this)
                                .setTitle(getResources().getString(R.string.selectgroup))
                                .setCancelable(false)
                                .setItems(Group_list, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, final int which) {
                                        // Finds the id of the tapped group by its position in the
                                        // list.
                                        final String sltd_groupname = Group_list[which];
                                        final int sltd_id = Group_id[which];
                                        // Uses the same main_db that the outer handler opened; the
                                        // database is closed only at the end of this callback.
                                        Cursor child = main_db.rawQuery("SELECT name FROM Group_detail WHERE group_id = "+sltd_id,null);
                                        // A group with members replaces listname with their names.
                                        // The count button text is reset because the old count may
                                        // be larger than the new group.
                                        if(child.getCount() > 0){
                                            child.moveToFirst();
                                            listname.clear();
                                            while (!child.isAfterLast()){
                                                listname.add(child.getString(child.getColumnIndex("name")));
                                                child.moveToNext();
                                            }
                                            btn_slt_group.setText(sltd_groupname);
                                            btn_slt_count.setText(getResources().getString(R.string.selectnumber));
                                            chkgroup_sltd = true;
                                            chkcount_sltd = false;
                                        } else {
                                            // An empty group leaves listname and the flags as they
                                            // were and offers to open Editlist for that group's
                                            // id.
                                            AlertDialog.Builder dialog1 = new AlertDialog.Builder(Random.this);
                                            dialog1.setTitle(getResources().getString(R.string.nothavelist));
                                            dialog1.setPositiveButton(getResources().getString(R.string.add_name), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent_editlist = new Intent(Random.this,Editlist.class);
                                                    intent_editlist.putExtra("group_id",sltd_id);
                                                    startActivity(intent_editlist);
                                                }
                                            });
                                            dialog1.create().show();
                                        }
                                        child.close();
                                        lp_db.close();
                                    }
                                }).create().show();
                    }
                });

                // Cancel returns to MainActivity and finishes this screen, so no draw happens
                // without setup.
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent_main = new Intent(Random.this,MainActivity.class);
                        startActivity(intent_main);
                        finish();
                    }
                });

                btn_slt_count.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(chkgroup_sltd) {
                            // Offers counts from 1 to the size of the chosen group. A group of 3
                            // names shows "1","2","3", so lk_number can never be more than the
                            // number of names that can be removed.
                            String [] slt_count = new String[listname.size()];
                            for (int num = 0;num<listname.size();num++) {
                                slt_count[num] = Integer.toString(num + 1);
                            }
                            new AlertDialog.Builder(Random.this)
                                    .setCancelable(false)
                                    .setItems(slt_count, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            btn_slt_count.setText(slt_count[which]);
                                            // The label is parsed back to an int; the labels are
                                            // always num + 1, so this gives the chosen position +
                                            // 1.
                                            lucky_count = Integer.parseInt(slt_count[which]);
                                            dialog.dismiss();
                                            chkcount_sltd = true;
                                        }
                                    }).create().show();
                        } else {
                            Toast.makeText(Random.this,getResources().getString(R.string.pls_slt_group),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                btn_accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both a group and a count are needed. Only then does lk_number take the
                        // chosen count and the dialog close.
                        if(chkcount_sltd && chkgroup_sltd) {
                            lk_number = lucky_count;
                            init_altgroup.dismiss();
                        } else {
                            Toast.makeText(Random.this,getResources().getString(R.string.warnslt),Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                init_altgroup.show();
            } else { /////////////// false -> no repeated

                final Dialog init_altgroup = new Dialog(Random.this);
                init_altgroup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                init_altgroup.setContentView(R.layout.alt_sltgroup);
                init_altgroup.setCancelable(false);
                Button btn_slt_group = init_altgroup.findViewById(R.id.btn_alt_selectgroup);
                Button btn_accept = init_altgroup.findViewById(R.id.btn_accept);
                Button btn_cancel = init_altgroup.findViewById(R.id.btn_cancel);

                // The group chooser in no-repeat mode works like the repeated one, but it asks for
                // no count, so lk_number stays at 1 and no count flag is used.
                btn_slt_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lk_number = 1;
                        chkgroup_sltd = false;
                        int count_row = 0;
                        lp_db = new MyLuckypersonDB(getApplicationContext());
                        main_db = lp_db.getReadableDatabase();
                        main_cur = main_db.rawQuery("SELECT * FROM mGroup",null);
                        main_cur.moveToFirst();
                        String [] Group_list = new String[main_cur.getCount()];
                        int [] Group_id = new int[main_cur.getCount()];
                        while (!main_cur.isAfterLast()) {
                            Group_list[count_row] = main_cur.getString(main_cur.getColumnIndex("name"));
                            Group_id[count_row] = main_cur.getInt(main_cur.getColumnIndex("g_id"));
                            main_cur.moveToNext();
                            count_row++;
                        }
                        main_cur.close();
                        new AlertDialog.Builder(Random.this)
                                .setTitle(getResources().getString(R.string.selectgroup))
                                .setCancelable(false)
                                .setItems(Group_list, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, final int which) {
                                        final String sltd_groupname = Group_list[which];
                                        final int sltd_id = Group_id[which];
                                        Cursor child = main_db.rawQuery("SELECT name FROM Group_detail WHERE group_id = "+sltd_id,null);
                                        if(child.getCount() > 0){
                                            child.moveToFirst();
                                            listname.clear();
                                            while (!child.isAfterLast()){
                                                listname.add(child.getString(child.getColumnIndex("name")));
                                                child.moveToNext();
                                            }
                                            btn_slt_group.setText(sltd_groupname);
                                            chkgroup_sltd = true;
                                        } else {
                                            AlertDialog.Builder dialog1 = new AlertDialog.Builder(Random.this);
                                            dialog1.setTitle(getResources().getString(R.string.nothavelist));
                                            dialog1.setPositiveButton(getResources().getString(R.string.add_name), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Intent intent_editlist = new Intent(Random.this,Editlist.class);
                                                    intent_editlist.putExtra("group_id",sltd_id);
                                                    startActivity(intent_editlist);
                                                }
                                            });
                                            dialog1.create().show();
                                        }
                                        child.close();
                                        lp_db.close();
                                    }
                                }).create().show();
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent_main = new Intent(Random.this,MainActivity.class);
                        startActivity(intent_main);
                        finish();
                    }
                });
                btn_accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only a group with at least one member sets chkgroup_sltd, so the dialog
                        // cannot close on an empty list.
                        if(chkgroup_sltd) {
                            init_altgroup.dismiss();
                        } else {
                            Toast.makeText(Random.this,getResources().getString(R.string.warnslt),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                init_altgroup.show();
            }
        } else { /////////// normal

            if (Repeated) {/////// true -> repeated
                lk_number = 1;
                countclick = 0;
                load_data("NORMAL");

                // Normal repeated setup: plus and minus buttons set lk_number, and accept loads
                // every name from the Normal table.
                final Dialog init_alt = new Dialog(Random.this);
                init_alt.requestWindowFeature(Window.FEATURE_NO_TITLE);
                init_alt.setContentView(R.layout.alt_sort);
                init_alt.setCancelable(false);
                final Button btn_decrease = init_alt.findViewById(R.id.btn_decrease);
                final Button btn_increase = init_alt.findViewById(R.id.btn_increase);
                Button btn_accept = init_alt.findViewById(R.id.btn_accept);
                Button btn_cancel = init_alt.findViewById(R.id.btn_cancel);
                final TextView sh_numluck = init_alt.findViewById(R.id.sh_numluck);
                sh_numluck.setText(Integer.toString(lk_number));

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent_main = new Intent(Random.this,MainActivity.class);
                        startActivity(intent_main);
                        finish();
                    }
                });

                btn_decrease.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The floor is 1, so at least one draw is always allowed.
                        if (lk_number > 1){
                            lk_number--;
                            sh_numluck.setText(Integer.toString(lk_number));
                        }
                    }
                });

                btn_increase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The table is queried on each press so the ceiling is the current number
                        // of Normal rows. With 4 rows, lk_number stops at 4.
                        lp_db = new MyLuckypersonDB(getApplicationContext());
                        main_db = lp_db.getReadableDatabase();
                        main_cur = main_db.rawQuery("SELECT * FROM Normal", null);
                        main_cur.moveToFirst();
                        if (lk_number < main_cur.getCount()) {
                            lk_number++;
                            sh_numluck.setText(Integer.toString(lk_number));
                        }
                        main_cur.close();
                        lp_db.close();
                    }
                });

                btn_accept.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Names are loaded only on accept, replacing the list that load_data
                        // emptied; the dialog cannot be cancelled, so this or cancel must run.
                        lp_db = new MyLuckypersonDB(getApplicationContext());
                        main_db = lp_db.getReadableDatabase();
                        main_cur = main_db.rawQuery("SELECT * FROM Normal", null);
                        main_cur.moveToFirst();
                        listname.clear();
                        while (!main_cur.isAfterLast()) {
                            listname.add(main_cur.getString(main_cur.getColumnIndex("name")));
                            main_cur.moveToNext();
                        }
                        main_cur.close();
                        lp_db.close();
                        init_alt.dismiss();
                    }
                });

                init_alt.show();
            } else { //////////// false -> no repeated

                // Normal no-repeat mode needs no dialog and loads all Normal names at once.
                lp_db = new MyLuckypersonDB(getApplicationContext());
                main_db = lp_db.getReadableDatabase();
                main_cur = main_db.rawQuery("SELECT * FROM Normal",null);
                main_cur.moveToFirst();
                listname.clear();
                while (!main_cur.isAfterLast()) {
                    listname.add(main_cur.getString(main_cur.getColumnIndex("name")));
                    main_cur.moveToNext();
                }
                main_cur.close();
                lp_db.close();
            }
        }

        // btn random click
        btn_random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In repeated mode countclick is raised before the draw, so the first press is
                // draw 1 and is checked against lk_number.
                if(Repeated) {
                    countclick++;
                    random_number();
                } else {
                    random_number_nonRepeated();
                }
            }
        });

    }

    private void sh_dialog(){
        if(Check_sortlist()) {
            new AlertDialog.Builder(Random.this)
                    .setTitle(getResources().getString(R.string.asktitle))
                    .setCancelable(false)
                    .setNeutralButton(getResources().getString(R.string.accept_text), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create().show();
        }
    }

    private void load_data(String sort_setting){

        listname = new ArrayList<String>();
        listname.clear(); // clear data in listname array list

        switch (sort_setting){
            case "NORMAL": // normal sort setting
                break;
            case "GROUP": // group sort setting
                break;
            default:
                break;
        }

    }

    private void Cast_View() {
        tv_shName = findViewById(R.id.tv_shName);
        tv_shName.setTypeface(main_font);
        tv_shName.setText("");

        btn_random = findViewById(R.id.btn_random);
        btn_random.setTypeface(main_font);
    }

    /**
     * Draw for repeated mode: flashes names for about a second, then picks one, shows it and
     * removes it from listname. Once countclick goes past lk_number it shows the out-of-list
     * message. For example, with lk_number 2, presses 1 and 2 each remove a name, and press 3
     * (countclick 3) shows the message.
     */
    private void random_number() {

            // 1100 ms at a 100 ms interval gives about ten ticks before onFinish.
            new CountDownTimer(1100, 100) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // While draws remain and names exist, each tick shows a random name and
                    // disables the view. Otherwise onFinish is called from inside the tick.
                    if(countclick <= lk_number && listname.size() > 0) {
                        tv_shName.setText(listname.get(random.nextInt(listname.size())));
                        tv_shName.setEnabled(false);
                    } else onFinish();
                }

                @Override
                public void onFinish() {
                    if (countclick <= lk_number) {
                        if (Repeated) { // set repeated
                            if (listname.size() > 0) {
                                // The final name is a new random pick and not the last flashed
                                // name; CheckRepeatedName shows it and removes it.
                                CheckRepeatedName(listname.get(random.nextInt(listname.size())));
                            } else {
                                // Reached when the list is empty; the out-of-list message depends
                                // on Check_sortlist returning false.
                                if (!Check_sortlist()) {
                                    AlertDialog.Builder d = new AlertDialog.Builder(Random.this);
                                    d.setCancelable(true);
                                    d.setMessage(R.string.outoflist).show();
                                    this.cancel(); // stop the timer
                                }
                            }
                        }
                    } else {
                        // Too many draws for lk_number: shows the out-of-list message and stops
                        // the timer so no more ticks flash names.
                        AlertDialog.Builder d = new AlertDialog.Builder(Random.this);
                        d.setCancelable(true);
                        d.setMessage(R.string.outoflist).show();
                        this.cancel(); // stop the timer
                    }
                    // Enables the view again on every finish path, including the early call from
                    // onTick.
                    tv_shName.setEnabled(true);
                }
            }.start();
    }

    /**
     * Draw for no-repeat mode: the flashing names are the only output, so the last flashed name
     * stays on screen. Nothing is removed and there is no draw limit.
     */
    private void random_number_nonRepeated() {

        new CountDownTimer(1100, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // An empty list skips the flash and goes straight to onFinish.
                if (listname.size() > 0) {
                    tv_shName.setText(listname.get(random.nextInt(listname.size())));
                    tv_shName.setEnabled(false);
                } else onFinish();
            }

            @Override
            public void onFinish() {
                tv_shName.setEnabled(true);
            }
        }.start();
    }

    /**
     * Removes the first entry equal to getName and shows it; if a name appears twice, only one
     * copy goes per draw.
     */
    private void CheckRepeatedName(String getName){
        for (int count = 0;count<listname.size();count++) {
            if(listname.get(count).equals(getName)){
                listname.remove(count);
                tv_shName.setText(getName);
                // Setting count to the size ends the loop after the removal, so the shifted list
                // is not scanned again.
                count = listname.size();
            }
        }
    }

    private void RepeatedFunction(){
        SharedPreferences repeat_set = PreferenceManager.getDefaultSharedPreferences(Random.this);
        // A missing preference counts as true, so repeated mode is the default.
        Repeated = repeat_set.getBoolean("Unique_random", true);
    }

    /**
     * Both asset fonts are loaded on every call. The key sets font_size as a side effect: "F2"
     * gives Naipol at 25, and "F1" or any other key gives MAXPINJOHN at 30.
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

    private boolean Check_sortlist(){
        boolean file_alt = false;
        switch (Group_setting()?"GROUP":"NORMAL") {
            case "NORMAL": // normal sort setting
                break;
            case "GROUP": // group sort setting
                break;
            default:
                break;
        }

        return file_alt;
    }

    /**
     * A missing preference means normal mode, so the group dialogs appear only after the setting
     * is turned on.
     */
    private boolean Group_setting(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        return sp.getBoolean("Group_setting",false);
    }
}
