package com.juzifenqi.app.permission.runtime;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.juzifenqi.app.permission.Action;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the permission library's runtime request. start() asks the system for the
 * permissions not yet granted and reports: onGranted with every requested permission when all are
 * granted, otherwise onDenied with those still denied.
 */
public final class PermissionRequest {

    private static final String FRAGMENT_TAG = "permission_request";
    private static final int REQUEST_CODE = 1;

    private final Context context;
    private final String[] permissions;
    private Action<List<String>> granted;
    private Action<List<String>> denied;

    PermissionRequest(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    /**
     * Already granted: onGranted at once. Otherwise the system asks the user; the context must be
     * a FragmentActivity, which hands the answer to a small invisible fragment of this request.
     */
    public void start() {
        if (deniedOf(permissions).isEmpty()) {
            dispatch();
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        activity.getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG)
                .commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, REQUEST_CODE);
    }

    private List<String> deniedOf(String[] asked) {
        List<String> list = new ArrayList<>();
        for (String permission : asked) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        return list;
    }

    private void dispatch() {
        List<String> deniedList = deniedOf(permissions);
        if (deniedList.isEmpty()) {
            if (granted != null) {
                granted.onAction(Arrays.asList(permissions));
            }
        } else if (denied != null) {
            denied.onAction(deniedList);
        }
    }

    /**
     * Receives the system's answer (FragmentActivity routes it to the fragment that asked), leaves
     * the activity and reports it.
     */
    public static class RequestFragment extends Fragment {
        PermissionRequest request;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (request == null) {
                // Recreated by the system without its request: nothing is waiting for an answer.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.dispatch();
        }
    }
}
