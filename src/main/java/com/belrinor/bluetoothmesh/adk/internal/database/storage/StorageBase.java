/*
 * Persists one object of type T as JSON in an app-private file named by fileName, with the Gson
 * instance supplied by the subclass. Saving serializes the object, then wraps that JSON string in
 * an envelope together with the current version string. Loading reads the whole file and unwraps
 * the envelope, recording its version; text without the version key is parsed directly as
 * unversioned data. Between beginTransaction and endTransaction, saves are held in memory, loads
 * return the held object, and endTransaction writes it to the file only if
 * setTransactionSuccessful was called.
 */
package com.belrinor.bluetoothmesh.adk.internal.database.storage;

import android.content.Context;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.util.Exclude;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

public abstract class StorageBase<T> {
    private static final String VERSION_KEY = "databaseVersion";

    private final Context context;
    private final String fileName;
    private final Type type;

    private String version = "1.0.0";

    /**
     * While transaction is true, saveData only stores into data; endTransaction resets these three
     * fields.
     */
    boolean transaction = false;
    boolean transactionSuccessful = false;
    T data = null;

    private static final String TAG = StorageBase.class.getSimpleName();

    public StorageBase(Context context, Type type, String fileName) {
        this.context = context;
        this.type = type;
        this.fileName = fileName;
    }

    abstract public T loadData() throws DatabaseException;

    public T loadDataFromFile() throws DatabaseException {
        // The held object is returned only after a save during the transaction; before that, the
        // file is still read.
        if(transaction && data != null) {
            return data;
        }

        try {
            FileInputStream stream = context.openFileInput(fileName);
            T database = parseData(stream);
            stream.close();
            return database;
        } catch (FileNotFoundException e) {
            // A missing file means nothing has been saved yet, so the caller gets null rather than
            // an exception.
            return null;
        } catch (IOException e) {
            throw new DatabaseException(e);
        }
    }


    public void saveData(T data) throws DatabaseException {
        if (transaction) {
            this.data = data;
            return;
        }

        VersionedDatabase versionedDatabase = new VersionedDatabase();
        versionedDatabase.databaseVersion = version;
        // The data is encoded twice: if it serializes to {"a":1}, the file holds
        // {"databaseVersion":"1.0.0","database":"{\"a\":1}"}, with the inner JSON as a string.
        versionedDatabase.database = getGson().toJson(data);
        String json = getGson().toJson(versionedDatabase);

        saveStringDataToFile(json);
    }

    public void delete() {
        context.deleteFile(fileName);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void beginTransaction() {
        transaction = true;
    }

    public void setTransactionSuccessful() {
        transactionSuccessful = true;
    }

    public void endTransaction() {
        // The decision is taken before transaction is cleared, and transaction is cleared before
        // saveData runs, so saveData writes to the file instead of buffering again; a save failure
        // is only printed, and data is cleared either way.
        boolean shouldSave = transactionSuccessful && transaction && data != null;
        transaction = false;
        transactionSuccessful = false;
        if(shouldSave) {
            try {
                saveData(data);
            } catch (DatabaseException e) {
                e.printStackTrace();
            }
        }
        data = null;
    }

    /**
     * Only updates the version field as a side effect; if there is no file, version keeps its
     * current value.
     */
    public void loadVersionFromFile() {
        try {
            FileInputStream stream = context.openFileInput(fileName);
            loadVersionedStringData(stream);
            stream.close();
            return;
        } catch (FileNotFoundException e) {
            // database has not been saved yet
            Logger.d(TAG, "File not found: " + fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private T parseData(InputStream inputStream) throws IOException {
        String json = loadVersionedStringData(inputStream);

        // parse database
        Gson gson = getGson();
        return gson.fromJson(json, this.type);
    }

    private String loadVersionedStringData(InputStream inputStream) throws IOException {
        String data = loadStringDataFromStream(inputStream);

        String json;
        // The check looks for the key anywhere in the raw text, not just as a top-level field.
        if(data.contains(VERSION_KEY)) {
            VersionedDatabase db = getGson().fromJson(data, VersionedDatabase.TYPE);
            version = db.databaseVersion;
            json = db.database;
        } else {
            json = data;
        }
        return json;
    }

    private String loadStringDataFromStream(InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(
                new InputStreamReader(inputStream, StandardCharsets.UTF_8));

        StringBuilder stringBuilder = new StringBuilder();
        String line;
        while((line = reader.readLine()) != null) {
            // readLine drops line terminators, so one newline is re-added per line, which leaves
            // whitespace that JSON parsing ignores.
            stringBuilder.append(line).append("\n");
        }

        return stringBuilder.toString();
    }

    private void saveStringDataToFile(String data) throws DatabaseException {
        try {
            // MODE_PRIVATE replaces any existing file content rather than appending.
            FileOutputStream stream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            stream.write(data.getBytes());
            stream.close();
        } catch (IOException e) {
            throw new DatabaseException(e);
        }
    }

    public abstract Gson getGson();

    /**
     * Envelope for the stored file; its database field holds the inner JSON as a plain string.
     */
    private static class VersionedDatabase {
        @SerializedName(VERSION_KEY) String databaseVersion;
        String database;

        static Type TYPE = new TypeToken<VersionedDatabase>(){}.getType();
    }

    /**
     * When registered with a Gson builder, skips every field annotated with Exclude and never
     * skips a whole class.
     */
    static class AnnotationExclusionStrategy implements ExclusionStrategy {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Exclude exclude = f.getAnnotation(Exclude.class);
            return exclude != null;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }
}
