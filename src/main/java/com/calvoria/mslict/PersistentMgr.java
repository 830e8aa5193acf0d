/*
 * Gives process-wide access to one private SharedPreferences file: it reads single typed values,
 * and writes or removes several keys in one commit. setContext must be called before any read or
 * write, because every method opens the preferences through getContext().
 */
package com.calvoria.mslict;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;

public class PersistentMgr
{
	/**
	 * Created eagerly when the class loads; instance() always returns this same object.
	 */
	private static PersistentMgr instance = new PersistentMgr();
	public static PersistentMgr instance() {return instance;}
	
	private Context mContext;
	private String mSharedPreferenceName = "MslIct";
	
	public Context getContext() {
		return mContext;
	}
	public void setContext(Context context) {
		mContext = context;
	}
	
	
	public String getStringConfig(String key) {
		if (key == null)
			return null;
		SharedPreferences sharedPreferences = getContext().getSharedPreferences(mSharedPreferenceName, Context.MODE_PRIVATE);  
		return sharedPreferences.getString(key, null);
	}
	
	public int getIntConfig(String key) {
		if (key == null)
			return -1;
		SharedPreferences sharedPreferences = getContext().getSharedPreferences(mSharedPreferenceName, Context.MODE_PRIVATE);
		// A missing key yields -1 here and in getLongConfig (null in getStringConfig), so a stored
		// -1 cannot be told apart from an absent key.
		return sharedPreferences.getInt(key, -1);
	}
	
	public long getLongConfig(String key) {
		if (key == null)
			return -1;
		SharedPreferences sharedPreferences = getContext().getSharedPreferences(mSharedPreferenceName, Context.MODE_PRIVATE);
		return sharedPreferences.getLong(key, -1);
	}
	
	/**
	 * Each value is written according to its runtime type. Any other type, such as Double, is
	 * stored as its toString() text and must be read back with getStringConfig. Values must be
	 * non-null, because the fallback calls toString on them.
	 */
	public void saveConfigs(Map<String, Object> configs) {
		if (configs == null || configs.isEmpty())
			return;
		
		SharedPreferences sharedPreferences = getContext().getSharedPreferences(mSharedPreferenceName, Context.MODE_PRIVATE);  
		SharedPreferences.Editor editor = sharedPreferences.edit();
		for (String key : configs.keySet()) {
			Object value = configs.get(key);
			if (value instanceof Boolean) {
				editor.putBoolean(key, (Boolean)value);
			} else if (value instanceof Integer) {
				editor.putInt(key, (Integer)value);
			} else if (value instanceof Long) {
				editor.putLong(key, (Long)value);
			} else if (value instanceof Float) {
				editor.putFloat(key, (Float)value);
			} else { // Default, String
				editor.putString(key, value.toString());
			}
		}
		// commit writes all the puts together and synchronously on the calling thread.
		editor.commit(); 
	}
	
	public void clearConfigs(HashSet<String> keys) {
		if (keys == null || keys.isEmpty())
			return;
		
		SharedPreferences sharedPreferences = getContext().getSharedPreferences(mSharedPreferenceName, Context.MODE_PRIVATE);  
		SharedPreferences.Editor editor = sharedPreferences.edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit(); 
	}
	
}
