/*
 * Shows a modal spinner: an image turning through 360 degrees once per second, repeating forever,
 * with a label. showDialog sets the label and starts the rotation before show(), and dismiss
 * cancels the rotation before closing. isLoading tracks whether the animator has started and not
 * yet ended, so a running spinner is not restarted.
 */
package com.telrenor.sts.dialog;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrenor.sts.R;
import com.telrenor.sts.base.BaseDialog;
import com.telrenor.sts.utils.AppUtils;
import com.telrenor.sts.utils.StringUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoadingDialog extends BaseDialog{
    private TextView tv_loading;
    private ImageView mIvLoading;
    private ObjectAnimator mAnimator;
    private AtomicBoolean isLoading;

    public LoadingDialog(Context context) {
        super(context, R.layout.dlg_loading, R.style.LoadingDialog);
    }

    @Override
    public void initViewAfterOnCreate() {
        // tv_loading and the animator exist only after this runs, so showDialog must not be called
        // before it.
        tv_loading = (TextView) $(R.id.tv_loading);
        mIvLoading = (ImageView) $(R.id.iv_loading);
        setCanceledOnTouchOutside(false);
        initAnimation();
    }

    private void initAnimation() {
        isLoading = new AtomicBoolean(false);
        mAnimator = ObjectAnimator.ofFloat(mIvLoading, "rotation", 0, 360);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatMode(ObjectAnimator.RESTART);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isLoading.set(true);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Animator.cancel() also reports onAnimationEnd, so cancelling in dismiss resets
                // this flag for the next show.
                isLoading.set(false);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    public void showDialog() {
        showDialog("");
    }

    public void showDialog(String text) {
        if (AppUtils.isContextDestroyed(this.jzContext)) return;
        // A second call while the dialog is showing is ignored and keeps the first label.
        if (isShowing()) {
            return;
        }
        if (!StringUtils.isEmpty(text)) {
            tv_loading.setText(text);
        } else {
            tv_loading.setText("正在加载");
        }
        showAnimation(true);
        show();
    }

    private void showAnimation(boolean start) {
        if (mAnimator == null) return;
        if (start) {
            // Both checks must pass, so a running rotation is never restarted from 0.
            if (!mAnimator.isRunning() && !isLoading.get()) {
                mAnimator.start();
            }
        } else {
            mAnimator.cancel();
        }
    }

    @Override
    public void dismiss() {
        // Exceptions from cancelling or closing are printed and not passed to the caller.
        try {
            showAnimation(false);
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
