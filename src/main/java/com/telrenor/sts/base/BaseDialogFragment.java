/*
 * Base for dialog fragments. onCreateDialog inflates getLayoutID and builds either a plain Dialog,
 * placed and sized by the overridable gravity, height and animation hooks, or a BottomSheetDialog.
 * It then passes the inflated view to initView and forwards the dialog's show event to an
 * IShowListener. Dismissal is forwarded to DialogDismissListener. show prints and swallows
 * exceptions, and showAllowingStateLoss commits even after state saving. customView and dialog are
 * kept between calls so that setPeekHeight and the reuse check can reach them.
 */
package com.telrenor.sts.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.telrenor.sts.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.lang.reflect.Field;

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {
    private View customView;
    private Dialog dialog;
    /**
     * Subclasses supply the content layout; initView receives that inflated view each time a
     * dialog is built.
     */
    protected abstract int getLayoutID();
    protected abstract void initView(View contentView);
    private IShowListener mIShowListener;

    public void setOnShowListener(IShowListener listener) {
        mIShowListener = listener;
    }

    public interface IShowListener {
        public void onShow();
    }

    public interface DialogControllListener {
        void onClickBtn(int b);
    }

    /**
     * Set through setOnDialogControllListener. This class never calls it, so subclasses report
     * button indexes through it.
     */
    protected DialogControllListener dialogControllListener;

    public interface DialogDismissListener {
        void onDismissListener();
    }

    private DialogDismissListener dialogDismissListener;

    /**
     * 设置弹框消失监听
     * @param listener
     */
    public void setOnDialogDismissListener(DialogDismissListener listener) {
        dialogDismissListener = listener;
    }

    public void setOnDialogControllListener(DialogControllListener listener) {
        dialogControllListener = listener;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the platform has handled dismissal; the listener is optional.
        if (dialogDismissListener != null) {
            dialogDismissListener.onDismissListener();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    protected boolean isBottomSheetDialog() {
        return false;
    }

    /**
     * Works only after onCreateDialog has built customView. Heights of zero or less are ignored,
     * and if the content's parent has no BottomSheetBehavior, the exception is swallowed and
     * nothing changes.
     */
    protected void setPeekHeight(int height) {
        if (customView == null) return;
        if (height > 0) {
            try {
                BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) customView.getParent());
                bottomSheetBehavior.setPeekHeight(height);
            } catch (Exception e) {
                // 父布局不是BottomSheet时忽略
            }
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Exceptions from the platform show are printed and swallowed, so in that case the dialog
        // is simply not shown.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Allow showing DialogFragment after onSaveInstanceState has been called */
    @Override
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // Sets DialogFragment's private flags by reflection so the fragment counts as shown
            // and not dismissed. If a field is absent, the error is printed and the transaction
            // below still commits.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(this, tag);
        // Unlike commit, this does not throw when the host has already saved its state, but the
        // addition may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With the default getIsRecreatDialog of true, a new dialog is built every time. A
        // subclass returning false gets the first dialog back, which skips inflation and initView.
        if (!getIsRecreatDialog()) {
            if (dialog != null) {
                return dialog;
            }
        }
        customView = LayoutInflater.from(getActivity()).inflate(getLayoutID(), null);
        if (!isBottomSheetDialog()) {
            dialog = new Dialog(getActivity(), getThemeResId());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(customView);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside());
            // setCancelable is the fragment-level flag; the key listener below checks cancelable()
            // again on each key press.
            setCancelable(cancelable());

            // 不可取消时拦截返回键
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Other keys always pass through. For the back key, returning false lets the
                    // normal cancel happen.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (cancelable()) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                    return false;
                }
            });

            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                params.gravity = getGravity();
                // Width is always full screen. Height follows a priority: full height first, then
                // a positive getDefineHeight, otherwise the theme's height stays.
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                if (isFullHeightDialog()) {
                    int height = getContextRect(getActivity());
                    // A visible frame 1920 pixels tall gives a window height of 1920; a measured
                    // height of 0 falls back to MATCH_PARENT.
                    params.height = height == 0 ? WindowManager.LayoutParams.MATCH_PARENT : height;
                } else if (getDefineHeight() > 0) {
                    params.height = getDefineHeight();
                }
                window.setAttributes(params);
                // 设置动画效果
                window.setWindowAnimations(getAnimations());
            }
            // initView runs before the dialog is shown, so views found from contentView can be
            // bound here.
            initView(customView);

            if (dialog!=null) dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                if (mIShowListener != null) mIShowListener.onShow();
                            }
                        });

        } else {
            // The bottom-sheet path applies only the theme, the translucent status bar and the
            // animation. Gravity, size and the two cancel hooks are not applied on this path.
            dialog = new BottomSheetDialog(getActivity(), getThemeResId());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            dialog.setContentView(customView);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && dialog.getWindow() != null) {
                dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            Window window = dialog.getWindow();
            if (window != null) {// 设置动画效果
                window.setWindowAnimations(getAnimations());
            }
            initView(customView);
            if (dialog!=null) dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    if (mIShowListener != null) mIShowListener.onShow();
                }
            });
        }
        return dialog;
    }

    /**
     * 能否取消Dialog
     *
     * @return
     */
    protected boolean cancelable() {
        return true;
    }

    /**
     * 设置是否自动消失
     *
     * @return
     */
    protected boolean canceledOnTouchOutside() {
        return false;
    }

    /**
     * dailog主题
     */
    protected int getThemeResId() {
        return R.style.BaseDialogTheme;
    }

    /**
     * dialog所在区域 Gravity.CENTER Gravity.TOP Gravity.BOTTOM
     *
     * @return
     */
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * dialog动画
     */
    protected int getAnimations() {
        return R.style.BaseDialogAnimation;
    }

    /**
     * 定义高度
     *
     * @return
     */
    protected int getDefineHeight() {
        return 0;
    }

    /**
     * 全屏展示
     *
     * @return
     */
    protected boolean isFullHeightDialog() {
        return false;
    }

    /**
     * Returns the height, in pixels, of the visible display frame of the activity's decor view.
     */
    private int getContextRect(Activity context) {
        Rect r = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        return r.height();//上述方法得到的是当前应用的显示高度(弊端是当软键盘弹出时，高度会变小)
    }

    /**
     * 统一的设置点击事件
     *
     * @param view
     */
    protected void registerOnClickListener(BaseDialogFragment baseDialogFragment, View... view) {
        for (View v : view) {
            v.setOnClickListener(baseDialogFragment);
        }
    }

    /**
     * 统一懒得写强转
     *
     * @param resourceId 通过id获取View
     * @return T 泛型
     */
    @SuppressWarnings("unchecked")
    protected <T> T $(View view, int resourceId) {
        return (T) view.findViewById(resourceId);
    }


    /**
     * Defaults to true, so each onCreateDialog call builds a fresh dialog; override it to return
     * false to reuse the cached one.
     */
    public boolean getIsRecreatDialog() {
        return true;
    }
}
