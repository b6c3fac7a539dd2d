/*
 * Builds a confirm dialog from settings gathered on a Builder. createDialog makes the dialog with
 * the chosen style, inflates the shared layout, and applies the cancel flags, width and animation.
 * initView then fills the views and wires the buttons. A choice reaches the caller only through
 * the CallBackInterface: true for confirm, false for cancel.
 */
package com.telrenor.sts.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrenor.sts.R;
import com.telrenor.sts.interfaces.CallBackInterface;
import com.telrenor.sts.utils.AppUtils;
import com.telrenor.sts.utils.StringUtils;

public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context);
    }

    public CommonDialog(Context context, int themeId) {
        super(context, themeId);
    }

    /**
     * createDialog does not reset these fields, so one Builder can make several dialogs with the
     * same settings.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String msg;
        private String confirmText;
        private String cancelText;
        private boolean isSingleBtn;
        /**
         * Both cancel flags default to false, so unless they are set, the user can close the
         * dialog only with its buttons or the close icon.
         */
        private boolean touchOutSideCancel;
        private boolean cancelAble;

        /**
         * Applied to the message text in initView, not to the window, whose gravity is always set
         * to center.
         */
        private int gravity = Gravity.CENTER;
        private CallBackInterface backInterface;
        private @StyleRes
        int dialogStyle = R.style.dialog_style;
        private @StyleRes
        int animations = R.style.BaseDialogAnimation;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSingleBtn(boolean singleBtn) {
            isSingleBtn = singleBtn;
            return this;
        }

        public Builder setTouchOutSideCancel(boolean touchOutSideCancel) {
            this.touchOutSideCancel = touchOutSideCancel;
            return this;
        }

        public Builder setCancelAble(boolean cancelAble) {
            this.cancelAble = cancelAble;
            return this;
        }

        public Builder setBackInterface(CallBackInterface backInterface) {
            this.backInterface = backInterface;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        //设置自定义dialogStyle
        public Builder setDialogStyle(@StyleRes int dialogStyle) {
            this.dialogStyle = dialogStyle;
            return this;
        }

        //设置自定义动画
        public Builder setAnimations(@StyleRes int animations) {
            this.animations = animations;
            return this;
        }

        public CommonDialog createDialog() {
            final CommonDialog dialog = new CommonDialog(context, dialogStyle);
            // Must come before setContentView, since Android requires window features to be
            // requested before content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
            dialog.setContentView(layout);
            dialog.setCanceledOnTouchOutside(touchOutSideCancel);//点击窗口外区域是否关闭dialog
            dialog.setCancelable(cancelAble);//按back键是否关闭dialog
            Window window = dialog.getWindow();
            if (null != window) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.gravity = Gravity.CENTER;
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                window.setWindowAnimations(animations);
            }
            initView(layout, dialog);
            return dialog;
        }

        private void initView(View layout, final CommonDialog dialog) {
            ImageView iv_close = layout.findViewById(R.id.iv_close);
            TextView tv_title = layout.findViewById(R.id.tv_title);
            TextView tv_content = layout.findViewById(R.id.tv_content);
            TextView tv_sure = layout.findViewById(R.id.tv_sure);
            TextView tv_cancel = layout.findViewById(R.id.tv_cancel);

            // With no title, the message is recoloured to text_deep. With a title, the message
            // keeps the layout's colour.
            if (StringUtils.isEmpty(title)) {
                tv_title.setVisibility(View.GONE);
                tv_content.setTextColor(context.getResources().getColor(R.color.text_deep));
            } else {
                tv_title.setVisibility(View.VISIBLE);
                tv_title.setText(title);
            }

            if (StringUtils.isEmpty(msg)) {
                tv_content.setVisibility(View.GONE);
            } else {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(msg);
                tv_content.setGravity(gravity);
            }

            // With one button, cancel is hidden and confirm wraps its text with 55 dp side
            // padding. With two, confirm gets width 0, which in ConstraintLayout means its
            // constraints in the layout decide its size, and it has no side padding.
            if (isSingleBtn) {
                tv_cancel.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_sure.getLayoutParams();
                layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                tv_sure.setLayoutParams(layoutParams);

                tv_sure.setPadding(AppUtils.dip2px(context, 55), AppUtils.dip2px(context, 15), AppUtils.dip2px(context, 55), AppUtils.dip2px(context, 15));
            } else {
                tv_cancel.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) tv_sure.getLayoutParams();
                layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.width = 0;
                tv_sure.setLayoutParams(layoutParams);

                tv_sure.setPadding(0, AppUtils.dip2px(context, 15), 0, AppUtils.dip2px(context, 15));
            }

            // An empty label falls back to the default text shown here.
            tv_cancel.setText(StringUtils.isEmpty(cancelText) ? "取消" : cancelText);
            tv_sure.setText(StringUtils.isEmpty(confirmText) ? "确定" : confirmText);

            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed before the callback runs, so the callback sees it
                    // already closing.
                    dialog.dismiss();
                    if (null != backInterface) {
                        backInterface.callback(false);
                    }
                }
            });

            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    if (null != backInterface) {
                        backInterface.callback(true);
                    }
                }
            });

            // The close icon only dismisses, and no callback fires, so the caller receives neither
            // true nor false.
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }
}
