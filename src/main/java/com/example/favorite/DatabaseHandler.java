/*
 * Stores favorite entries in a single SQLite table through SQLiteOpenHelper, turning Pojo objects
 * into rows and rows back into Pojo lists. AddtoFavorite inserts, getAllData and getFavRow read,
 * and RemoveFav deletes by the vid column, each getting the writable database from the helper.
 * Reads take columns by position, so they depend on the column order set in onCreate. The nested
 * DatabaseManager enum holds one shared helper and open database, with a flag tracking whether it
 * is closed.
 */
package com.example.favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper
{
    private static final String Enable = "categoryenable";
    private static final String KEY_VID = "vid";
    private static final String KEY_ID = "id";
    private static final String KEY_CAT_ID = "categoryid";
    private static final String KEY_CAT_SECTION = "categorysection";
    private static final String KEY_CAT_NAME = "categoryname";
    private static final String KEY_CAT_IMF_URL = "categoryimageurl";
    private static final String KEY_CAT_IMF_LNK = "categoryimagelink";
    private static final String TABLE_NAME = "Favorite";
    /**
     * Raising this value makes the framework call onUpgrade on existing installs, which drops and
     * recreates the table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "AddtoFav";

    public DatabaseHandler(Context mContext)
    {
        super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // This column order fixes positions 0 to 7 read back in getAllData and getFavRow; id as
        // INTEGER PRIMARY KEY lets SQLite assign the key when an insert leaves it out.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_VID + " TEXT," + KEY_CAT_ID + " TEXT," + KEY_CAT_NAME + " TEXT," + KEY_CAT_IMF_URL + " TEXT," + KEY_CAT_IMF_LNK + " TEXT," + KEY_CAT_SECTION + " TEXT," + Enable + " TEXT" + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // No data is carried over: every saved favorite is removed before the empty table is
        // recreated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void AddtoFavorite(Pojo pojo)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        // id is not put, so SQLite gives the row its own key; with no unique constraint, a vid
        // already stored is inserted again as a second row.
        ContentValues values = new ContentValues();
        values.put(KEY_VID, pojo.getVId());
        values.put(KEY_CAT_ID, pojo.getCategoryId());
        values.put(KEY_CAT_NAME, pojo.getCategoryName());
        values.put(KEY_CAT_IMF_URL, pojo.getCategoryImageurl());
        values.put(KEY_CAT_IMF_LNK, pojo.getCategoryImageLink());
        values.put(KEY_CAT_SECTION, pojo.getCategorySection());
        values.put(Enable, pojo.getEnable());
        db.insert(TABLE_NAME, null, values);
        db.close();
    }


    public List<Pojo> getAllData()
    {
        List<Pojo> dataList = new ArrayList<Pojo>();
        // Highest id first, so rows given later keys come before earlier ones.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME +" order by id desc";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // An empty table makes moveToFirst return false, and an empty list is returned.
        if (cursor.moveToFirst()) {
            do {
                Pojo movieInfo = new Pojo();
                // Column 0 is the integer key, read as text and parsed back to an int.
                movieInfo.setId(Integer.parseInt(cursor.getString(0)));
                movieInfo.setVId(cursor.getString(1));
                movieInfo.setCategoryId(cursor.getString(2));
                movieInfo.setCategoryName(cursor.getString(3));
                movieInfo.setCategoryImageurl(cursor.getString(4));
                movieInfo.setCategoryImageLink(cursor.getString(5));
                movieInfo.setCategorySection(cursor.getString(6));
                movieInfo.setEnable(cursor.getString(7));
                dataList.add(movieInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return dataList;
    }

    public List<Pojo> getFavRow(int CategoryId,String section) {
        List<Pojo> dataList = new ArrayList<Pojo>();
        // CategoryId is written into the SQL text while section is bound as a parameter; for 5 and
        // "movies" the query becomes WHERE categoryid=5 AND categorysection = ? with "movies"
        // bound.
        String selectQuery = "SELECT  * FROM " + TABLE_NAME +" WHERE "+ KEY_CAT_ID +"="+CategoryId+" AND "+ KEY_CAT_SECTION + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // String.valueOf turns a null section into the text "null", which then becomes the bound
        // value.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(section)});
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Pojo movieInfo = new Pojo();
                movieInfo.setId(Integer.parseInt(cursor.getString(0)));
                movieInfo.setVId(cursor.getString(1));
                movieInfo.setCategoryId(cursor.getString(2));
                movieInfo.setCategoryName(cursor.getString(3));
                movieInfo.setCategoryImageurl(cursor.getString(4));
                movieInfo.setCategoryImageLink(cursor.getString(5));
                movieInfo.setCategorySection(cursor.getString(6));
                movieInfo.setEnable(cursor.getString(7));
                dataList.add(movieInfo);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return dataList;
    }

    public void RemoveFav(Pojo movieItem) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row whose vid matches, so repeated inserts of the same vid all go at once.
        db.delete(TABLE_NAME, KEY_VID + " = ?",
                new String[]{String.valueOf(movieItem.getVId())});
        db.close();
    }

    public  enum DatabaseManager {

        /**
         * A single enum constant gives one shared instance for the whole process.
         */
        INSTANCE;

        /**
         * Starts true, so the first init opens the database.
         */
        private boolean isDbClosed = true;
        DatabaseHandler dbHelper;
        private SQLiteDatabase db;

        public void init(Context context) {

            dbHelper = new DatabaseHandler(context);

            // The database is opened only while flagged closed; a later init still builds a new
            // helper but keeps the database already open.
            if (isDbClosed) {
                isDbClosed = false;
                db = dbHelper.getWritableDatabase();
            }
        }

        public boolean isDatabaseClosed() {
            return isDbClosed;
        }

        public void closeDatabase() {

            // Does nothing if already closed or never opened; otherwise marks the flag closed and
            // closes the database and helper, so a later init reopens them.
            if (!isDbClosed && db != null) {
                isDbClosed = true;
                db.close();
                dbHelper.close();
            }
        }



    }
}
