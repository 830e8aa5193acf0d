/*
 * Drives the provisioner's key refresh procedure per network key index and mirrors its progress
 * into the data model. The callbacks map alone records which indices are running. start and resume
 * register a caller callback and post the native call to the main looper, while suspend and any
 * failed native call unregister it. Completion removes the callback and reports success or error.
 * Progress events update every subnet with that key index: phase updates store phase and time,
 * node updates mark node keys updated, and completion clears those marks.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters;

import android.os.Handler;
import android.os.Looper;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.network.NetworkImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeAppKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeNetKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetSecurityImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk_low.ErrorCode;
import com.belrinor.bluetoothmesh.adk_low.KeyRefresh;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class KeyRefreshAdapter {
    private static final String TAG = KeyRefreshAdapter.class.getSimpleName();

    private static final KeyRefreshAdapter keyRefreshAdapter = new KeyRefreshAdapter();

    /**
     * A non-null value under a net key index is what isStarted reports as a running refresh.
     */
    private final Map<Integer, com.belrinor.bluetoothmesh.adk.key_refresh.KeyRefreshCallback> callbacks = new HashMap<>();
    /**
     * Native key refresh calls are posted here, so start, suspend and resume return before the
     * call runs.
     */
    private final Handler uiThreadHandler = new Handler(Looper.getMainLooper());
    private final BluetoothMeshImpl bluetoothMesh = BluetoothMeshImpl.getInstance();
    private final com.belrinor.bluetoothmesh.adk_low.KeyRefreshCallback keyRefreshCallback = new com.belrinor.bluetoothmesh.adk_low.KeyRefreshCallback() {

        @Override
        public void key_refresh_update(int netKeyIndex, int phase) {
            Logger.d(TAG, "key_refresh_update:netKeyIndex=" + netKeyIndex + ",phase=" + phase);

            // Several networks may hold a subnet with the same key index, and each one gets the
            // new phase.
            List<SubnetImpl> subnets = getSubnets(netKeyIndex);

            for (SubnetImpl subnet : subnets) {
                SubnetSecurityImpl subnetSecurity = subnet.getSubnetSecurity();
                subnetSecurity.setKeyRefreshPhase(phase);
                // Wall-clock milliseconds when the event arrived, not a time from the stack.
                subnetSecurity.setKeyRefreshTimestamp(System.currentTimeMillis());
            }
        }

        @Override
        public void key_refresh_node_update(int netKeyIndex, byte[] uuid, int phase, boolean failed) {
            Logger.d(TAG, "key_refresh_node_update:netKeyIndex=" + netKeyIndex + ",uuid=" + Arrays.toString(uuid) + ",phase=" + phase + ",failure=" + failed);
            // Marks the keys of every node in the matching subnets, whatever the uuid, phase or
            // failure flag say.
            setNodeSecurityKeyUpdate(netKeyIndex, true);
        }

        @Override
        public void key_refresh_completed(int netKeyIndex, int status) {
            Logger.d(TAG, "key_refresh_completed:netKeyIndex=" + netKeyIndex + ",status=" + status);
            // Marks are cleared before the caller's callback runs, so the callback already sees
            // the cleared state.
            setNodeSecurityKeyUpdate(netKeyIndex, false);
            processCompletionCallback(netKeyIndex, status);
        }
    };
    private final KeyRefresh keyRefresh = new KeyRefresh(keyRefreshCallback);

    /**
     * All app keys of each node are flagged, but only the net key entry with this index. For
     * example, a node holding net keys 0 and 1 during a refresh of 1 gets only entry 1 flagged.
     */
    private void setNodeSecurityKeyUpdate(int netKeyIndex, boolean flag) {
        List<SubnetImpl> subnets = getSubnets(netKeyIndex);
        for (SubnetImpl subnet : subnets) {
            for (NodeImpl node : subnet.getNodesImpl()) {
                for (NodeAppKeyImpl a : node.getNodeSecurity().getAppKeysImpl()) {
                    a.setUpdated(flag);
                }
                for (NodeNetKeyImpl n : node.getNodeSecurity().getNetKeysImpl()) {
                    if (n.getNetKeyIndex() == netKeyIndex) {
                        n.setUpdated(flag);
                    }
                }
            }
        }

    }

    /**
     * An index no subnet uses yields an empty list, so events for it change nothing.
     */
    private List<SubnetImpl> getSubnets(int netKeyIndex) {
        List<SubnetImpl> subnets = new ArrayList<>();
        for (NetworkImpl n : bluetoothMesh.getNetworksImpl()) {
            for (SubnetImpl subnet : n.getSubnetsImpl()) {
                if (subnet.getNetKey().getKeyIndex() == netKeyIndex) {
                    subnets.add(subnet);
                }
            }
        }
        return subnets;
    }

    private KeyRefreshAdapter() {
    }

    public static KeyRefreshAdapter getInstance() {
        return keyRefreshAdapter;
    }

    public void start(final int netKeyIndex, final Set<GroupImpl> groups, final Set<NodeImpl> blacklist, final int connectTimeout, final com.belrinor.bluetoothmesh.adk.key_refresh.KeyRefreshCallback callback) {
        // A second start for a running index fails at once and leaves blacklist flags and the
        // database untouched.
        if (isStarted(netKeyIndex)) {
            callback.error(new ErrorType(ErrorType.TYPE.OPERATION_ALREADY_PENDING));
        } else {
            // Mark the blacklisted nodes and persist them in the database
            for (NodeImpl node : blacklist) {
                // These flags are saved before the posted native calls run and stay set even if
                // native blacklisting later fails.
                node.getNodeSecurity().setBlacklisted(true);
            }
            bluetoothMesh.saveDatabaseNoException();
            // Registered before posting, so isStarted is already true and a concurrent start is
            // rejected before the native call runs.
            callbacks.put(netKeyIndex, callback);
            uiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (NodeImpl node : blacklist) {
                        // Stops at the first failing node; nodes blacklisted earlier in this loop
                        // stay blacklisted in the stack.
                        int blacklistNodeResult = blacklistNode(node.getUuid(), netKeyIndex);
                        if (blacklistNodeResult != ErrorCode.bg_err_bt_error_success()) {
                            callbacks.remove(netKeyIndex);
                            callback.error(new ErrorType(blacklistNodeResult));
                            return;
                        }
                    }
                    // One app key index per group, in set iteration order, e.g. groups using app
                    // keys 0 and 2 give {0, 2}.
                    int[] appkeys = getAppKeysData(groups);
                    int startResult = keyRefresh.mesh_provisioner_key_refresh_start(netKeyIndex, appkeys, connectTimeout);
                    // A nonzero start result unregisters the index and reports that code as an
                    // ErrorType.
                    if (startResult != 0) {
                        Logger.e(TAG, "resume mesh_provisioner_key_refresh_start error: " + startResult);
                        callbacks.remove(netKeyIndex);
                        callback.error(new ErrorType(startResult));
                    }
                }
            });
        }
    }

    public void suspend(final int subnetIndex) {
        // Suspending an index that is not running does nothing.
        if (!isStarted(subnetIndex)) {
            return;
        }
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                int suspendResult = keyRefresh.mesh_provisioner_key_refresh_suspend(subnetIndex);
                if (suspendResult != ErrorCode.bg_err_bt_error_success()) {
                    Logger.e(TAG, "resume mesh_provisioner_key_refresh_suspend error: " + suspendResult);
                }
            }
        });
        // Removal happens at once, before the posted suspend runs, so isStarted turns false
        // immediately. The caller's callback gets no completion, and a suspend failure is only
        // logged.
        callbacks.remove(subnetIndex);
    }

    public void resume(final int subnetIndex, final com.belrinor.bluetoothmesh.adk.key_refresh.KeyRefreshCallback callback) {
        // A resume for a running index is ignored and the new callback is never called.
        if (isStarted(subnetIndex)) {
            return;
        }
        // A failed resume is reported to the callback and unregisters it, so the index is no
        // longer started.
        callbacks.put(subnetIndex, callback);
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                int resumeResult = keyRefresh.mesh_provisioner_key_refresh_resume(subnetIndex);
                if (resumeResult != ErrorCode.bg_err_bt_error_success()) {
                    Logger.e(TAG, "resume mesh_provisioner_key_refresh_resume error: " + resumeResult);
                    callbacks.remove(subnetIndex);
                    callback.error(new ErrorType(resumeResult));
                }
            }
        });
    }

    public boolean isStarted(int netKeyIndex) {
        // An index stored with a null callback counts as not started.
        return callbacks.get(netKeyIndex) != null;
    }

    private int blacklistNode(byte[] uuid, int netkeyIndex) {
        return keyRefresh.mesh_provisioner_key_refresh_blacklist_set(uuid, netkeyIndex, true);
    }

    private int[] getAppKeysData(Set<GroupImpl> groups) {
        // Sized to the group count, so an empty set passes an empty array.
        int[] appKeys = new int[groups.size()];
        int i = 0;
        for (GroupImpl g : groups) {
            appKeys[i++] = g.getAppKey().getKeyIndex();
        }
        return appKeys;
    }

    private void processCompletionCallback(int netKeyIndex, int status) {
        // remove returns null when the index was suspended or never started, and then the status
        // is dropped.
        com.belrinor.bluetoothmesh.adk.key_refresh.KeyRefreshCallback callback = callbacks.remove(netKeyIndex);
        if (callback != null) {
            // Only the stack's success code counts as success; any other status reaches error as
            // an ErrorType.
            if (status == ErrorCode.bg_err_bt_error_success()) {
                callback.success();
                return;
            }
            callback.error(new ErrorType(status));
        }
    }
}
