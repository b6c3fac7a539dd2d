/*
 * Hides or restores an installed app on the home screen by package name, matching apps whose
 * component name contains that string. Both methods first edit the hidden-apps list in
 * AppSettings, then act on HomeActivity._db, which must be non-null or they return early.
 * removeFromDesk deletes the desktop items whose intent matches a matching app. addToDesk places
 * one new 1x1 item next to an existing item, or else at (0,0) on a page after the last. Both call
 * init() on AppManager after changing the database.
 */
package com.ralrefen.openlauncher.util;

import android.util.Log;

import com.ralrefen.openlauncher.AppObject;
import com.ralrefen.openlauncher.activity.HomeActivity;
import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;

import java.util.ArrayList;
import java.util.List;

public class DeskTopUtils {
    /**
     * The hidden list is read before the null check, but a null _db returns before anything is
     * saved.
     */
    static public void removeFromDesk(String pkg) {
        Log.d("DeskTopUtils", "remove local app from desk pkg:" + pkg);
        ArrayList<String> hiddenApps = AppSettings.get().getHiddenAppsList();
        if (HomeActivity._db == null) {
            return;
        }
        // pkg is appended even if it is already present, and it is saved before any app is known
        // to match.
        hiddenApps.add(pkg);
        AppSettings.get().setHiddenAppsList(hiddenApps);

        //remove icon from desk
        List<App> apps = AppManager.getInstance(AppObject.get()).getNonFilteredApps();

        App target = null;
        for (App info : apps) {
            // This is a substring match, so every app whose component name contains pkg has its
            // items deleted, not only the first.
            if (info.getComponentName().contains(pkg)) {
                HomeActivity._db.deleteItemByIntent(Tool.getIntentAsString(Tool.getIntentFromApp(info)));
                Log.d("DeskTopUtils", "remove find match local app " + info.getComponentName());
                target = info;
            }
        }

        // target holds the last match; when nothing matched, nothing was deleted and init() is
        // skipped.
        if (target == null) {
            Log.d("DeskTopUtils", "removeFromDesk can't find match local app " + pkg);
            return;
        } else {
            Log.d("DeskTopUtils", "removeFromDesk find match local app " + target.getComponentName());
        }
        AppManager.getInstance(AppObject.get()).init();
    }

    /**
     * Builds "(page,x,y);" for every cell a desktop item covers, e.g. an item on page 1 at 2,3 gives
     * "(1,2,3);", and with _spanX 2 also "(1,3,3);".
     * The parentheses stop contains() from matching a longer number such as "(1,2,33)".
     */
    private static String genCoordinate(List<List<Item>> pages) {
        String coordinate = "";
        for (int i = 0; i < pages.size(); i++) {
            List<Item> items = pages.get(i);
            for (int j = 0; j < items.size(); j++)
                for (int dx = 0; dx < items.get(j)._spanX; dx++)
                    for (int dy = 0; dy < items.get(j)._spanY; dy++)
                        coordinate += "(" + i + "," + (items.get(j)._x + dx) + "," + (items.get(j)._y + dy) + ");";

        }
        return coordinate;

    }

