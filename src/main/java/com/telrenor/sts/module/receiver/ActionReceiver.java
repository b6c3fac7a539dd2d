/*
 * Receives broadcasts, but its onReceive does nothing with the context or the intent.
 */
package com.telrenor.sts.module.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
