/*
 * Load-more footer: inflates R.layout.ptr_load_more into itself, starts the loading icon rotating
 * at once, and makes the loading area visible when toLoading is called.
 */
package com.telrenor.sts.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.telrenor.sts.R;
import com.telrenor.sts.utils.AnimUtils;

public class MoreView extends FrameLayout {

    private View contentView;
    private View loadingCircle;
    private View view_loading;

    public MoreView(Context context) {
        super(context);
        initData();
    }

    private void initData() {
        // Inflating with this frame as root attaches the layout and returns the frame, so the
        // lookups below search its children.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.ptr_load_more, this);
        view_loading = contentView.findViewById(R.id.view_loading);
        loadingCircle = contentView.findViewById(R.id.loading_icon);
        AnimUtils.loadingRotation(loadingCircle);
    }

    public void toLoading() {
        // No method in this class hides it again.
        view_loading.setVisibility(VISIBLE);
    }
}
