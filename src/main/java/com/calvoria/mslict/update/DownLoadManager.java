/*
 * Downloads a file over HTTP into the root of external storage and reports progress to a
 * ProgressDialog. Two volatile flags let another thread pause or cancel the transfer.
 * getFileFromServer blocks its caller while it copies 1 KB chunks and posts each new byte total to
 * the UI thread through the mslict handler. The flags are checked once per loop pass, so a change
 * takes effect between chunks. It returns null when storage is not mounted or the download was
 * cancelled.
 */
package com.calvoria.mslict.update;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Environment;

import com.calvoria.mslict.mslict;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadManager{
    /**
     * Both flags keep their values after a call, so a still-set break flag makes the next download
     * return null at once.
     */
    private volatile boolean breakFlag = false;
    private volatile boolean pauseFlag = false;

    public void setDownLoadBreakFlag(boolean downLoadBreakFlag) { this.breakFlag = downLoadBreakFlag; }
    public void setDownLoadPauseFlag(boolean pauseFlag) { this.pauseFlag = pauseFlag; }

    public File getFileFromServer(String path, final ProgressDialog pd) throws Exception{
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            URL url = new URL(path);
            HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
            // Only connecting is bounded, to 5 seconds; no read timeout is set.
            conn.setConnectTimeout(5 * 1000);
            // The identity encoding keeps the body uncompressed, so Content-Length matches the
            // bytes read and the bar can reach its maximum.
            conn.setRequestProperty("Accept-Encoding", "identity");
            //获取到文件的大小
            int contentLen = conn.getContentLength();
            // Total in megabytes for the label: 5242880 bytes gives 5.00. getContentLength gives
            // -1 when the length is unknown.
            final float all = (float)contentLen/1024/1024;
            pd.setMax(contentLen);
            InputStream is = conn.getInputStream();
            File file = new File(Environment.getExternalStorageDirectory(), "lifesmart_upd.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len ;
            int total=0;
            while(!breakFlag){
                // While paused it sleeps in 100 ms steps and reads nothing, but it still rechecks
                // the break flag, so cancelling during a pause also stops it.
                if (pauseFlag) {
                    try {
                        Thread.sleep(100);
                    } catch (Exception ex) {

                    }
                    continue;
                }
                len = bis.read(buffer);
                if (len == -1) {
                    break;
                }
                fos.write(buffer, 0, len);
                total+= len;
                // The Runnable needs a final copy of the total. One post per chunk means a 10 MB
                // file queues at least 10240 UI updates.
                final int downloaded = total;
                mslict.runOnUiThread(mslict.getMslIctInstance().mHandler, new Runnable() {
                    @Override
                    public void run() {
                    pd.setProgress(downloaded);
                        final float tmp = (float)downloaded/1024/1024;
                        // only API 11+ support this
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        // Shows, for example, 1.50M/5.00M.
                        pd.setProgressNumberFormat(String.format("%.2fM/%.2fM",tmp, all));
                        }

                    }
                });
            }

            try {
                fos.close();
                bis.close();
                is.close();
            } catch (Exception ex) {}
            // Cancel wins even after the last chunk is written: the partial file is deleted.
            if (breakFlag) {
                // cancel
                file.delete();
                return null;
            }
            return file;
        }
        else{
            return null;
        }

    }
}
