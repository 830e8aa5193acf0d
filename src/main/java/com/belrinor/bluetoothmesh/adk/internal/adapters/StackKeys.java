package com.belrinor.bluetoothmesh.adk.internal.adapters;

import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk.internal.util.NoExceptionThrowingCallable;
import com.belrinor.bluetoothmesh.adk.internal.util.UuidUtils;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Provisioner;
import com.belrinor.bluetoothmesh.adk_low.Stack;

/**
 * All stack work on keys and the network goes through this class, and each stack call runs via
 * MainThreadRunner.
 */
public class StackKeys {

    /**
     * Held in a mutable static field so setInstance can replace the singleton, for example with a
     * test double.
     */
    private static StackKeys instance = new StackKeys();
    private static final String TAG = "StackKeys";

    private StackKeys() {
    }

    public static StackKeys getInstance() {
        return instance;
    }

    public static void setInstance(StackKeys instance) {
        StackKeys.instance = instance;
    }

    /**
     * Adds the given appKey to stack.
     *
     * @param appKey appKey
     * @param index  appKey index
     */
    public void addAppKey(final byte[] appKey, final SubnetImpl subnet, final int index) throws ApiException {
        // The net key index is read before the task is posted, so a null subnet or net key fails
        // on the calling thread.
        final int netKeyIndex = subnet.getNetKey().getKeyIndex();
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getStack().mesh_stack_key_add_app(netKeyIndex, index, appKey);
            }
        });
    }

    /**
     * When oldKey is null then a simple addAppKey(currentKey, subnet, index) is invoked.
     * When both keys exist, a full addAppKey call is invoked which adds both keys.
     *
     * @param currentKey The existing key data
     * @param oldKey     The old key or null if key already has that state
     * @param index      key index
     */
    public void addAppKey(final byte[] currentKey, final byte[] oldKey, final SubnetImpl subnetImpl, final int index) throws ApiException {
        // A null oldKey means there is no previous key, so only the current key is added and the
        // full call is skipped.
        if (oldKey == null) {
            addAppKey(currentKey, subnetImpl, index);
            return;
        }
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                // Unlike the simple overload, this one reads the net key index inside the runner
                // task.
                getStack().mesh_stack_key_add_app_full(subnetImpl.getNetKey().getKeyIndex(), index, currentKey, oldKey);
            }
        });
    }

    /**
     * Adds the given netKey to stack.
     *
     * @param netKey netKey
     * @param index  netKey index
     */
    public void addNetKey(final byte[] netKey, final int index) throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getStack().mesh_stack_key_add_net(index, netKey);
            }
        });
    }


    /**
     * When oldKey is null then a simple addNetKey(currentKey, index) is invoked.
     * When both keys exist, a full addNetKey call is invoked which adds both keys.
     *
     * @param currentKey Key data
     * @param oldKey     The old key or null if key already has that state
     * @param index      key index
     * @param phase      key refresh phase
     */
    public void addNetKey(final byte[] currentKey, final byte[] oldKey, final int index, final int phase) throws ApiException {
        // The phase is used only when oldKey is given; with a null oldKey the phase value is
        // dropped.
        if (oldKey == null) {
            addNetKey(currentKey, index);
            return;
        }
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getStack().mesh_stack_key_add_net_full(index, currentKey, oldKey, phase);
            }
        });
    }

    /**
     * Returns a net key specified by a given keyIndex (if exists).
     */
    public byte[] getCurrentNetKey(final int keyIndex) {
        return getStackKey(Stack.MESH_CRYPTO_KEY_TYPE.NET, keyIndex, Stack.KEY_CURRENCY.CURRENT);
    }

    public byte[] getOldNetKey(final int keyIndex) {
        return getStackKey(Stack.MESH_CRYPTO_KEY_TYPE.NET, keyIndex, Stack.KEY_CURRENCY.PREVIOUS);
    }

    /**
     * Returns an app key specified by a given keyIndex (if exists).
     */
    public byte[] getCurrentAppKey(final int keyIndex) {
        return getStackKey(Stack.MESH_CRYPTO_KEY_TYPE.APP, keyIndex, Stack.KEY_CURRENCY.CURRENT);
    }

    public byte[] getOldAppKey(final int keyIndex) {
        return getStackKey(Stack.MESH_CRYPTO_KEY_TYPE.APP, keyIndex, Stack.KEY_CURRENCY.PREVIOUS);
    }

    /**
     * Returns  a dev key specified by a given keyIndex (if exists).
     */
    public byte[] getCurrentDevKey(final int keyIndex) {
        return getStackKey(Stack.MESH_CRYPTO_KEY_TYPE.DEV, keyIndex, Stack.KEY_CURRENCY.CURRENT);
    }

    /**
     * Returns null when no key exists at that index or when the stack call fails; a failure is
     * only logged, so callers cannot tell the two cases apart.
     */
    byte[] getStackKey(final Stack.MESH_CRYPTO_KEY_TYPE meshCryptoKeyType, final int keyIndex, final Stack.KEY_CURRENCY keyCurrency) {
        return getMainThreadRunner().run(new NoExceptionThrowingCallable<byte[]>() {
            @Override
            public byte[] call() {
                try {
                    // A reference of 0 means there is no key for this type, index and currency.
                    long reference = getStack().mesh_stack_key_by_index(meshCryptoKeyType, keyIndex, keyCurrency);
                    if (reference == 0) {
                        return null;
                    }
                    byte[] keyData = getStack().mesh_stack_key_data(reference);
                    // The key data is copied out before the reference is released, because the
                    // reference is not used after unref.
                    getStack().mesh_stack_unref_key(reference);
                    return keyData;
                } catch (ApiException e) {
                    Logger.e(TAG, "getStackKey: error=" + e);
                }
                return null;
            }
        });
    }

    /**
     * Remove net key with a given index from the stack
     */
    public void removeNetKey(final int keyIndex) throws ApiException {
        stackKeyDel(Stack.MESH_CRYPTO_KEY_TYPE.NET, keyIndex);
    }

    /**
     * Remove app key with a given index from the stack
     */
    public void removeAppKey(final int keyIndex) throws ApiException {
        stackKeyDel(Stack.MESH_CRYPTO_KEY_TYPE.APP, keyIndex);
    }

    /**
     * Remove dev key with a given index from the stack
     */
    public void removeDevKey(final int keyIndex) throws ApiException {
        stackKeyDel(Stack.MESH_CRYPTO_KEY_TYPE.DEV, keyIndex);
    }

    void stackKeyDel(final Stack.MESH_CRYPTO_KEY_TYPE meshCryptoKeyType, final int keyIndex) throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getStack().mesh_stack_key_del(meshCryptoKeyType, keyIndex);
            }
        });
    }

    /**
     * Create a net key with a given index in the stack
     */
    public void createNetKey(final int keyIndex) throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                // Random bytes from getRandomBytes are handed to the stack together with the index
                // when the network is created.
                getProvisioner().mesh_provisioner_create_network(keyIndex, getRandomBytes());
            }
        });
    }

    /**
     * Create an app key in the stack
     */
    public void createAppKey(final int keyIndex, final int netKeyIndex) throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getProvisioner().mesh_provisioner_create_appkey(keyIndex, netKeyIndex, getRandomBytes());
            }
        });
    }

    byte[] getRandomBytes() {
        return UuidUtils.getRandomUUIDBytes();
    }

    /**
     * Returns first available location in the stack for modifying a given type of key.
     *
     * @param maxKeys - maximum number of keys of that type
     */
    public Integer getFirstAvailableIndex(Stack.MESH_CRYPTO_KEY_TYPE meshCryptoKeyType, int maxKeys) {
        // The search runs over indexes 0 to maxKeys - 1 and returns the lowest free one, or null
        // when all are taken. With maxKeys 0 it returns null at once. Each check is a separate
        // trip to the main thread.
        for (int i = 0; i != maxKeys; ++i) {
            if (!stackKeyExist(meshCryptoKeyType, i)) {
                return i;
            }
        }
        return null;
    }

    /**
     * Returns true if a key of given type exists at a given index
     * specified by a given keyIndex
     */
    public boolean stackKeyExist(final Stack.MESH_CRYPTO_KEY_TYPE meshCryptoKeyType, final int keyIndex) {
        return getMainThreadRunner().run(new NoExceptionThrowingCallable<Boolean>() {
            @Override
            public Boolean call() {
                return getStack().mesh_stack_key_index_exists(meshCryptoKeyType, keyIndex);
            }
        });
    }

    /**
     * Removes device from stack
     *
     * @param deviceUUID device UUID
     */
    public void removeDeviceFromTheMeshStack(final byte[] deviceUUID) {
        getMainThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                // A failed delete is only logged; callers get no sign that the device is still in
                // the stack.
                try {
                    getProvisioner().mesh_provisioner_ddb_delete(deviceUUID);
                } catch (ApiException e) {
                    Logger.e(TAG, "removeDeviceFromTheMeshStack: error=" + e);
                }
            }
        });
    }

    /**
     * Initializes network to stack
     */
    public void initializeNetworkWithAddress(final int address, final int ivIndex) throws ApiException {

        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                getProvisioner().mesh_provisioner_initialize_network(address, ivIndex);
            }
        });
    }

    /**
     * Gets number of keys of a given type
     *
     * @param keyType key type
     * @return keys number
     */
    public Long getNumberOfKeys(final Stack.MESH_CRYPTO_KEY_TYPE keyType) {
        return getMainThreadRunner().run(new NoExceptionThrowingCallable<Long>() {
            @Override
            public Long call() {
                return getStack().mesh_stack_keys(keyType);
            }
        });
    }

    /**
     * Package-access factory methods so tests can replace the runner, provisioner and stack.
     */
    MainThreadRunner getMainThreadRunner() {
        return new MainThreadRunner();
    }

    Provisioner getProvisioner() {
        return BluetoothMeshImpl.getInstance().getMesh().getProvisioner();
    }

    Stack getStack() {
        return BluetoothMeshImpl.getInstance().getMesh().getStack();
    }
}
