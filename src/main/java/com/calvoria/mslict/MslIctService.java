/*
 * A bound Android service that plays one looping or repeat-counted background sound from the app's
 * assets and sends batches of JSON POSTs off the main thread. Clients get a fresh binder from
 * onBind whose methods delegate to the service. The single MediaPlayer built in onCreate is shared
 * by playback, the completion listener and onDestroy, all synchronizing on it, and mNumberOfLoops
 * is the state they share. HTTP calls run on an AsyncTask, and their outcome is not returned to
 * the caller.
 */
package com.calvoria.mslict;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.io.FileDescriptor;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class MslIctService extends Service{
	
	private static String TAG = "MslictService";
	
	public interface SoundServiceIntf {
		public int playBackgroundSound(String path, int repeat);
		public int stopPlayBackgroundSound();			
	}
	
	public interface HttpAjaxCallServiceIntf {
		public int httpAjaxCall(String jsonStr);
	}
	
	class MslictServiceBinder extends Binder implements SoundServiceIntf, HttpAjaxCallServiceIntf
	{	
		
		@Override
		public int playBackgroundSound(String path, int repeat) {	
			return MslIctService.this.playBackgroundSound(path, repeat);	
		}
		
		@Override
		public int stopPlayBackgroundSound() {			
			return MslIctService.this.stopPlayBackgroundSound();
		}
		
		@Override
		public int httpAjaxCall(String jsonStr) {			
			// Returns 0 right after queuing the task; the request result never reaches the caller.
			HttpRequestAsyncTask httpTask = new HttpRequestAsyncTask(jsonStr);
			httpTask.execute();
			return 0;
		}
		
	}
	
	// remaining loops to play; -1 means looping until stopped
	private int mNumberOfLoops = -1;
	private MediaPlayer mPlayer;
	
	@Override
	public void onCreate() {
		Log.e(TAG, "MslictService onCreate()");
        mPlayer = new MediaPlayer();
		mPlayer.setLooping(true);
		mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {				
				Log.e("mslict", "MediaPlayerCauseError what:" + String.valueOf(what) + ";extra=" + String.valueOf(extra));
				// Returning false makes MediaPlayer also invoke the completion listener after an
				// error.
				return false;   
			}
		});
		
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				synchronized (mPlayer) {
					// Negative counts mean endless looping, handled by setLooping, so there is
					// nothing to count.
					if (mNumberOfLoops < 0) {
				        return;
				    }
					else {
						
						// Counts plays down: repeat 3 restarts after the first and second
						// completions and stops after the third; repeat 0 is clamped here and
						// plays once.
						mNumberOfLoops--;
						if (mNumberOfLoops < 0) {
							mNumberOfLoops = 0;
				        }
						
				        if (mNumberOfLoops == 0){
				            mPlayer.stop();
				        }
						else{
				            mPlayer.start();
				        }
					}
				}				
			}
		});

		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		Log.e(TAG, "MslictService onDestroy()");		
		// Stopped before release so mNumberOfLoops is reset and playback has ended.
		stopPlayBackgroundSound();
		
		if(mPlayer != null){
			synchronized (mPlayer) {
				try{
				    mPlayer.release();
				}
				catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
        super.onDestroy();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return new MslictServiceBinder();
	}
	
	/**
	 * path names an asset opened with openFd, so the asset must be stored uncompressed. Returns -1
	 * for a null path, a missing player or any failure while loading or starting.
	 */
	public int playBackgroundSound(final String path, int repeat) {
		if(path==null || (mPlayer == null))
			return -1;
		
		synchronized (mPlayer) {
			try{
				if (mPlayer.isPlaying())
					mPlayer.stop();
				mNumberOfLoops = -1;
		    }
			catch(Exception e){
				e.printStackTrace();
			}
			
			try{
				mNumberOfLoops = repeat;				
			    AssetFileDescriptor afd = getAssets().openFd(path);
			    FileDescriptor fd = afd.getFileDescriptor();
			    // reset returns the player to idle from any earlier state, which setDataSource
			    // requires.
			    mPlayer.reset();
			    mPlayer.setDataSource(fd, afd.getStartOffset(), afd.getLength());
			    mPlayer.prepare();
			    // Looping is set after prepare and only for a negative repeat, leaving counted
			    // repeats to the completion listener.
			    mPlayer.setLooping(( mNumberOfLoops<0 ));
			    mPlayer.start();
			}
			catch(Exception e){
				e.printStackTrace();
				return -1;
			}
		}
			
		return 0;
	}
	
	public int stopPlayBackgroundSound() {
		if(mPlayer == null)
			return -1;
		
		synchronized (mPlayer) {
			try{
				if (mPlayer.isPlaying()) {
				    mPlayer.setLooping(false);
				    mPlayer.stop();
				}
		        // Reset to -1 even when nothing was playing, so a later completion callback does
		        // no counting.
		        mNumberOfLoops = -1;
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}		
			
		return 0;
	}	
	
	/**
	 * Expects _jsonStr to be a JSON array of strings, each a call description like the one
	 * getJsonCallDesc returns, with url and params keys; entries are posted one by one in order.
	 */
	class HttpRequestAsyncTask extends AsyncTask<String, Integer, String> {  

		private String _jsonStr;
		
		public HttpRequestAsyncTask(String jStr){
			_jsonStr = jStr;
		}
		
        @Override       
        protected String doInBackground(String... params) {       		        	
        	if(_jsonStr == null)
        		return "HTTP request is NULL.";
        	
        	// Overwritten by every entry, so the returned value reflects only the last entry or
        	// the first exception, which also stops the remaining entries.
        	String error = null; 
        	try{
        		org.json.JSONArray httpCmdArray = new org.json.JSONArray(_jsonStr);
        		for(int i=0; i<httpCmdArray.length(); i++)
        		{
        			String url="";       			
        			String jsonStr = httpCmdArray.getString(i);
        			
        			org.json.JSONObject callInfo = new org.json.JSONObject(jsonStr);
        			url = callInfo.getString("url");
        			org.json.JSONObject postData = callInfo.getJSONObject("params");

                    HttpPost httpRequest = new HttpPost(url);
                    
                    httpRequest.setHeader("Accept", "application/json");    
                    httpRequest.setHeader("Content-Type", "application/json");    
                    
                    StringEntity postingString = new StringEntity(postData.toString(),"UTF-8");
                    postingString.setContentType("application/json");  
                    httpRequest.setEntity(postingString);

                    // A new client is made for each entry.
                    HttpClient httpClient = new DefaultHttpClient();
                    //请求获得超时
                    httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000); 

                    HttpResponse httpResponse = httpClient.execute(httpRequest);

                    int statusCode = httpResponse.getStatusLine().getStatusCode();

                    if(statusCode == HttpStatus.SC_OK)
                    {
                    	String result = EntityUtils.toString(httpResponse.getEntity());
                    	System.out.println("call HttpPost returns:" + url + "," + result);
                    	
                    	// Success needs status 200 and the substring ok anywhere in the body.
                    	if(result.indexOf("ok") == -1){
                    	    error = "Failed. Post:" + result;
                    	}
                    	else{
                    	    error = null;
                    	}
                    }
                    else
                        error = "Failed. Response status code:" + statusCode;  
        		}
        	}
        	catch(Throwable e)
        	{
        		e.printStackTrace();
        		error = e.toString();
        	}
        	
			return error;             	
        }  
   	
        @Override  
        protected void onPostExecute(String result) {  
                       
        }

    }  
}
