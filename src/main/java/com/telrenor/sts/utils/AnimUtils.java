/*
 * Static helpers that start or finish Android activities and then call overridePendingTransition
 * with a fixed enter/exit animation pair: horizontal slides for forward and back navigation,
 * fades, and bottom slides. They also run ObjectAnimator rotations for loading spinners and
 * expand/collapse arrows. Most navigation helpers act only when the given Context is an Activity,
 * because the transition override exists only on Activity. Wherever a transition is overridden,
 * the call comes directly after startActivity or finish, since Android applies the override to the
 * transition that call just began.
 */
package com.telrenor.sts.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.telrenor.sts.R;
import com.telrenor.sts.constdata.Const;
import com.telrenor.sts.module.MainActivity;
import com.telrenor.sts.module.webview.WebViewActivity;

public class AnimUtils {

    /**
     * Brings MainActivity forward with the target position and equipment id as extras, and
     * CLEAR_TOP removes activities above an existing instance. The calling activity is finished
     * unless it is itself MainActivity: a detail screen calling this closes itself, while a call
     * from MainActivity leaves it running.
     */
    public static void toMainLeft(Context context, int toPosition, String equipmentId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(Const.TO_POSITION, toPosition);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("equipmentId", equipmentId);
        AnimUtils.toLeftAnim(context, intent,(context instanceof MainActivity) ?false:true);
    }

