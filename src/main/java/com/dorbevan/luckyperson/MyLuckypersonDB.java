/*
 * SQLiteOpenHelper for the database "Luckyperson", with three tables: Normal for the plain name
 * list, mGroup for group names and Group_detail for names tied to a group through group_id.
 * onCreate builds the schema and seeds one group. onUpgrade drops all three tables and calls
 * onCreate, so an upgrade discards every stored name.
 */
package com.dorbevan.luckyperson;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyLuckypersonDB extends SQLiteOpenHelper{
    // Databases
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "Luckyperson";

    //Global 1
    public static final String TABLE_NORMAL = "Normal";
    public static final String NORMAL_COLNAME = "name";
    public static final String NORMAL_COLID = "n_id";

    //Global 2
    public static final String TABLE_GROUP = "mGroup";
    public static final String GROUP_COLNAME = "name";
    public static final String GROUP_COLID = "g_id";

    //Group Detail
    public static final String TABLE_GROUPDETAIL = "Group_detail";
    public static final String GROUPDETAIL_COLNAME = "name";
    /**
     * Holds a group id that Editlist filters by; no foreign key constraint ties it to mGroup rows.
     */
    public static final String GROUPDETAIL_COLGROUP = "group_id";
    public static final String GROUPDETAIL_COLID = "gd_id";

    public MyLuckypersonDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE "+TABLE_NORMAL+" ( "+NORMAL_COLID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+NORMAL_COLNAME+" TEXT);");

        db.execSQL("CREATE TABLE "+TABLE_GROUP+" ( "+GROUP_COLID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+GROUP_COLNAME+" TEXT);");

        db.execSQL("CREATE TABLE "+TABLE_GROUPDETAIL+" ( "+GROUPDETAIL_COLID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+GROUPDETAIL_COLNAME+" TEXT, "+GROUPDETAIL_COLGROUP+" INTEGER NOT NULL);1");
        // Seeds one group so that in group mode the random button on the main screen finds a row
        // in mGroup.
        db.execSQL("INSERT INTO "+TABLE_GROUP+" VALUES(null,'TEST1')");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_NORMAL);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_GROUP);
        db.execSQL("DROP TABLE IF EXISTS "+TABLE_GROUPDETAIL);
        // Rebuilds the empty schema and the seeded group after the drops.
        onCreate(db);
    }


}
