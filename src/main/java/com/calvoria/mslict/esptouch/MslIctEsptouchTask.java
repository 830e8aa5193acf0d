/*
 * Runs Wi-Fi provisioning through EsptouchTask on a background thread and passes each device it
 * finds, as an IP and a BSSID, to native code on the GL thread. StartConfigTask reads ssid, bssid,
 * pwd, isHidden and taskResultCount from the map and returns 0 at once, before any work is done.
 * Failure is reported by calling the listener with null, which reaches native code as two empty
 * strings. CancelConfigTask interrupts the task only once that task has been stored, which happens
 * after executeForResults returns.
 */
package com.calvoria.mslict.esptouch;

import android.util.Log;

import com.espressif.iot.esptouch.EsptouchTask;
import com.espressif.iot.esptouch.IEsptouchListener;
import com.espressif.iot.esptouch.IEsptouchResult;
import com.calvoria.mslict.CommUtils;
import com.calvoria.mslict.mslict;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;

public class MslIctEsptouchTask {
    private static final String TAG = "MslIctEsptouchTask";

    mslict _mslictInst = null;
    EsptouchTask _esptouchTask;
    List<IEsptouchResult> _configResult;

    private IEsptouchListener _esptouchListener = new IEsptouchListener() {

        @Override
        public void onEsptouchResultAdded(final IEsptouchResult result) {
            // The native callback is made on the GL thread, not on the caller's thread; a null
            // result gives two empty strings, which is how failures are signalled.
            _mslictInst.runOnGLThread(new Runnable() {

                @Override
                public void run() {
                    String strDevIp = "", strBssid = "";
                    Log.d(TAG, "run: result " + result);
                    if (null != result) {
                        InetAddress address = result.getInetAddress();
                        if (null != address)
                            strDevIp = address.getHostAddress();
                        if (null != result.getBssid())
                            strBssid = result.getBssid();
                    }
                    // Guards against a null host address so native code never receives null.
                    if (strDevIp == null) strDevIp = "";
                    mslict.jni_EspTouchConfigTaskResultAddedCB(strDevIp, strBssid);
                }
            });
        }
    };

    public MslIctEsptouchTask(mslict mslictInst) {
        this._mslictInst = mslictInst;
    }

    public int StartConfigTask(final HashMap params) {
        Log.d(TAG, "StartConfigTask: params " + params);

        new Thread(new Runnable() {
            @Override
            public void run() {
            try {
                String ssid = (String) params.get("ssid");
                String bssid = (String) params.get("bssid");
                String pwd = (String) params.get("pwd");
                Integer isHid = CommUtils.toInteger(params.get("isHidden"));
                Integer resetCount = CommUtils.toInteger(params.get("taskResultCount"));
                // A missing ssid or bssid reports failure without starting a task; a null pwd is
                // passed on as it is.
                if (ssid == null || bssid == null) {
                    _esptouchListener.onEsptouchResultAdded(null);
                    return;
                }

                // Defaults are a visible network and waiting for one result.
                if (isHid == null) isHid = 0;
                if (resetCount == null) resetCount = 1;

                EsptouchTask esptouchTask = new EsptouchTask(ssid, bssid, pwd, isHid != 0, _mslictInst);
                // The same listener serves both for devices found during the run and for the
                // failure reports below.
                esptouchTask.setEsptouchListener(_esptouchListener);

                List<IEsptouchResult> result = esptouchTask.executeForResults(resetCount);
                if (result.size() > 0) {
                    IEsptouchResult firstResult = result.get(0);
                    // report a failure when the first result did not succeed or was cancelled
                    if (!firstResult.isSuc() || firstResult.isCancelled()) {
                        _esptouchListener.onEsptouchResultAdded(null);
                    }
                }
                // This is set only after the run ends, so until then CancelConfigTask finds
                // nothing and returns -1.
                _esptouchTask = esptouchTask;
                _configResult = result;
            } catch (Exception ex){
                ex.printStackTrace();
                _esptouchListener.onEsptouchResultAdded(null);
            }
            }
        }).start();
        return 0;
    }

    public int CancelConfigTask() {
        // Returns -1 when no task is stored; otherwise it interrupts the task and clears it, so a
        // second call also returns -1.
        if (_esptouchTask == null) return -1;
        _esptouchTask.interrupt();
        _esptouchTask = null;
        return 0;
    }
}
