/*
 * Holds, for each Integer key, a list of MeshDatabase.SecureStorageData in ssStorage.json, read
 * and written by a plain Gson. loadData returns what the file holds, or a new empty HashMap when
 * loadDataFromFile yields null.
 */
package com.belrinor.bluetoothmesh.adk.internal.database.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.database.MeshDatabase;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class SecureStorageJson extends StorageBase<HashMap<Integer, List<MeshDatabase.SecureStorageData>>> {

    private static final String FILE_NAME = "ssStorage.json";

    /**
     * The nested TypeToken carries both the map and inner list types, which Gson needs to rebuild
     * SecureStorageData objects inside each list.
     */
    private static final Type TYPE = new TypeToken<HashMap<Integer,  List<MeshDatabase.SecureStorageData>>>(){}.getType();

    public SecureStorageJson(Context context) {
        super(context, TYPE, FILE_NAME);
    }

    @Override
    public Gson getGson() {
        return new Gson();
    }

    @Override
    public HashMap<Integer, List<MeshDatabase.SecureStorageData>> loadData() throws DatabaseException {
        HashMap<Integer, List<MeshDatabase.SecureStorageData>> data = loadDataFromFile();
        return data != null ? data : new HashMap<>();
    }
}
