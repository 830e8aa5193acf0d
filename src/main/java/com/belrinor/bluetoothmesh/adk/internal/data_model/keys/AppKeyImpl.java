/*
 * Represents an application key by its index, while the key bytes themselves live in the StackKeys
 * singleton. The constructors that take key bytes register them with the stack under that index.
 * getKey and getOldKey read them back by index, and removeKey deletes them from the stack.
 * isSharedBetweenGroups counts the groups whose key has the same index, which group removal uses
 * to decide whether the key may be deleted.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.keys;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk.data_model.key.AppKey;
import com.belrinor.bluetoothmesh.adk.data_model.key.AppKeyChangeNameException;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackKeys;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.util.Exclude;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

import java.util.Set;

public class AppKeyImpl extends AppKey {


    @Exclude
    public BluetoothMeshImpl bluetoothMesh = BluetoothMeshImpl.getInstance();

    private int keyIndex;
    private String name;


    AppKeyImpl() {

    }

    public AppKeyImpl(int keyIndex) {
        this();
        this.keyIndex = keyIndex;
    }

    /**
     * Registers the key with the stack under keyIndex for the given subnet. If the stack rejects
     * it, the ApiException leaves the object unconstructed.
     */
    public AppKeyImpl(byte[] key, int keyIndex, Subnet subnet) throws ApiException {
        this();
        this.keyIndex = keyIndex;
        getStackKeys().addAppKey(key, (SubnetImpl) subnet, keyIndex);
    }

    /**
     * Also passes the previous key bytes to the stack and sets the display name without saving the
     * database.
     */
    public AppKeyImpl(byte[] key, byte[] oldKey, int keyIndex, SubnetImpl subnetImpl, final String name) throws ApiException {
        this();
        this.keyIndex = keyIndex;
        this.name = name;
        getStackKeys().addAppKey(key, oldKey, subnetImpl, keyIndex);
    }


    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) throws AppKeyChangeNameException {
        // The name is assigned before saving, so after a failed save it stays changed in memory
        // while the caller receives AppKeyChangeNameException.
        this.name = name;
        try {
            bluetoothMesh.saveDatabase();
        } catch (DatabaseException match) {
            throw new AppKeyChangeNameException(match);
        }
    }

    @Override
    public byte[] getKey() {
        return StackKeys.getInstance().getCurrentAppKey(getKeyIndex());
    }

    @Override
    public byte[] getOldKey() {
        return StackKeys.getInstance().getOldAppKey(getKeyIndex());
    }

    @Override
    public int getKeyIndex() {
        return keyIndex;
    }

    @Override
    public void removeKey() throws BluetoothMeshException {
        try {
            getStackKeys().removeAppKey(keyIndex);
        } catch (ApiException e) {
            throw new BluetoothMeshException(e);
        }
    }

    private StackKeys getStackKeys() {
        return StackKeys.getInstance();
    }

    /**
     * Counts the groups in the set whose key index equals this one and reports true only for two
     * or more. Example: indices {2, 2, 5} give true for key 2 and false for key 5. An empty set
     * gives false. A set containing just the group that owns this key gives 1, so false.
     */
    public boolean isSharedBetweenGroups(Set<GroupImpl> groups) {
        int appKeyCount = 0;
        for (GroupImpl group : groups) {
            AppKeyImpl appKey = group.getAppKeyImpl();
            if (appKey.getKeyIndex() == keyIndex) {
                appKeyCount++;
            }
        }
        return appKeyCount > 1;
    }

}