    static public void addToDesk(String pkg) {
        ArrayList<String> hiddenApps = AppSettings.get().getHiddenAppsList();
        if (HomeActivity._db == null) {
            return;
        }

        int ih = 0;
        // ih advances only when nothing was removed, because remove shifts the next entry into
        // index ih.
        while (ih < hiddenApps.size()) {
            if (hiddenApps.get(ih).contains(pkg)) {
                hiddenApps.remove(ih);
            } else {
                ih++;
            }
        }
        AppSettings.get().setHiddenAppsList(hiddenApps);

        //find the matching local app
        List<App> apps = AppManager.getInstance(AppObject.get()).getNonFilteredApps();

        App target = null;
        // There is no break, so when several apps contain pkg, the last one in the list is the one
        // added.
        for (App info : apps) {
            if (info.getComponentName().contains(pkg)) {
                target = info;
            }
        }

        if (target == null) {
            Log.d("DeskTopUtils", "addToDesk can't find match local app " + pkg);
            return;
        } else {
            Log.d("DeskTopUtils", "addToDesk find match local app " + target.getComponentName());
        }

        //find location to locate it
        List<Item> item = new ArrayList<>();
        List<List<Item>> pages = HomeActivity._db.getDesktop();
        // Holds every occupied cell on every page as "(page,x,y);" entries, which the neighbor
        // checks below test with contains().
        String coordinate = genCoordinate(pages);

        int rows = AppSettings.get().getDesktopRowCount();
        int cols = AppSettings.get().getDesktopColumnCount();

        int page = 0;
        int targetX = 0;
        int targetY = 0;
        boolean locateDone = false;
        // Pages are scanned in order, and within a page items are scanned in order, trying each
        // item's left, right, upper and lower neighbor; the first free cell wins. Example: with 4
        // columns and an item at (2,1) on page 0, (1,1) is tried first, then (3,1) since 3 < 4.
        while (page < pages.size()) {
            List<Item> p = pages.get(page);
            int i = 0;
            while (i < p.size()) {
                Item ci = p.get(i);
                int x = ci._x;
                int y = ci._y;

                // Neighbors are taken from each item's top-left cell only, not from the other
                // cells of a wider span.
                if (x - 1 >= 0 && !coordinate.contains("(" + page + "," + (x - 1) + "," + y + ")")) {
                    targetX = x - 1;
                    targetY = y;
                    locateDone = true;
                    break;

                }

                if (x + 1 >= 0 && x + 1 < cols && !coordinate.contains("(" + page + "," + (x + 1) + "," + y + ")")) {
                    targetX = x + 1;
                    targetY = y;
                    locateDone = true;
                    break;

                }


                if (y - 1 >= 0 && !coordinate.contains("(" + page + "," + (x) + "," + (y - 1) + ")")) {
                    targetX = x;
                    targetY = y - 1;
                    locateDone = true;
                    break;

                }

                if (y + 1 >= 0 && y + 1 < rows && !coordinate.contains("(" + page + "," + (x) + "," + (y + 1) + ")")) {
                    targetX = x;
                    targetY = y + 1;
                    locateDone = true;
                    break;
                }

                i++;
            }

            // A fresh 1x1 item is built on each page pass; only the one saved before the break is
            // used.
            Item new_app = Item.newAppItem(target);
            new_app._spanY = 1;
            new_app._spanX = 1;


            if (locateDone) {
                new_app._x = targetX;
                new_app._y = targetY;
                HomeActivity._db.saveItem(new_app, page, Definitions.ItemPosition.Desktop);
                Log.d("DeskTopUtils", "addToDesk find location to locate app "
                        + " page,x,y=" + page + "," + targetX + "," + targetY + "，package=" + Tool.getIntentAsString(new_app._intent));
                break;
            } else {
                // On any page but the last, move on without saving.
                if (page != pages.size() - 1) {
                    Log.d("DeskTopUtils", "addToDesk no location , query new page try");
                    page++;
                    continue;
                }


                // page becomes pages.size(), an index past every existing page, and the item goes
                // at its cell (0,0).
                page++;
                int dest_page = page;

                new_app._x = 0;
                new_app._y = 0;
                HomeActivity._db.saveItem(new_app, dest_page, Definitions.ItemPosition.Desktop);
                Log.d("DeskTopUtils", "addToDesk no location , new page , "
                        + " page,x,y=" + dest_page + "," + targetX + "," + targetY + "，package=" + Tool.getIntentAsString(new_app._intent));
                break;
            }
        }

        // This also runs when pages is empty, since the loop never executes and nothing is saved.
        AppManager.getInstance(AppObject.get()).init();
    }
}
