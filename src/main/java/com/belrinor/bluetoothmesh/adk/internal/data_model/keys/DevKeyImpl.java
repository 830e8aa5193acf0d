/*
 * Read-only device key view that stores only an index and fetches the current key bytes from the
 * StackKeys singleton on each call. It never registers or removes a key itself.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.keys;

import com.belrinor.bluetoothmesh.adk.data_model.key.DevKey;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackKeys;

public class DevKeyImpl implements DevKey {

    private int keyIndex;

    public DevKeyImpl(int keyIndex){
        this.keyIndex = keyIndex;
    }

    @Override
    public byte[] getKey() {
        return getStackKeys().getCurrentDevKey(getKeyIndex());
    }

    @Override
    public int getKeyIndex() {
        return keyIndex;
    }

    private StackKeys getStackKeys(){
        return StackKeys.getInstance();
    }
}
