/*
 * Stores a map from Integer keys to MeshDatabase.StorageData in storage.json, using a plain Gson
 * with no custom adapters. loadData returns the file contents, or a new empty HashMap when
 * loadDataFromFile yields null, so callers get a map in either case.
 */
package com.belrinor.bluetoothmesh.adk.internal.database.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.database.MeshDatabase;

import java.lang.reflect.Type;
import java.util.HashMap;

public class PersistentStorageJson extends StorageBase<HashMap<Integer, MeshDatabase.StorageData>> {

    public final static String FILE_NAME = "storage.json";

    /**
     * The TypeToken keeps the generic key and value types that Gson needs to rebuild the map's
     * entries as StorageData.
     */
    private static final Type TYPE = new TypeToken<HashMap<Integer, MeshDatabase.StorageData>>(){}.getType();

    public PersistentStorageJson(Context context) {
        super(context, TYPE, FILE_NAME);
    }

    @Override
    public Gson getGson() {
        return new Gson();
    }

    @Override
    public HashMap<Integer, MeshDatabase.StorageData> loadData() throws DatabaseException {
        HashMap<Integer, MeshDatabase.StorageData> data = loadDataFromFile();
        return data != null ? data : new HashMap<>();
    }
}
