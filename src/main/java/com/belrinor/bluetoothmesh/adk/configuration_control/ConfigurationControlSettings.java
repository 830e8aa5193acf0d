/*
 * Reads and sets the local configuration client's LPN timeout. Each call runs on the main thread
 * through a fresh MainThreadRunner and fetches the client from the BluetoothMeshImpl instance at
 * call time.
 */
package com.belrinor.bluetoothmesh.adk.configuration_control;

import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk.internal.util.NoExceptionThrowingCallable;
import com.belrinor.bluetoothmesh.adk_low.ConfigurationClient;

public class ConfigurationControlSettings {
    private static final String TAG = ConfigurationControlSettings.class.getSimpleName();

    ConfigurationClient getConfigurationClient() {
        return BluetoothMeshImpl.getInstance().getMesh().getConfigurationClient();
    }

    MainThreadRunner getMainThreadRunner() {
        return new MainThreadRunner();
    }

    /**
     * Sets the LPN timeout of the local configuration client.
     *
     * @param timeout Timeout value
     */
    public void setLpnLocalTimeout(int timeout) {
        // The casts pick which run overload the lambda targets: Runnable when no value is needed,
        // and the callable when the timeout must be returned.
        getMainThreadRunner().run((Runnable) () -> getConfigurationClient().mesh_configuration_client_lpn_timeout_set(timeout));
    }

    public int getLpnLocalTimeout() {
        return getMainThreadRunner().run((NoExceptionThrowingCallable<Integer>) () -> getConfigurationClient().mesh_configuration_client_lpn_timeout());
    }
}
