/*
 * Represents a network key by its fixed index, while the key bytes are held in the StackKeys
 * singleton. The byte-taking constructors add the key to the stack, and the variant with an old
 * key also passes a phase. Getters read current and old bytes back by index, and removeKey deletes
 * the key from the stack.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.keys;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk.data_model.key.NetKey;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackKeys;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

public class NetKeyImpl extends NetKey {
  private final int keyIndex;

  /**
   * Only records the index. It assumes the key already exists in the stack.
   */
  public NetKeyImpl(int keyIndex){
    this.keyIndex = keyIndex;
  }

  public NetKeyImpl(byte[] key, int keyIndex) throws ApiException {
    this.keyIndex = keyIndex;
    getStackKeys().addNetKey(key, keyIndex);
  }

  /**
   * Registers both the current and the old key together with the phase value. A stack rejection
   * throws ApiException before the object exists.
   */
  public NetKeyImpl(byte[] key, byte[] oldKey, int keyIndex, int phase) throws ApiException {
    this.keyIndex = keyIndex;
    getStackKeys().addNetKey(key, oldKey, keyIndex, phase);
  }

  @Override
  public byte[] getKey() {
    return StackKeys.getInstance().getCurrentNetKey(getKeyIndex());
  }

  @Override
  public byte[] getOldKey() {
    return StackKeys.getInstance().getOldNetKey(getKeyIndex());
  }

  @Override
  public int getKeyIndex() {
    return keyIndex;
  }

  @Override
  public void removeKey() throws BluetoothMeshException {
    // Stack errors are rethrown as BluetoothMeshException, which callers of this API can catch.
    try {
      getStackKeys().removeNetKey(keyIndex);
    } catch (ApiException e) {
      throw new BluetoothMeshException(e);
    }
  }

  private StackKeys getStackKeys(){
    return StackKeys.getInstance();
  }
}
