package com.belrinor.bluetoothmesh.adk.internal.adapters;

import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDeviceMatchResult;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.connectable_device.ConnectableDeviceMatchResultImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingCallable;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk.internal.util.NoExceptionThrowingCallable;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.MatchResult;
import com.belrinor.bluetoothmesh.adk_low.Provisioner;
import com.belrinor.bluetoothmesh.adk_low.Stack;

/**
 * This class is a wrapper for Stack operations.
 * <p>
 * The Stack instance is taken from the mesh.
 */
public class StackUtilsAdapter {

    Stack getStack() {
        return BluetoothMeshImpl.getInstance().getMesh().getStack();
    }

    Provisioner getProvisioner() {
        return BluetoothMeshImpl.getInstance().getMesh().getProvisioner();
    }

    MainThreadRunner getMainThreadRunner() {
        return new MainThreadRunner();
    }

    /**
     * Returns address of the mesh device with a given deviceUUID in mesh stack.
     *
     * @param deviceUUID UUID of the mesh device which is part of the mesh network
     * @return mesh address of the device
     * @throws ApiException when the stack call fails
     */
    public int addressByDeviceUUID(byte[] deviceUUID) throws ApiException {
        // Runs on the calling thread. When called from deviceIdentityMatches, it is already inside
        // the runner task.
        return getProvisioner().mesh_provisioner_ddb_get(deviceUUID).getMeshAddress();
    }

    /**
     * Tests whether a given device matches the network identity encoded in the
     * given advertising payload.
     *
     * @param deviceUUID          UUID of the mesh device in mesh network
     * @param advertisementPacket advertisement packet
     * @return true of matching. False if not.
     * @throws ApiException when the stack call fails
     */
    public boolean deviceIdentityMatches(final byte[] deviceUUID, final byte[] advertisementPacket) throws ApiException {
        return getMainThreadRunner().run(new ApiExceptionThrowingCallable<Boolean>() {
            @Override
            public Boolean call() throws ApiException {
                // The address lookup runs inside the runner task, so a failure there is thrown out
                // as an ApiException through the runner.
                return getStack().mesh_stack_proxy_service_network_match_for_address(addressByDeviceUUID(deviceUUID), advertisementPacket);
            }
        });
    }

    /**
     * Get local address for a given mesh element index
     *
     * @param elementIndex mesh element index
     * @return element address
     */
    public int getLocalAddress(final int elementIndex) {
        return getMainThreadRunner().run(new NoExceptionThrowingCallable<Integer>() {
            @Override
            public Integer call() {
                return getStack().mesh_stack_element_addr(elementIndex);
            }
        });
    }

    /**
     * Matches advertisement data and returns a matching result with the network index set to
     * the index of the found net key.
     *
     * @param address             address of mesh element
     * @param advertisementPacket info about advertisement
     * @return connectable device match result
     */
    public ConnectableDeviceMatchResult getNetworkMatchResult(final int address, final byte[] advertisementPacket) throws InterruptedException {

        final ConnectableDeviceMatchResultImpl connectableDeviceMatchResult = new ConnectableDeviceMatchResultImpl();
        getMainThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                MatchResult matchResult = getStack().mesh_stack_proxy_service_network_match(address, advertisementPacket);
                connectableDeviceMatchResult.setNetworkIndex(matchResult.getKeyIndex());
                connectableDeviceMatchResult.setMatchResult(matchResult.getMatch());
            }
        });
        return connectableDeviceMatchResult;
    }

    /**
     * Detects if advertisement data match to a netkey
     *
     * @param netKey             net key
     * @param advertisementPacket advertisement data
     * @return true of match. False if not.
     */
    public boolean doesNetKeyMatch(final byte[] netKey, final byte[] advertisementPacket) {
        return getMainThreadRunner().run(new NoExceptionThrowingCallable<Boolean>() {
            @Override
            public Boolean call() {
                return getStack().mesh_stack_proxy_service_network_match_key(netKey, advertisementPacket);
            }
        });
    }
}
