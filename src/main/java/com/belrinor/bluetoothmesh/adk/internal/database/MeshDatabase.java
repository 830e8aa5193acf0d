/*
 * Keeps the mesh stack's persistent element storage and key storage in two in-memory maps and
 * serves the StorageCallback requests against them. Persistent storage maps a handle to a grid of
 * count elements of size bytes, and key storage maps a handle to a list of (type, index, data)
 * entries. loadDatabase replaces both maps from their JSON stores, and each callback that changes
 * a map writes that whole map back at once. Save failures are only printed, so callers never learn
 * that a write did not reach disk.
 */
package com.belrinor.bluetoothmesh.adk.internal.database;

import com.belrinor.bluetoothmesh.adk.internal.database.storage.PersistentStorageJson;
import com.belrinor.bluetoothmesh.adk.internal.database.storage.ProvisionStorage;
import com.belrinor.bluetoothmesh.adk.internal.database.storage.SecureStorageJson;
import com.belrinor.bluetoothmesh.adk_low.HandleAlreadyExistException;
import com.belrinor.bluetoothmesh.adk_low.HandleDoesNotExistException;
import com.belrinor.bluetoothmesh.adk_low.SecureKey;
import com.belrinor.bluetoothmesh.adk_low.StorageCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeshDatabase implements StorageCallback {

    /**
     * One allocated handle holding count elements, each a byte array; the constructor fills a
     * count-by-size grid of zeros, but mesh_platform_pstore_write can later put in an array of
     * another length.
     */
    public static class StorageData {
        int count;
        int size;
        byte[][] buffer;

        public StorageData(int count, int size) {
            this.count = count;
            this.size = size;

            buffer = new byte[count][size];
        }

        public int getCount() {
            return count;
        }

        public int getSize() {
            return size;
        }

        public void setBuffer(byte[][] buffer) {
            this.buffer = buffer;
        }

        public byte[][] getBuffer() {
            return buffer;
        }
    }

    /**
     * One stored key entry; index and data come from a SecureKey, and type groups the entries that
     * mesh_platform_keystorage_save replaces together.
     */
    public static class SecureStorageData {
        int type;
        int index;
        byte[] data;

        public SecureStorageData(int type, int index, byte[] data) {
            this.type = type;
            this.index = index;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public int getIndex() {
            return index;
        }

        public byte[] getData() {
            return data;
        }
    }

    /**
     * Not final because the load methods replace both maps wholesale; maps handed out earlier by
     * getKeyStorage or getStorage keep pointing at the old contents after a load.
     */
    private HashMap<Integer, List<SecureStorageData>> SECURITY_STORAGE = new HashMap<>();
    private HashMap<Integer, StorageData> STORAGE = new HashMap<>();

    private final SecureStorageJson secureStorage;
    private final PersistentStorageJson persistentStorage;
    private final ProvisionStorage provisionStorage;

    public MeshDatabase(SecureStorageJson secureStorage, PersistentStorageJson persistentStorage, ProvisionStorage provisionStorage) {
        this.secureStorage = secureStorage;
        this.persistentStorage = persistentStorage;
        this.provisionStorage = provisionStorage;
    }

    public ProvisionStorage getProvisionStorage() {
        return provisionStorage;
    }

    public PersistentStorageJson getPersistentStorage() {
        return persistentStorage;
    }

    /**
     * Persistent storage is loaded first; if it throws, key storage keeps its current contents.
     */
    public void loadDatabase() throws DatabaseException {
        loadPersistentDatabase();
        loadSecureDatabase();
    }

    /**
     * Empties both maps and deletes their backing stores; provision storage is not touched.
     */
    public void clearDatabase() {
        SECURITY_STORAGE.clear();
        STORAGE.clear();
        secureStorage.delete();
        persistentStorage.delete();
    }

    private void loadPersistentDatabase() throws DatabaseException {
        STORAGE = persistentStorage.loadData();
    }

    private void loadSecureDatabase() throws DatabaseException {
        SECURITY_STORAGE = secureStorage.loadData();
    }

    /**
     * Writes the whole persistent map; a DatabaseException is printed and swallowed, so the
     * in-memory state can run ahead of the stored copy.
     */
    public void savePersistentDatabase() {
        try {
            persistentStorage.saveData(STORAGE);
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
    }

    public void saveSecureDatabase() {
        try {
            secureStorage.saveData(SECURITY_STORAGE);
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void mesh_platform_keystorage_init() {

    }

    @Override
    public void mesh_platform_pstore_init() {

    }

    @Override
    public void mesh_platform_pstore_cleanup() {
        // Drops every handle and then saves the empty map, so the stored copy is emptied too.
        STORAGE.clear();
        savePersistentDatabase();
    }

    @Override
    public boolean mesh_platform_pstore_handle_exists(int handle) {
        return STORAGE.containsKey(handle);
    }

    @Override
    public int mesh_platform_pstore_elem_count(int handle) {
        // A missing handle reports zero, the same as a handle allocated with zero elements.
        if (STORAGE.containsKey(handle)) {
            StorageData data = STORAGE.get(handle);
            return data.getCount();
        } else {
            return 0;
        }
    }

    @Override
    public int mesh_platform_pstore_elem_size(int handle) {
        if (STORAGE.containsKey(handle)) {
            StorageData data = STORAGE.get(handle);
            return data.getSize();
        } else {
            return 0;
        }
    }

    @Override
    public void mesh_platform_pstore_allocate(int handle, int count, int elem_size, int flags) throws HandleAlreadyExistException {
        StorageData data;
        // Only a missing handle is created; flags is not used.
        if ((data = STORAGE.get(handle)) == null) {
            data = new StorageData(count, elem_size);

            if (data.getBuffer() == null) {
                data.setBuffer(new byte[count][elem_size]);
            }

            STORAGE.put(handle, data);
            savePersistentDatabase();
        } else {
            // An existing handle is accepted only when it is handle 0 and the requested shape
            // matches; for example handle 0 stored as 4 by 16 treats allocate(0, 4, 16) as a
            // no-op, while any other existing handle or a different shape throws.
            boolean condition = handle == 0 & count == data.getCount() & elem_size == data.getSize();
            if (!condition)
                throw new HandleAlreadyExistException();
        }
    }

    @Override
    public void mesh_platform_pstore_reallocate(int handle, int count, int elem_size, int flags) throws HandleDoesNotExistException {
        if (!STORAGE.containsKey(handle)) {
            throw new HandleDoesNotExistException();
        }

        // The new grid starts zeroed and the overlapping corner of the old one is copied in; for
        // example an old 3 by 8 grid reallocated to 2 by 16 keeps rows 0 and 1, bytes 0 to 7 of
        // each, and loses row 2.
        StorageData newData = new StorageData(count, elem_size);
        StorageData oldData = STORAGE.remove(handle);

        if (oldData != null) {
            for (int j = 0; j < newData.getCount() & j < oldData.getCount(); j++) {
                for (int k = 0; k < newData.getSize() & k < oldData.getSize(); k++) {
                    newData.getBuffer()[j][k] = oldData.getBuffer()[j][k];
                }
            }
        }
        STORAGE.put(handle, newData);
        savePersistentDatabase();
    }

    @Override
    public byte[] mesh_platform_pstore_read(int handle, int index) throws HandleDoesNotExistException {
        if (!STORAGE.containsKey(handle)) {
            throw new HandleDoesNotExistException();
        } else {
            StorageData data = STORAGE.get(handle);
            // Returns the stored element array itself, not a copy; an index outside 0 to count
            // minus 1 throws ArrayIndexOutOfBoundsException.
            return data.getBuffer()[index];
        }
    }

    @Override
    public byte[] mesh_platform_pstore_read_chunk(int handle, int index, int offset, int len) throws HandleDoesNotExistException {
        if (!STORAGE.containsKey(handle)) {
            throw new HandleDoesNotExistException();
        } else {
            StorageData data = STORAGE.get(handle);

            byte[] buf = new byte[len];
            // Throws ArrayIndexOutOfBoundsException if offset + len exceeds the element size or
            // index is out of range.
            System.arraycopy(data.getBuffer()[index], offset, buf, 0, len);

            return buf;
        }
    }

    @Override
    public void mesh_platform_pstore_write(int handle, int index, byte[] bytes) throws HandleDoesNotExistException {
        if (!STORAGE.containsKey(handle)) {
            throw new HandleDoesNotExistException();
        } else {
            StorageData data = STORAGE.get(handle);
            // The caller's array becomes the element as it is, so later reads return its length
            // rather than the allocated size.
            data.getBuffer()[index] = bytes;
            savePersistentDatabase();
        }
    }

    @Override
    public void mesh_platform_pstore_write_chunk(int handle, int index, byte[] bytes, int offset, int len) throws HandleDoesNotExistException {
        if (!STORAGE.containsKey(handle)) {
            throw new HandleDoesNotExistException();
        } else {
            StorageData data = STORAGE.get(handle);
            // Copies the first len bytes of bytes into the element, starting at offset; the element
            // length is not changed.
            System.arraycopy(bytes, 0, data.getBuffer()[index], offset, len);
            savePersistentDatabase();
        }
    }

    @Override
    public SecureKey[] mesh_platform_keystorage_load(int handle, int type) {
        // Matching entries come back in stored order; a missing handle or no entry of this type
        // gives an empty array.
        List<SecureKey> keyList = new ArrayList<SecureKey>();

        if (SECURITY_STORAGE.containsKey(handle)) {
            List<SecureStorageData> secureDatas = SECURITY_STORAGE.get(handle);

            for (SecureStorageData secureData : secureDatas) {
                if (secureData.getType() == type) {
                    keyList.add(new SecureKey(secureData.getIndex(), secureData.getData()));
                }
            }
        }

        return keyList.toArray(new SecureKey[0]);
    }

    @Override
    public void mesh_platform_keystorage_save(int handle, int type, SecureKey[] secureKeys) {
        List<SecureStorageData> secureDatas = new ArrayList<>();

        if (SECURITY_STORAGE.containsKey(handle)) {
            // get whole list. Do correction
            secureDatas = SECURITY_STORAGE.get(handle);

            // Entries of this type are removed from the stored list in place, while entries of
            // other types stay.
            List<SecureStorageData> toRemove = new ArrayList<SecureStorageData>();
            for (SecureStorageData secureData : secureDatas) {
                if (secureData.getType() == type) {
                    toRemove.add(secureData);
                }
            }

            secureDatas.removeAll(toRemove);
        }

        // Null keys are skipped. For example a handle holding type 1 index 0 and type 2 index 0,
        // saved with type 1 and one key of index 5, ends with type 2 index 0 followed by type 1
        // index 5; an empty array just removes that type.
        for (SecureKey key : secureKeys) {
            if (key != null)
                secureDatas.add(new SecureStorageData(type, key.getIndex(), key.getData()));
        }

        // The map gets a fresh copy of the combined list before the whole key map is saved.
        SECURITY_STORAGE.put(handle, new ArrayList<>(secureDatas));
        saveSecureDatabase();
    }

    @Override
    public void mesh_platform_keystorage_cleanup() {
        SECURITY_STORAGE.clear();
        saveSecureDatabase();
    }

    /**
     * Live map; changes made through it are stored only when savePersistentDatabase is next
     * called.
     */
    public HashMap<Integer, StorageData> getStorage() {
        return STORAGE;
    }

    /**
     * Live map; changes made through it are stored only when saveSecureDatabase is next called.
     */
    public HashMap<Integer, List<SecureStorageData>> getKeyStorage() {
        return SECURITY_STORAGE;
    }
}
