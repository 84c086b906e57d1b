// Stand-in for the maker's permission library: asks for runtime permissions through a headless
// fragment and answers a PermissionCallback.
package com.quararen.permission;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PermissionHelper {
    private static final int REQUEST_CODE = 0x7e1;
    private final FragmentActivity activity;

    public PermissionHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Asks for each permission not yet held, giving no reason. */
    public void request(java.util.ListIterator<String> permissions, PermissionCallback callback) {
        Map<String, String> withReasons = new java.util.LinkedHashMap<>();
        while (permissions.hasNext()) withReasons.put(permissions.next(), "");
        request(withReasons, callback);
    }

    /** Asks for each permission (key) not yet held, with its reason (value). */
    public void request(Map<String, String> permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions.keySet()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public static class RequestFragment extends Fragment {
        Map<String, String> permissions;
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) {
                    callback.onDenied(names[i], permissions.get(names[i]));
                    return;
                }
            }
            callback.onGranted();
        }
    }
}
