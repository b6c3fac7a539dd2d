/*
 * Base for plain dialogs. Each constructor sets the given layout, stretches the window to full
 * width with wrapped height, then calls initViewAfterOnCreate. The two-argument constructor uses
 * R.style.dialog_style, and the three-argument one takes the style from the caller.
 */
package com.telrenor.sts.base;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.telrenor.sts.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    protected Context jzContext;

    protected BaseDialog(Context mContext, int layoutID) {
        super(mContext, R.style.dialog_style);
        jzContext = mContext;
        setContentView(layoutID);
        initDlgData();
        // This hook runs inside the constructor, before subclass field initializers, so it must
        // not depend on subclass fields assigned in their declarations.
        initViewAfterOnCreate();
    }

    protected BaseDialog(Context mContext, int layoutID, int style) {
        super(mContext, style);
        jzContext = mContext;
        setContentView(layoutID);
        initDlgData();
        initViewAfterOnCreate();
    }

    public abstract void initViewAfterOnCreate();

    private void initDlgData() {
        if (getWindow() == null) {
            return;
        }
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @SuppressWarnings("unchecked")
    protected <T> T $(int resourceId) {
        return (T) findViewById(resourceId);
    }

    @Override
    public void onClick(View v) {

    }

}
