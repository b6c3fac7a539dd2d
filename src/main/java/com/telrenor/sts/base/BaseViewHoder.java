/*
 * Holds a RecyclerView row's root view and offers $ helpers that find child views by ID with an
 * unchecked cast to the caller's expected type.
 */
package com.telrenor.sts.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHoder extends RecyclerView.ViewHolder{

    protected View contentView;

    public BaseViewHoder(View itemView) {
        super(itemView);
        contentView = itemView;
    }

    protected <T> T $(int id){
        return (T) contentView.findViewById(id);
    }

    protected <T> T $(View subView, int id) {
        return (T) subView.findViewById(id);
    }

    public View getContentView() {
        return contentView;
    }
}
