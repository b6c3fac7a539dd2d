package com.ralrefen.openlauncher.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrefen.openlauncher.model.App;
import com.ralrefen.openlauncher.model.Item;
import com.ralrefen.openlauncher.util.AppManager;
import com.ralrefen.openlauncher.util.AppSettings;
import com.ralrefen.openlauncher.util.DatabaseHelper;
import com.ralrefen.openlauncher.util.Definitions;
import com.ralrefen.openlauncher.util.Tool;
import com.telrenor.sts.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The launcher's home: the desktop items of _db as label tiles in a grid of
 * AppSettings.getDesktopColumnCount() columns, page after page, each page in row then column
 * order. A tap starts the item's app.
 */
public abstract class HomeActivity extends FragmentActivity {

    /**
     * The desktop database, opened by the first HomeActivity and kept after it is gone, so
     * DeskTopUtils can change the desktop at any time once a home screen was shown.
     */
    public static DatabaseHelper _db;

    private RecyclerView rv_desktop;
    private final List<Item> desktopItems = new ArrayList<>();
    private DesktopAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutID());
        if (_db != null) {
            _db.close();
        }
        _db = new DatabaseHelper(getApplicationContext());

        rv_desktop = findViewById(R.id.rv_desktop);
        rv_desktop.setLayoutManager(new GridLayoutManager(this, AppSettings.get().getDesktopColumnCount()));
        adapter = new DesktopAdapter();
        rv_desktop.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshDesktop();
    }

    /**
     * The layout; it must hold a RecyclerView rv_desktop.
     */
    protected abstract int getLayoutID();

    /**
     * Reads the desktop from _db again and redraws the tiles; call after DeskTopUtils changed it.
     * Apps installed or removed since the last read get or lose their tiles first.
     */
    public void refreshDesktop() {
        placeAllApps();
        desktopItems.clear();
        for (List<Item> page : _db.getDesktop()) {
            desktopItems.addAll(page);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Drops the tiles of apps no longer installed, then every launchable app (this launcher itself
     * excepted) that has no tile and that no hidden-list entry matches goes into the free cells
     * row by row, a new page when a page is full. Hidden entries match as substrings of the
     * component name, as in DeskTopUtils.
     */
    private void placeAllApps() {
        List<String> hiddenApps = AppSettings.get().getHiddenAppsList();
        int rows = AppSettings.get().getDesktopRowCount();
        int cols = AppSettings.get().getDesktopColumnCount();
        AppManager.getInstance(this).init();
        List<App> apps = AppManager.getInstance(this).getNonFilteredApps();
        Set<String> installed = new HashSet<>();
        for (App app : apps) {
            installed.add(Tool.getIntentAsString(Tool.getIntentFromApp(app)));
        }
        Set<String> onDesk = new HashSet<>();
        Set<Integer> taken = new HashSet<>();
        List<List<Item>> pages = _db.getDesktop();
        for (int page = 0; page < pages.size(); page++) {
            for (Item item : pages.get(page)) {
                String intent = Tool.getIntentAsString(item._intent);
                if (!installed.contains(intent)) {
                    _db.deleteItemByIntent(intent);
                } else {
                    onDesk.add(intent);
                    for (int dx = 0; dx < item._spanX; dx++) {
                        for (int dy = 0; dy < item._spanY; dy++) {
                            taken.add(page * rows * cols + (item._y + dy) * cols + item._x + dx);
                        }
                    }
                }
            }
        }
        int cell = 0;
        for (App app : apps) {
            if (app.getPackageName().equals(getPackageName()) || isHidden(app, hiddenApps)
                    || onDesk.contains(Tool.getIntentAsString(Tool.getIntentFromApp(app)))) {
                continue;
            }
            while (taken.contains(cell)) {
                cell++;
            }
            Item item = Item.newAppItem(app);
            item._x = cell % cols;
            item._y = (cell % (rows * cols)) / cols;
            _db.saveItem(item, cell / (rows * cols), Definitions.ItemPosition.Desktop);
            cell++;
        }
    }

    private static boolean isHidden(App app, List<String> hiddenApps) {
        for (String entry : hiddenApps) {
            if (app.getComponentName().contains(entry)) {
                return true;
            }
        }
        return false;
    }

    private void startItem(Item item) {
        Intent intent = new Intent(item._intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private class DesktopAdapter extends RecyclerView.Adapter<DesktopAdapter.TileHolder> {

        class TileHolder extends RecyclerView.ViewHolder {
            final ImageView iv_icon;
            final TextView tv_label;

            TileHolder(View itemView) {
                super(itemView);
                iv_icon = itemView.findViewById(R.id.iv_icon);
                tv_label = itemView.findViewById(R.id.tv_label);
            }
        }

        @NonNull
        @Override
        public TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TileHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_desktop_app, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TileHolder holder, int position) {
            final Item item = desktopItems.get(position);
            holder.tv_label.setText(item._label);
            try {
                holder.iv_icon.setImageDrawable(getPackageManager().getActivityIcon(item._intent));
            } catch (PackageManager.NameNotFoundException e) {
                // The app is gone: the tile keeps its label only.
                holder.iv_icon.setImageDrawable(null);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startItem(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return desktopItems.size();
        }
    }
}
