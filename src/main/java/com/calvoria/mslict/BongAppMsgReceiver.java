/*
 * Turns each received broadcast into HTTP calls: the extras are flattened into alternating key and
 * value strings and handed to a native method. The native method answers with a JSON array, and
 * each entry names a URL and a JSON body to post on a background thread. A static timestamp,
 * shared across all instances, drops a message whose "time" extra comes less than 1000 after the
 * last accepted one.
 */
package com.calvoria.mslict;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class BongAppMsgReceiver  extends BroadcastReceiver
{
    /**
     * Holds the last accepted "time" value; -1 means none yet, so the first message is never
     * skipped.
     */
    private static long _lastReceivedTime = -1;
    private static native String GetBongCtrlActionDesc(String[] strArgs);
    /**
     * Posts params_json as an application/json body. The response is read as UTF-8 only on status
     * 200 and is only logged, and exceptions are printed, not thrown.
     */
    public static String sendHttpRequest(String url, String params_json) {
        HttpPost httpPost;
        String reqParams = null;
        try {
            HttpClient httpClient = new DefaultHttpClient();
            httpPost = new HttpPost(url); // 新建HttpPost对象
            StringEntity entity = new StringEntity(params_json);
            entity.setContentType("application/json");
            httpPost.setEntity(entity);
            HttpResponse httpResponse = httpClient.execute(httpPost);// 发起POST请求并获得返回数据
            if (httpResponse.getStatusLine().getStatusCode() == 200)
            {
                String result = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");//获得输出数据;
                reqParams = result;
            }
            System.out.println("java: post rtn:stat code=" + httpResponse.getStatusLine().getStatusCode() + ",msg=" + reqParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            System.out.println("BongAppMsgReceiver: receive bong message.");
            Bundle bundle = intent.getExtras();//需要的所有参数
            if (bundle != null) {
                // Alternating entries: index 2k is a key and 2k+1 its value, the layout the native
                // call receives.
                List<String> params = new ArrayList<String>();
                for (String key : bundle.keySet()) {
                    Object objValue = bundle.get(key);
                    if (objValue == null) {
                        continue;
                    }
                    String sValue = "";
                    // Arrays are flattened to their elements, each followed by a comma; for
                    // example, an int array {3, 4} gives "3,4,".
                    if (objValue.getClass().isArray()) {
                        for (int i = 0; i < Array.getLength(objValue); i++) {
                            sValue += Array.get(objValue, i) + ",";
                        }
                        params.add(key);
                        params.add(sValue);
                    }
                    else {
                        params.add(key);
                        params.add(String.valueOf(objValue));
                    }

                    // Example: a previous value of 5000 and a new one of 5600 differ by 600, which
                    // is below 1000, so the whole message is dropped. An earlier time gives a
                    // negative difference and is dropped too. A non-numeric value throws, and the
                    // outer catch handles it.
                    if ("time".equals(key)) { // "time" 判断重复消息
                        long receivedTime = Long.parseLong(String.valueOf(objValue));
                        if (_lastReceivedTime > 0 && receivedTime - _lastReceivedTime < 1000) {
                                System.out.println("skip this msg.the diff time is " + (receivedTime - _lastReceivedTime));
                                return;
                        }
                        _lastReceivedTime = receivedTime;
                    }
                }
                String strParam = "";
                // Builds "key=value;" pairs for the log line only.
                for (int i=0; i<params.size(); i+=2) {
                    strParam += params.get(i) + "=" + params.get(i+1) + ";";
                }
                System.out.println("BongAppMsgReceiver receive msg:" + strParam);
                String rtn = BongAppMsgReceiver.GetBongCtrlActionDesc(params.toArray(new String[0]));
                System.out.println("BongAppMsgReceiver: call jni rtn:" + rtn);
                // A null or empty result means there is nothing to send.
                if (rtn == null || rtn.length() == 0) {
                    return;
                }
                final JSONArray jsonArray = new JSONArray(rtn);
                // The posts run on a new thread, so onReceive, called on the main thread, does not
                // wait on network I/O.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (int i=0; i<jsonArray.length(); i++) {
                                // Each element must be a string holding an object with "url" and
                                // "params". A failing cast or lookup ends the remaining posts,
                                // because one catch wraps the whole loop.
                                JSONObject jsonObj4Oper = new JSONObject((String)jsonArray.get(i));

                                String url = (String)jsonObj4Oper.get("url");
                                Object jsonObj = jsonObj4Oper.get("params");

                                BongAppMsgReceiver.sendHttpRequest(url, jsonObj.toString());
                            }
                        }
                        catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }).start();



            }
        }
        catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
