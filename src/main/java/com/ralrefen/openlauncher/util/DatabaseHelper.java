/*
 * Keeps every launcher item as one row of a single SQLite table: page, cell, span, a position tag
 * and the launch intent as its uri string. HomeActivity.placeAllApps reads the desktop with
 * getDesktop, deletes tiles of removed apps with deleteItemByIntent and adds the new ones with
 * saveItem, so each refresh runs read, then deletes, then inserts. The schema is made on first
 * open and has no migration path.
 */
package com.ralrefen.openlauncher.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralrefen.openlauncher.model.Item;

import java.util.ArrayList;
import java.util.List;

/**
 * The desktop items of the launcher ("launcher.db", table "item"), reached through
 * HomeActivity._db. Values always go in as parameters.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "launcher.db";
    /**
     * Changing this makes existing installs run onUpgrade on their next open.
     */
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_ITEM = "item";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_LABEL = "label";
    private static final String COLUMN_INTENT = "intent";
    private static final String COLUMN_PAGE = "page";
    private static final String COLUMN_X = "x";
    private static final String COLUMN_Y = "y";
    private static final String COLUMN_SPAN_X = "span_x";
    private static final String COLUMN_SPAN_Y = "span_y";
    /**
     * Holds the ItemPosition enum name; getDesktop reads only rows whose value is Desktop.
     */
    private static final String COLUMN_POSITION = "position";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_ITEM + " ("
                + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_LABEL + " TEXT, "
                + COLUMN_INTENT + " TEXT, "
                + COLUMN_PAGE + " INTEGER, "
                + COLUMN_X + " INTEGER, "
                + COLUMN_Y + " INTEGER, "
                + COLUMN_SPAN_X + " INTEGER, "
                + COLUMN_SPAN_Y + " INTEGER, "
                + COLUMN_POSITION + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every saved item is lost; on the next refresh placeAllApps finds no tiles and lays out
        // all apps again from cell 0.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ITEM);
        onCreate(db);
    }

    /**
     * The desktop as pages of items; the list index is the page number (a page without items is
     * an empty list), each page in row then column order. No items gives an empty list.
     */
    public List<List<Item>> getDesktop() {
        List<List<Item>> pages = new ArrayList<>();
        // Sorting by page, y, x, then _id gives row then column order, and items sharing a cell
        // come out in insertion order.
        Cursor cursor = getReadableDatabase().query(TABLE_ITEM, null, COLUMN_POSITION + " = ?",
                new String[]{Definitions.ItemPosition.Desktop.name()}, null, null,
                COLUMN_PAGE + ", " + COLUMN_Y + ", " + COLUMN_X + ", " + COLUMN_ID);
        try {
            while (cursor.moveToNext()) {
                int page = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PAGE));
                // Pads skipped pages with empty lists so the index stays the page number; rows
                // only on page 2 give [[], [], [items]].
                while (pages.size() <= page) {
                    pages.add(new ArrayList<Item>());
                }
                Item item = new Item();
                item._id = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_ID));
                item._label = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_LABEL));
                // A stored string that does not parse yields an item whose _intent is null.
                item._intent = Tool.getIntentFromString(cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_INTENT)));
                item._x = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_X));
                item._y = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_Y));
                item._spanX = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SPAN_X));
                item._spanY = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SPAN_Y));
                pages.get(page).add(item);
            }
        } finally {
            // Runs even when getColumnIndexOrThrow throws for a missing column.
            cursor.close();
        }
        return pages;
    }

    /**
     * Adds the item at its _x/_y on the given page and sets its _id to the new row.
     */
    public void saveItem(Item item, int page, Definitions.ItemPosition position) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_LABEL, item._label);
        values.put(COLUMN_INTENT, Tool.getIntentAsString(item._intent));
        values.put(COLUMN_PAGE, page);
        values.put(COLUMN_X, item._x);
        values.put(COLUMN_Y, item._y);
        values.put(COLUMN_SPAN_X, item._spanX);
        values.put(COLUMN_SPAN_Y, item._spanY);
        values.put(COLUMN_POSITION, position.name());
        // insert returns -1 when the row is not written, and that value then becomes _id.
        item._id = getWritableDatabase().insert(TABLE_ITEM, null, values);
    }

    /**
     * Deletes every item whose saved intent string equals intentString.
     */
    public void deleteItemByIntent(String intentString) {
        // Exact text match, so it only finds rows whose intent was written by the same
        // getIntentAsString form; rows of any position are deleted.
        getWritableDatabase().delete(TABLE_ITEM, COLUMN_INTENT + " = ?", new String[]{intentString});
    }
}
