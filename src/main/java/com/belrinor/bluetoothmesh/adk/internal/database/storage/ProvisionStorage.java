/*
 * Keeps a list of ProvisionDatabaseDump entries in prvStorage.json through an unconfigured Gson.
 * loadData returns the parsed list, or a new empty ArrayList when loadDataFromFile yields null.
 */
package com.belrinor.bluetoothmesh.adk.internal.database.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk_low.ProvisionDatabaseDump;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ProvisionStorage extends StorageBase<List<ProvisionDatabaseDump>> {

    private static final String FILE_NAME = "prvStorage.json";

    /**
     * The TypeToken preserves the list's element type, so Gson builds ProvisionDatabaseDump
     * objects rather than generic maps.
     */
    private static final Type TYPE = new TypeToken<List<ProvisionDatabaseDump>>(){}.getType();

    public ProvisionStorage(Context context) {
        super(context, TYPE, FILE_NAME);
    }

    @Override
    public Gson getGson() {
        return new Gson();
    }

    @Override
    public List<ProvisionDatabaseDump> loadData() throws DatabaseException {
        List<ProvisionDatabaseDump> data = loadDataFromFile();
        return data != null ? data : new ArrayList<>();
    }
}
