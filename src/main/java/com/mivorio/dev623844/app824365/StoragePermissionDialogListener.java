package com.mivorio.dev623844.app824365;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class StoragePermissionDialogListener implements DialogInterface.OnClickListener {
    final Gallery202940 activity;

    StoragePermissionDialogListener(Gallery202940 activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button requests the permission, using the activity's stored request
        // code. Any other button leaves the wallpaper unset.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    activity.requestCode);
        }
    }
}
