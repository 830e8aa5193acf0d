/*
 * Downloads an app update through the system DownloadManager and opens the package installer on
 * the finished file. The process-wide instance stores the last enqueued download id under
 * extra_download_id, and that download's file name under a key built from EXTRA_DOWNLOAD_ID plus
 * the id. update reads both to decide whether to start a new download, report one in progress, or
 * install a finished one. download writes both keys, and remove drops the system download and the
 * id key. getInstallUri picks a FileProvider, file or DownloadManager URI by SDK level, and
 * install hands it to the installer.
 */
package com.calvoria.mslict.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.calvoria.mslict.mslict;

import java.io.File;
import java.util.Objects;

public class UpdateManager {
    public  static  final  String EXTRA_DOWNLOAD_ID = "extra_apkname_id";
    private static final String TAG = "UpdateManager";
    private static UpdateManager instance;

    private UpdateManager(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        sp = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Lazy and unsynchronized; only the first caller's context is used and later arguments are
     * ignored.
     */
    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager(context);
        }
        return instance;
    }
    private DownloadManager downloadManager;
    private Context context;
    private SharedPreferences sp;
    private boolean isInstalling = false;

    /**
     * Takes the text after the last slash: a/b/v2.apk gives v2.apk. With no slash, or only one at
     * index 0, it returns a fixed default name.
     */
    private String genApkNameByUrl(String url) {
        String ret = null;
        int pos = url.lastIndexOf('/');
        if (pos > 0) {
            ret = url.substring(pos + 1);
        } else {
            ret = "lifesmart.apk";
        }
        return ret;
    }

    /**
     * For id 42 this gives extra_apkname_id42; the name stored there tells update whether the
     * saved download is for the same file.
     */
    private String genExtraApkNameID(long id) {
        return EXTRA_DOWNLOAD_ID + id;
    }

    public void update(String url) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        long id = pref.getLong("extra_download_id", -1L);

        String apkName = genApkNameByUrl(url);
        String installApk = pref.getString(genExtraApkNameID(id), null);

        // A new download starts when no id is saved or the saved name differs from this URL's file
        // name. Calling remove first drops the old system download.
        if (id == -1 || apkName == null || !apkName.equals(installApk)) {
            remove();
            download(url);
            return;
        }

        // -1 for an id the system no longer knows, like a failed status, reaches the default
        // branch and restarts the download.
        int status = UpdateManager.getInstance(context).getDownloadStatus(id);
        switch (status) {
            case DownloadManager.STATUS_SUCCESSFUL:
                startInstallAPK();
                break;
            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                Toast.makeText(context, "正在下载中", Toast.LENGTH_SHORT).show();
                break;
            default:
                remove();
                download(url);
                break;
        }
    }

    public long download(String url) {
        // Matches apkName except when there is no slash or only one at index 0; then the title is
        // that tail or the whole URL, while the file gets the default name.
        String title = url.substring(url.lastIndexOf("/")+1);
        String apkName = genApkNameByUrl(url);

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(title);
        request.setDescription("loading...");
        request.setVisibleInDownloadsUi(true);
        // From API 24 the file goes to the app's own downloads directory, where getInstallUri
        // looks for it; earlier levels use the public downloads directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, apkName);
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, apkName);
        }

        long id = downloadManager.enqueue(request);
        // Saving both keys lets update and getInstallUri find this download after a restart.
        sp.edit().putLong("extra_download_id", id).apply();
        sp.edit().putString(genExtraApkNameID(id), apkName).apply();
        return id;
    }

    public DownloadManager getDownloadManager() {
        return downloadManager;
    }

    /**
     * Returns the COLUMN_STATUS value, or -1 when no cursor or no row comes back.
     */
    public int getDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c != null) {
            if (c.moveToFirst()) {
                return c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            } else {
                c.close();
            }
        }
        return -1;
    }


    private static PackageInfo getApkInfo(Context context, String apkpath) {
        PackageManager pm = context.getPackageManager();
        return pm.getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
    }

    public void startInstallAPK() {
        // The flag blocks only re-entry while install runs; both exits reset it, so later calls
        // run again.
        if (isInstalling) {
            return;
        }
        isInstalling = true;
        Uri uri = getInstallUri();
        if (uri == null) {
            isInstalling = false;
            return;
        }
        install(uri);
        isInstalling = false;
    }

    public Uri getInstallUri() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        long id = pref.getLong("extra_download_id", -1L);
        Uri uri = null;
        // API 24+ must share the file through a content URI, API 23 reads the local path of the
        // successful download, and lower levels ask DownloadManager directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // prepare file provider for api 24
            // !!!注意，此处的FileProvider要与AndroidManifest.xml中的provider声明一致
            String apkName = PreferenceManager.getDefaultSharedPreferences(context).getString(genExtraApkNameID(id), null);
            // Null when no name is saved for the current id or the file is missing;
            // startInstallAPK then does nothing.
            if (apkName == null) {
                return  null;
            }

            String apkPath = Objects.requireNonNull(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)).getAbsolutePath() + "/" + apkName;
            File file = new File(apkPath);
            if (!file.exists()) {
                return null;
            }
            uri = FileProvider.getUriForFile(context, "com.calvoria.quantum.FileProvider", file);
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M){
            File file = queryDownloadedApk(id);
            if (file != null && file.exists()) {
                uri = Uri.fromFile(file);
            }
        } else {
            uri = downloadManager.getUriForDownloadedFile(id);
        }
        return uri;
    }

    private File queryDownloadedApk(long id) {
        File targetApkFile = null;
        DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // Only a successful download with a non-empty local URI yields a File, built from that
        // URI's path.
        if (id != -1l) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            Cursor cur = downloader.query(query);
            if (cur != null) {
                if (cur.moveToFirst()) {
                    String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (!TextUtils.isEmpty(uriString)) {
                        targetApkFile = new File(Uri.parse(uriString).getPath());
                    }
                }
                cur.close();
            }
        }
        return targetApkFile;
    }

    public void install(Uri apkUri) {
        // On API 26+ without permission to install unknown apps, it asks mslict for that
        // permission and returns; this method does not retry afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && !context.getPackageManager().canRequestPackageInstalls()) {
            mslict.getInstallAPkPermission();
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);//动作，查看
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because context is the application context; the grant flags let the
        // installer read a FileProvider URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(intent);
    }

    public void remove() {
        long id = sp.getLong("extra_download_id", -1L);
        if (id != -1L) {
            downloadManager.remove(id);
        }
        // The id key is cleared even when none was saved, but the per-id name key stays.
        sp.edit().remove("extra_download_id").apply();
    }


}
