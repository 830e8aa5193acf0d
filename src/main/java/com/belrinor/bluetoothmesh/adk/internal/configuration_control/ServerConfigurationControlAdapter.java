/*
 * Bridges the public TTL and heartbeat calls to the low-level configuration server, and passes the
 * server's heartbeat callbacks back to the caller. One shared instance creates the server on first
 * use and registers itself as the callback. Every server call goes through a new MainThreadRunner.
 * setHeartbeatSubscription stores the handler that config_server_hb_cb later gives each received
 * heartbeat to.
 */
package com.belrinor.bluetoothmesh.adk.internal.configuration_control;

import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatHandler;
import com.belrinor.bluetoothmesh.adk.configuration_control.ServerHeartbeatSubscription;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk.internal.util.NoExceptionThrowingCallable;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.ConfigurationServer;
import com.belrinor.bluetoothmesh.adk_low.ConfigurationServerCallback;
import com.belrinor.bluetoothmesh.adk_low.HeartbeatSubscribeResult;

public class ServerConfigurationControlAdapter implements ConfigurationServerCallback {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static ServerConfigurationControlAdapter instance = new ServerConfigurationControlAdapter();
    private ConfigurationServer configurationServer;
    private HeartbeatHandler heartbeatHandler;

    private ServerConfigurationControlAdapter() {
    }

    public static ServerConfigurationControlAdapter getInstance() {
        return instance;
    }

    ConfigurationServer getConfigurationServer() {
        if (configurationServer == null) {
            // Passing this as the callback is what routes heartbeats to config_server_hb_cb. The
            // server is built on the first call and reused after that.
            configurationServer = BluetoothMeshImpl.getInstance().getMesh().createConfigurationServer(this);
        }
        return configurationServer;
    }

    MainThreadRunner getMainThreadRunner() {
        // Returns a new runner on each call, so no runner state is shared between calls.
        return new MainThreadRunner();
    }

    public int getTTL() {
        return getMainThreadRunner().run(new NoExceptionThrowingCallable<Integer>() {
            @Override
            public Integer call() {
                return getConfigurationServer().mesh_configuration_server_ttl();
            }
        });
    }

    public void setTTL(int ttl) throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getConfigurationServer().mesh_configuration_server_ttl_set(ttl);
            }
        });
    }

    public void setHeartbeatSubscription(int src, int dst, int periodLog, HeartbeatHandler heartbeatHandler) throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getConfigurationServer().mesh_configuration_server_heartbeat_subscribe_set_log(src, dst, periodLog);
            }
        });

        // Assigned only after run returns, so if the subscribe call throws, the earlier handler
        // stays in place.
        this.heartbeatHandler = heartbeatHandler;
    }

    public ServerHeartbeatSubscription getHeartbeatSubscription() {
        HeartbeatSubscribeResult heartbeatSubscribeResult = getMainThreadRunner().run(new NoExceptionThrowingCallable<HeartbeatSubscribeResult>() {
            @Override
            public HeartbeatSubscribeResult call() {
                return getConfigurationServer().mesh_configuration_server_heartbeat_subscribe_log();
            }
        });

        // Copies the result into an immutable snapshot whose fields are fixed at this moment.
        return new ServerHeartbeatSubscriptionImpl(heartbeatSubscribeResult);
    }

    @Override
    public void config_server_hb_cb(int src, int dst, int features) {
        // Reads the field once, so the null check and the call use the same handler even if
        // setHeartbeatSubscription replaces it in between. When no handler is set, the heartbeat
        // is dropped.
        HeartbeatHandler heartbeatHandler = this.heartbeatHandler;
        if (heartbeatHandler != null) {
            heartbeatHandler.receive(src, dst, features);
        }
    }
}