    /**
     * Does nothing at all when the context is not an Activity, for example an application context.
     */
    public static void toFadeIn(Context mContext, Class cls){
        if(mContext instanceof Activity){
            Activity act = (Activity) mContext;
            act.startActivity(new Intent(mContext, cls));
            act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public static void toFadeIn(Context mContext, Class cls, boolean needFinish){
        if(mContext instanceof Activity){
            Activity act = (Activity) mContext;
            act.startActivity(new Intent(mContext, cls));
            act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Finishing after the override removes the caller from the back stack, so Back will
            // not return to it.
            if (needFinish) {
                act.finish();
            }
        }
    }

    public static void toFadeIn(Context mContext, Intent intent){
        if(mContext instanceof Activity){
            Activity act = (Activity) mContext;
            act.startActivity(intent);
            act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Closes the activity with the fade pair; the override must follow finish so the closing
     * transition uses these animations instead of the default.
     */
    public static void toFadeOut(Context mContext){
        if(mContext instanceof Activity){
            Activity act = (Activity) mContext;
            act.finish();
            act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Unlike toFadeOut(Context), this casts without an instanceof check, so the context must be an
     * Activity or a ClassCastException is thrown. A null intent still reports RESULT_OK, only with
     * no data.
     */
    public static void toFadeOut(Context mContext, Intent intent){
        Activity act = (Activity) mContext;
        if (intent != null) {
            act.setResult(Activity.RESULT_OK, intent);
        } else {
            act.setResult(Activity.RESULT_OK);
        }
        act.finish();
        act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void toLeftAnim(Context mContext, Class cls){
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // Skips the launch when the activity is already finishing, so no new screen opens from
            // one that is closing.
            if (activity.isFinishing()) return;
            activity.startActivity(new Intent(mContext, cls));
            activity.overridePendingTransition(R.anim.right_to_current, R.anim.curent_to_left);
        } else {
            mContext.startActivity(new Intent(mContext, cls));
        }
    }

    public static void toLeftAnim(Context mContext, Class cls, boolean needFinish){
        if(mContext instanceof Activity){
            Activity act = (Activity) mContext;
            act.startActivity(new Intent(mContext, cls));
            act.overridePendingTransition(R.anim.right_to_current, R.anim.curent_to_left);
            if (needFinish) {
                act.finish();
            }
        }
    }

    /**
     * Same slide as the Class variant but with a caller-built intent, so extras and flags are
     * kept; non-Activity contexts are ignored here.
     */
    public static void toLeftAnim(Context mContext, Intent intent){
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (activity.isFinishing()) return;
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_to_current, R.anim.curent_to_left);
        }

    }

    public static void toLeftAnim(Context mContext, Intent intent, boolean needFinish){
        if(mContext instanceof Activity){
            Activity act = (Activity) mContext;
            act.startActivity(intent);
            act.overridePendingTransition(R.anim.right_to_current, R.anim.curent_to_left);
            if (needFinish) {
                act.finish();
            }
        }
    }

    /**
     * Mirror of the toLeftAnim slide: the new screen enters from the left and the current one
     * exits to the right.
     */
    public static void toRightAnim(Context mContext, Intent intent, boolean needFinish){
        if(mContext instanceof Activity){
            Activity act = (Activity) mContext;
            act.startActivity(intent);
            act.overridePendingTransition(R.anim.left_to_current, R.anim.curent_to_right);
            if (needFinish) {
                act.finish();
            }
        }

    }

    /**
     * Opens WebViewActivity with the title and address passed as the extras "title" and "url".
     */
    public static void showWebView(Context context, String title, String weburl){
        if(context instanceof Activity){
            Activity activity = (Activity) context;
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", weburl);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.right_to_current, R.anim.curent_to_left);
        }
    }

    /**
     * requestCode comes back to this activity's onActivityResult when the launched screen
     * finishes, for example through toRightForResult.
     */
    public static void toLeftAnimForResult(Context mContext, Intent intent, int requestCode){
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(R.anim.right_to_current, R.anim.curent_to_left);
        }
    }

    /**
     * setResult must come before finish, because the result delivered to the caller is whatever
     * was set when the activity finishes.
     */
    public static void toRightForResult(Context mContext, Intent intent){
        if(mContext instanceof Activity){
            Activity activity = (Activity) mContext;
            if (intent != null) {
                activity.setResult(Activity.RESULT_OK, intent);
            } else {
                activity.setResult(Activity.RESULT_OK);
            }
            activity.finish();
            activity.overridePendingTransition(R.anim.left_to_current, R.anim.curent_to_right);
        }
    }

    /**
     * Like the two-argument version but with an explicit result code, e.g.
     * Activity.RESULT_CANCELED to report a cancel.
     */
    public static void toRightForResult(Context mContext, Intent intent, int resultCode){
        if(mContext instanceof Activity){
            Activity activity = (Activity) mContext;
            if (intent != null) {
                activity.setResult(resultCode, intent);
            } else {
                activity.setResult(resultCode);
            }
            activity.finish();
            activity.overridePendingTransition(R.anim.left_to_current, R.anim.curent_to_right);
        }
    }

    /**
     * Fade counterpart of toLeftAnimForResult; pairs with toFadeOutForResult for the return.
     */
    public static void toFadeInForResult(Context mContext, Intent intent, int requestCode) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            activity.startActivityForResult(intent, requestCode);
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    public static void toFadeOutForResult(Context mContext, Intent intent) {
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            if (intent != null) {
                activity.setResult(Activity.RESULT_OK, intent);
            } else {
                activity.setResult(Activity.RESULT_OK);
            }
            activity.finish();
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    /**
     * Finishes without setting a result, so a caller waiting in onActivityResult receives the
     * default RESULT_CANCELED.
     */
    public static void toRightAnim(Context mContext){
        if (mContext instanceof Activity) {
            Activity act = (Activity) mContext;
            act.finish();
            act.overridePendingTransition(R.anim.left_to_current, R.anim.curent_to_right);
        }
    }

    public static void toBottomInTopOutAnim(Context mContext, Class cls){
        if(mContext instanceof Activity){
            Activity act = (Activity) mContext;
            act.startActivity(new Intent(mContext, cls));
            act.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }

    /**
     * Reuses the opening pair on close: slide_in_bottom applies to the activity revealed
     * underneath and slide_out_bottom to the one being finished.
     */
    public static void toTopInBottomOutAnim(Context mContext){
        if(mContext instanceof Activity){
            Activity act = (Activity) mContext;
            act.finish();
            act.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
        }
    }


    /**
     * Spins the view one full turn every 1500 ms with no end; LinearInterpolator keeps the speed
     * constant so each repeat joins the next without an easing pause.
     */
    public static void loadingRotation(View view) {
        final ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", new float[]{0.0F, 360.0F});
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * Uses the default duration of 400 ms.
     */
    public static void arrowUpAnim(View view) {
        arrowUpAnim(view, 400);
    }

    /**
     * Always animates from 0 to 180 degrees whatever the view's current rotation, so it pairs with
     * arrowDownAnim, which goes from 180 back to 0; two calls in a row snap the view back to 0
     * before turning again.
     */
    public static void arrowUpAnim(View view, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", new float[]{0.0F, 180.0F});
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public static void arrowDownAnim(View view) {
        arrowDownAnim(view, 400);
    }

    /**
     * Starts at 180 even if the view is already at 0, which shows as a jump in that case.
     */
    public static void arrowDownAnim(View view, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", new float[]{180.0F, 0.0F});
        animator.setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }
}
