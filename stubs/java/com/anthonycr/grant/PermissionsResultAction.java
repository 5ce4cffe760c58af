/*
 * Stand-in for com.anthonycr.grant.PermissionsResultAction (Grant is not served). Told once: onGranted when
 * every permission it waits for is granted, or onDenied with the first one refused.
 */
package com.anthonycr.grant;

import android.content.pm.PackageManager;

import java.util.HashSet;
import java.util.Set;

public abstract class PermissionsResultAction {

    private final Set<String> pending = new HashSet<>();

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    void waitFor(String[] permissions) {
        for (String permission : permissions) {
            pending.add(permission);
        }
    }

    /** Takes one permission's answer; true once this action has been told its outcome. */
    boolean onResult(String permission, int result) {
        if (!pending.remove(permission)) {
            return false;
        }
        if (result != PackageManager.PERMISSION_GRANTED) {
            pending.clear();
            onDenied(permission);
            return true;
        }
        if (pending.isEmpty()) {
            onGranted();
            return true;
        }
        return false;
    }
}
