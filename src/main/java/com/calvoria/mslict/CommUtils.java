/*
 * Static helpers for three jobs: an append-only, timestamped log file on external storage, a
 * process-wide name/value store, and signed JSON call descriptions. For a call, getJsonCallDesc
 * resolves the URL and getJsonCallRequest builds the system/method/params envelope.
 * generate_json_sign signs that envelope with the native md5. The resulting url and params keys
 * are what MslIctService's HTTP task reads back.
 */
package com.calvoria.mslict;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommUtils {
	/**
	 * Process-wide store; setting an existing name overwrites its value.
	 */
	private static HashMap<String, Object> s_mapVariable = new HashMap<String, Object>();

    /**
     * Cached log directory prefix, filled once; it is also the lock for that fill.
     */
    private static StringBuilder s_globalLogFilePath = new StringBuilder();
    private static String CRLN = new String("(Java) \n");	
    
	/**
	 * Truncates fractions (Double 3.9 gives 3) and returns null for null or any non-Number, such
	 * as the String "3".
	 */
	public static Integer toInteger(Object obj){
		if(obj == null)
			return null;						
		
    	if (obj instanceof Number)
    		return ((Number)obj).intValue();
    	return null;
	}

    public static String GetGlobalLogFilePath(){
		synchronized(s_globalLogFilePath){
			// Built on the first call only; if storage was not mounted then, the cached prefix
			// stays just "/".
			if(s_globalLogFilePath.length() == 0){
				String filePath = "";
				try {
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
						filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lifesmart";
						File dir = new File(filePath);
						if (!dir.exists())
							dir.mkdir();
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				
				s_globalLogFilePath.append(filePath).append('/');
			}
		
			return s_globalLogFilePath.toString();
		}
	}
    
        
    public static void WriteGlobalLogFile(String line) {
    	if(line == null)
    		return;
    	
    	String fpath = GetGlobalLogFilePath() + "lslog.txt";
    	FileWriter fw = null;
    	try{
    		File file = new File(fpath);
            // The literal line clear is never written; it only ensures the file exists.
            if (line.equals("clear"))
            	file.createNewFile();
            else {
            	if (!file.exists()) 
            		file.createNewFile();
            	fw = new FileWriter(file, true);
            	
            	// Fields are not zero-padded: 9:05:03 is written as 9:5:3.
            	fw.write(new SimpleDateFormat("H:m:s ").format(new Date()));
            	fw.write(line);
            	fw.write(CRLN);
            }
    	}
		catch (Throwable e) {
			// Failures are swallowed so logging never throws to the caller.
			e.printStackTrace();
		} 
		finally{
			if(fw != null){
				try {
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}		
	}
    
	public static void SetIctVariable(String name, Object val) {
		s_mapVariable.put(name, val);
	}	
	
	public static boolean containsVariable(String name){
		return s_mapVariable.containsKey(name);
	}
	
	/**
	 * Always returns the stored value, but removes the entry only when it is exactly a String;
	 * other types stay in the map.
	 */
	public static Object RemoveIctVariable(String name) {
		Object val = s_mapVariable.get(name);
		if(val != null && val.getClass() == String.class)
			s_mapVariable.remove(name);
			
		return val;		
	}
	
	public static String md5(String string){
		return JNIStub.md5(string);
	}

    /**
     * Signs the text method:M, then each signable param as k:v in key order, then time, uid,
     * optional cid and token, all comma-joined, and returns the lowercase md5. Values must be
     * non-null; only String, Integer, Boolean and Long ones are signed. Example: params {b:2, a:x,
     * c:list}, ts 100, uid U, no cid, token T gives method:M,a:x,b:2,time:100,uid:U,token:T.
     */
    public static String generate_json_sign(String method, HashMap<String, Object> params,
            HashMap<String, Object> system, String token, long ts) {

        List<String> list = new ArrayList<String>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            Class<?> clazz = value.getClass();
            if (clazz == String.class || clazz == Integer.class
                    || clazz == Boolean.class || clazz == Long.class) {
                list.add(key);
            }
        }
        // Sorting makes the signature independent of HashMap iteration order.
        Collections.sort(list);
        StringBuilder sb = new StringBuilder();
        sb.append("method:");
        sb.append(method);
        for (int i = 0; i < list.size(); i++) {
            String k = (String) list.get(i);
            Object v = params.get(k);
            sb.append(",");
            sb.append(String.format("%s:%s", k, v));
        }
        sb.append(",");
        sb.append("time:");
        sb.append(ts);
        sb.append(",");
        sb.append("uid:");
        sb.append(system.get("uid"));
        if (system.get("cid") != null) {
            sb.append(",");
            sb.append("cid:");
            sb.append(system.get("cid"));
        }
        sb.append(",");
        sb.append("token:");
        sb.append(token);

        String s = sb.toString();
        String ret = md5(s);
        ret = ret.toLowerCase();

        return ret;
    }

    /**
     * system must hold uid and cid (stringified) and a String token; otherwise the exception is
     * caught and null is returned. A null params becomes an empty map, and time is in whole
     * seconds.
     */
    public static HashMap<String, Object> getJsonCallRequest(String method, HashMap<String, Object> params, HashMap<String, Object> system) {
        HashMap<String, Object> sysParams = new HashMap<String, Object>();
        try {
            if (params == null) {
                params = new HashMap<String, Object>();
            }

            long ts = System.currentTimeMillis() / 1000L;
            sysParams.put("uid", system.get("uid").toString());
            sysParams.put("cid", system.get("cid").toString());
            sysParams.put("time", Long.valueOf(ts));
            // The time stored in sysParams is the one signed, so the sent and signed values always
            // match.
            String sign = generate_json_sign(method, params, sysParams, ((String)system.get("token")), ((Long)sysParams.get("time")).longValue());

            sysParams.put("sign", sign);

            HashMap<String, Object> request = new HashMap<String, Object>();
            request.put("system", sysParams);
            request.put("method", method);
            request.put("params", params);

            return request;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String makeMsvWebUrl(String method, HashMap<String, Object> system) {
        String ip = (String)system.get("hostip");
        String host = (ip != null) ? ip : (String)system.get("host");

        String url = "http://" + host + "/msvweb/" + method;
        return url;
    }

    /**
     * Returns {url, params: request} as a string, or null on any failure.
     */
    public static String getJsonCallDesc(String webMethod, String method, HashMap<String, Object> params, HashMap<String, Object> system) {
        try {

            JSONObject jsonCall = new JSONObject();

            String url = makeMsvWebUrl(webMethod, system);
            jsonCall.put("url", url);

            HashMap<String, Object> request = getJsonCallRequest(method, params, system);
            JSONObject jobj = new JSONObject(request);
            jsonCall.put("params", jobj);

            String callDesc = jsonCall.toString();
            return callDesc;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    private static Context getContext(){
    	return mslict.getContext();
    }

    /**
     * Returns false only when the checks throw; denied permissions still yield true and appear
     * only in the log.
     */
    public static boolean assurePermissions(){
    	String[] permissions = {
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
    	
    	boolean hasPermissions=true;
    	
        Context context = getContext();

        final int sdkVersion = Build.VERSION.SDK_INT;
        try {
            int v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;

            ArrayList<String> permissionsList = new ArrayList<String>(5);

            for (String permission : permissions) {
                int rc = context.checkCallingOrSelfPermission(permission);
                WriteGlobalLogFile("checkCallingOrSelfPermission " + permission + ": " + String.valueOf(rc));

                if (rc != PackageManager.PERMISSION_GRANTED)
                {
                    permissionsList.add(permission);
                }
            }

            // missing permissions are only logged, not requested here
            if (sdkVersion >= 23 && permissionsList.size() > 0) {
            }
        } catch (Throwable t) {
            t.printStackTrace();
            WriteGlobalLogFile("assurePermissions: exception" + t);
            hasPermissions=false;
        } 
        
        return hasPermissions;
    }
}
