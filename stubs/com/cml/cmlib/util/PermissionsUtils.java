// Working replacement for cmlib's permission helper (com.cml.cmlib.util), which no registry serves.
package com.cml.cmlib.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsUtils {
    private static final int REQUEST_CODE = 100;
    private static final PermissionsUtils instance = new PermissionsUtils();

    private IPermissionsResult permissionsResult;

    public interface IPermissionsResult {
        void passPermissions();

        void forbitPermissions();
    }

    public static PermissionsUtils getInstance() {
        return instance;
    }

    /** passPermissions when all are granted, else asks for the missing ones. */
    public void checkPermissions(Activity context, String[] permissions, IPermissionsResult result) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            result.passPermissions();
            return;
        }
        permissionsResult = result;
        ActivityCompat.requestPermissions(context, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** passPermissions when all that were asked for are granted, else forbitPermissions. */
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || permissionsResult == null) {
            return;
        }
        IPermissionsResult result = permissionsResult;
        permissionsResult = null;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                result.forbitPermissions();
                return;
            }
        }
        result.passPermissions();
    }
}
