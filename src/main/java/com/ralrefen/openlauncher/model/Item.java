package com.ralrefen.openlauncher.model;

import android.content.Intent;

import com.ralrefen.openlauncher.util.Tool;

/**
 * A desktop item: an app's label and launch intent at cell _x (column), _y (row) of its page.
 */
public class Item {
    /** Row id in HomeActivity._db, 0 until the item is saved. */
    public long _id;
    public String _label;
    public Intent _intent;
    public int _x;
    public int _y;
    public int _spanX = 1;
    public int _spanY = 1;

    public static Item newAppItem(App app) {
        Item item = new Item();
        item._label = app.getLabel();
        item._intent = Tool.getIntentFromApp(app);
        return item;
    }
}
