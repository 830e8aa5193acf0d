/*
 * Converts an org.json tree into plain Java maps and lists by recursion: objects become HashMaps,
 * arrays become lists of maps, and scalars are kept only as String, Integer, Float or Double.
 * Anything else is dropped without error, including Boolean, Long, JSON null and non-object array
 * elements. Example: {"a":[1,{"b":true,"c":2}]} becomes {a:[{c:2}]}.
 */
package com.calvoria.mslict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	private static boolean JsonToHashMap(JSONArray jsonArray, ArrayList<java.util.Map<String, Object>> outList){
        try
        {						
        	for(int i=0; i < jsonArray.length(); i++){
        		Object aValue = jsonArray.get(i);
        		if(!(aValue instanceof JSONObject))
        			continue;
        		
        		java.util.Map<String, Object> aOutMap = new HashMap<String, Object>();
        		// Only object elements reach here, so the list holds maps in array order with the
        		// other elements skipped.
        		JsonToHashMap((JSONObject)jsonArray.get(i), aOutMap);
        		outList.add(aOutMap);
        	}
        	
            return true;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }
	}
	
	private static boolean JsonToHashMap(String key, Object aValue,  java.util.Map<String, Object> outMap){								

		// Returns false and leaves outMap untouched for unsupported types.
		if(aValue instanceof String || aValue instanceof Integer || aValue instanceof Float || aValue instanceof Double)
		{
			outMap.put(key, aValue);
			return true;
		}
		
		return false;		

	}	
	
	
	/**
	 * Returns false only on a JSONException raised at this level.
	 */
	public static boolean JsonToHashMap(JSONObject jsonObject, java.util.Map<String, Object> outMap){

        try
        {
            Iterator<String> it = jsonObject.keys();
            while(it.hasNext())
            {
                // The trimmed key is used for both the lookup and the output key.
                String key = it.next().trim();

                if(jsonObject.get(key) instanceof JSONObject){
                	HashMap<String, Object> aOutMap = new HashMap<String, Object>();
                	JsonToHashMap((JSONObject)jsonObject.get(key), aOutMap);
                	outMap.put(key, aOutMap);
                }
                else if(jsonObject.get(key) instanceof JSONArray){
                	ArrayList<java.util.Map<String, Object>> aOutList = new ArrayList<java.util.Map<String, Object>>();
                	JsonToHashMap((JSONArray)jsonObject.get(key), aOutList);
                	outMap.put(key, aOutList);	
                }
                else{
                	JsonToHashMap(key, jsonObject.get(key), outMap);
                }                
            }
            
            return true;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            return false;
        }
    
	}	

}
