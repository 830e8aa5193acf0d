/*
 * Persists a map from integer keys to lists of secure storage records as JSON in the file
 * ssStorage.json, using the base storage class with a default Gson. Loading never yields null,
 * because an absent result from the file becomes an empty map.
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

public class SecureStorage extends StorageBase<HashMap<Integer, List<MeshDatabase.SecureStorageData>>> {

    private static final String FILE_NAME = "ssStorage.json";
    /**
     * The anonymous TypeToken subclass captures the full generic type, so Gson can rebuild the
     * nested map values and list elements on read.
     */
    private static final Type TYPE = new TypeToken<HashMap<Integer, List<MeshDatabase.SecureStorageData>>>(){}.getType();

    public SecureStorage(Context context) {
        super(context, TYPE, FILE_NAME);
    }

    @Override
    public Gson getGson() {
        return new Gson();
    }

    @Override
    public HashMap<Integer, List<MeshDatabase.SecureStorageData>> loadData() throws DatabaseException {
        HashMap<Integer, List<MeshDatabase.SecureStorageData>> loadedData = loadDataFromFile();
        // Callers can put entries into the result without a null check, even before anything has
        // been saved.
        return (loadedData == null) ? new HashMap<>() : loadedData;
    }
}
