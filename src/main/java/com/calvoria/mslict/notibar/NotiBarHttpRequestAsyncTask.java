/*
 * Sends a JSON array of commands as POST requests in the background, one after another, and passes
 * the outcome to a callback on the UI thread. Each element is a JSON string holding a url and a
 * params object, and the params object is sent as the JSON body. The result is the body of the
 * last response if it had status 200 and contains "ok", otherwise null. Any exception also gives
 * null, and a null input gives a fixed message instead.
 */
package com.calvoria.mslict.notibar;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class NotiBarHttpRequestAsyncTask  extends AsyncTask<String, Integer, String> {
    public interface IntfOnHttpRequestResult {
        void onResult(String rlt);
    }
    private String _jsonStr = null;
    private IntfOnHttpRequestResult _onResult;

    public NotiBarHttpRequestAsyncTask(String jsonStr, IntfOnHttpRequestResult OnResult) {
        _jsonStr = jsonStr;
        _onResult = OnResult;
    }

    @Override
    protected String doInBackground(String... strings) {
        String rlt = null;
        String jsonStr = _jsonStr;
        if (jsonStr == null){
            return "HTTP request is NULL.";
        }
        try {
            JSONArray arr = new JSONArray(jsonStr);
            for (int i = 0; i < arr.length(); i++) {
                String cmd = arr.getString(i);
                // Each array element is itself JSON text, so it is parsed a second time.
                JSONObject jsonCmd = new JSONObject(cmd);
                String url = jsonCmd.getString("url");
                JSONObject params = jsonCmd.getJSONObject("params");
                StringEntity se;
                HttpPost httpPost = new HttpPost(url);
                httpPost.setHeader("Accept", "application/json");
                httpPost.setHeader("Content-Type", "application/json");
                se = new StringEntity(params.toString(), "UTF-8");
                se.setContentType("application/json");
                httpPost.setEntity(se);
                // A new client is made for each command, and each gets its own 60000 ms connection
                // timeout.
                HttpClient httpClient = new DefaultHttpClient();
                httpClient.getParams().setParameter("http.connection.timeout", 60000);
                HttpResponse httpResponse = httpClient.execute(httpPost);
                // only the last request's response decides the result
                rlt = null;
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    String resp = EntityUtils.toString(httpResponse.getEntity());
                    // This is a substring test, so "ok" anywhere in the body counts, for example
                    // inside "broken".
                    if (resp.indexOf("ok") != -1)
                        rlt = resp;
                }
            }
        } catch (Throwable e){
            // Catching Throwable stops the remaining commands at the first failure and discards
            // any earlier result.
            e.printStackTrace();
            rlt = null;
        }
        return rlt;
    }

    @Override
    protected void onPostExecute(String rlt) {
        // With no callback, the result is dropped.
        if (this._onResult != null){
            this._onResult.onResult(rlt);
        }
    }
}
