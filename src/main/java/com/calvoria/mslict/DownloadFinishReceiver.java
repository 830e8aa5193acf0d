/*
 * Listens for download-complete broadcasts. When the download whose id was stored in default
 * preferences finished successfully, it asks UpdateManager to install the APK.
 */
package com.calvoria.mslict;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.calvoria.mslict.update.UpdateManager;

public class DownloadFinishReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Read before the action check; -1 when no id was stored.
        long id = PreferenceManager.getDefaultSharedPreferences(context).getLong("extra_download_id", -1);
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            if (UpdateManager.getInstance(context).getDownloadStatus(id) == DownloadManager.STATUS_SUCCESSFUL)
                UpdateManager.getInstance(context).startInstallAPK();
        }
    }
}
