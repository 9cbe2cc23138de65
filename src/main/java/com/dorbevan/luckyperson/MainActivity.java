/*
 * Start screen that applies the chosen font to its buttons and title, shows a suggestion dialog on
 * creation and routes taps by the "Group_setting" preference. The random button queries the active
 * table (mGroup in group mode, Normal otherwise) through a readable database opened in onCreate.
 * If that table has rows it starts Random, otherwise it offers the matching editor. The edit
 * button opens Editgroup or Editlist by the same preference, and the settings button opens
 * Setting_app. onResume rereads the font preference so a change made in settings shows on return.
 */
package com.dorbevan.luckyperson;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends Activity {

    Button btn_random,btn_el,btn_setting;
    /**
     * The database stays open for the activity's life; m_cur holds the latest random-button query
     * and is closed on the next tap.
     */
    SQLiteDatabase m_db;
    Cursor m_cur;
    MyLuckypersonDB my_db;
    Typeface main_font = null;
    int font_size = 0;
    TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Initializes the mobile ads SDK with the app id and loads the banner shown on this
        // screen.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdRequest adRequest_layout1 = new AdRequest.Builder().build();
        AdView banner_main = findViewById(R.id.banner_in_grouplist);
        banner_main.loadAd(adRequest_layout1);


        btn_random = findViewById(R.id.btn_random);
        btn_el = findViewById(R.id.btn_el);
        btn_setting = findViewById(R.id.btn_moreapp);
        title = findViewById(R.id.title);

        // TURN ON DATABASE
        my_db = new MyLuckypersonDB(this);
        // A readable database suffices because this screen only runs SELECT queries.
        m_db = my_db.getReadableDatabase();


        // Must run before ShowDialog, which styles the dialog with main_font, and before the
        // setTextSize calls that read font_size.
        main_font = setfont(PreferenceManager.getDefaultSharedPreferences(this).getString("font_setting","F1"));

        // Shown on every onCreate, including when the activity is recreated.
        ShowDialog();

        btn_random.setTypeface(main_font);
        btn_random.setTextSize(font_size);
        btn_el.setTypeface(main_font);
        btn_el.setTextSize(font_size);
        btn_setting.setTypeface(main_font);
        btn_setting.setTextSize(font_size);
        title.setTypeface(main_font);

        btn_random.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The random draw opens only when the active table has at least one row. Otherwise
                // the user is offered the matching editor. The previous tap's cursor is closed
                // first.
                if(m_cur != null) m_cur.close();
                if(Group_setting()){
                    m_cur = m_db.rawQuery("SELECT * FROM "+ MyLuckypersonDB.TABLE_GROUP,null);
                    m_cur.moveToFirst();
                    if(m_cur.getCount()>0){
                        startActivity(new Intent(MainActivity.this,Random.class));
                    }else {
                        new AlertDialog.Builder(MainActivity.this).setTitle(getResources().getString(R.string.nothaveagroup)).setCancelable(true).setPositiveButton(getResources().getString(R.string.add_group), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(MainActivity.this,Editgroup.class));
                                // Closes this screen after opening the group editor, while the
                                // list-editor path below leaves it on the back stack.
                                finish();
                            }
                        }).create().show();
                    }
                }else {
                    m_cur = m_db.rawQuery("SELECT * FROM "+ MyLuckypersonDB.TABLE_NORMAL,null);
                    m_cur.moveToFirst();
                    if(m_cur.getCount()>0){
                        startActivity(new Intent(MainActivity.this,Random.class));
                    }else {
                        new AlertDialog.Builder(MainActivity.this).setTitle(getResources().getString(R.string.nothavealist)).setCancelable(true).setPositiveButton(getResources().getString(R.string.add_name), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(MainActivity.this,Editlist.class));
                            }
                        }).create().show();
                    }
                }
            }
        });

        btn_el.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Group_setting()){
                    startActivity(new Intent(MainActivity.this,Editgroup.class));
                }else {
                    startActivity(new Intent(MainActivity.this,Editlist.class));
                }
            }
        });

        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this,Setting_app.class));
            }
        });

    }

    /**
     * Same mapping as in Editlist: "F2" gives size 25 and a different face, and "F1" or any other
     * code gives size 30.
     */
    private Typeface setfont(String font_set){
        Typeface max_font =  Typeface.createFromAsset(getAssets(), "font/MAXPINJOHN.ttf");
        Typeface naipol_font = Typeface.createFromAsset(getAssets(), "font/Naipol.ttf");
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

    private boolean Group_setting(){
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Group_setting",false);
    }

    /**
     * Opens a store listing through a view intent limited by setPackage to the store app's
     * package.
     */
    private void OpenSuggestApp(){
        Intent open_app = new Intent(Intent.ACTION_VIEW);
        open_app.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.Frostabyte.RandomAllInOne"));
        open_app.setPackage("com.android.vending");
        startActivity(open_app);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads the font preference so a change made in settings shows on return; only the
        // typeface is reapplied here, not the text size.
        main_font = setfont(PreferenceManager.getDefaultSharedPreferences(this).getString("font_setting","F1"));
        btn_random.setTypeface(main_font);
        btn_el.setTypeface(main_font);
        btn_setting.setTypeface(main_font);
        title.setTypeface(main_font);
    }

    /**
     * Builds a dialog without a title bar from suggest_dialog. Close cancels it, while try opens
     * the store listing and leaves the dialog open behind it.
     */
    public void ShowDialog(){

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.suggest_dialog);

        Button btn_close = dialog.findViewById(R.id.btn_close);
        Button btn_try = dialog.findViewById(R.id.btn_try);
        TextView txt_ad = dialog.findViewById(R.id.txt_sug);

        btn_close.setTypeface(main_font);
        btn_try.setTypeface(main_font);
        txt_ad.setTypeface(main_font);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_try.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenSuggestApp();
            }
        });
        dialog.show();
    }
}
