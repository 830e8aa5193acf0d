/*
 * Starts an app update from a download URL, optionally after a Yes/No confirmation dialog. The
 * download goes through UpdateManager when the system download provider package is enabled.
 * Otherwise the URL is opened with an ACTION_VIEW intent, which a browser usually handles. Every
 * dialog and intent uses the context from mslict.getContext(), so that context must be available
 * before these methods run.
 */
package com.calvoria.mslict;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.calvoria.mslict.update.DownLoadManager;
import com.calvoria.mslict.update.UpdateManager;

import java.io.File;

public class UpdateAPK
{
	private DownLoadManager _downloadMgr = new DownLoadManager();
	private Context getApplicationContext() {
		return mslict.getContext();
	}

	public UpdateAPK() {
	}
	
	/**
	 * Returns -1 for a null URL. With a non-empty message it shows the dialog and returns 0 at
	 * once, before the user answers, and the result of the later download is discarded. With no
	 * message it returns that result directly.
	 */
	public int downLoadApk(final String url, String updateMsg) {
		if ( url == null )
			return -1;
		
		if (updateMsg != null && updateMsg.length() > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
			builder.setMessage( updateMsg );
			builder.setNegativeButton("No", new android.content.DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.setPositiveButton("Yes", new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					downLoadAPk(url);
				}

			});
			builder.create().show();
		} else {
			return downLoadAPk(url);
		}
		return 0;
	}
	
	/**
	 * Both branches return 0 or throw, so the initial -1 is always replaced.
	 */
	private int downLoadAPk(final String url) {
		//如果当前手机已开启 "Download Manager",则通过Download Manager下载，
		//否则通过浏览器打开Uri下载。
		int ret = -1;

		if (canDownloadState(getApplicationContext()))
			ret = downloadAPKWithDownloadManager(url);
		else
			ret = downloadApkWithBrowser(url);
		
		return ret;
	}
	
	// 检查系统下载管理器是否被用户禁用了
	private boolean canDownloadState(Context context) {
		// Any of the three disabled states selects the browser path, and so does an exception
		// while querying, such as when the package is not installed. The default and enabled
		// states allow the download manager.
		try {
			int state = context.getPackageManager()
					.getApplicationEnabledSetting("com.android.providers.downloads");
			if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
					|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
					|| state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	private int downloadAPKWithDownloadManager(final String url) {
		// Returns 0 whatever update does.
		UpdateManager.getInstance(getApplicationContext()).update(url);
		return 0;
	}
	
	private int downloadApkWithBrowser(String url) {
		final Intent browserIntent = new Intent();
		browserIntent.setAction(Intent.ACTION_VIEW);
		// Uri.parse does not validate the string, so a malformed URL only shows up when
		// startActivity finds no handler and throws ActivityNotFoundException.
		browserIntent.setData(Uri.parse( url ));
		getApplicationContext().startActivity(browserIntent);
		return 0;
	}
	
	private int _dowork_startDownloadAPK(String url) 
	{
		int sdState = 0;
		final ProgressDialog pd = new ProgressDialog(getApplicationContext());
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setCanceledOnTouchOutside(false);
		
		final String downloadURL = url;
		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener()
		{
			@Override
			public void onCancel(DialogInterface dialog) {
				_downloadMgr.setDownLoadPauseFlag( true );
				pd.hide();
				new AlertDialog.Builder( getApplicationContext() )
				.setMessage("是否中止更新?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick( DialogInterface dialog, int which )
					{
						dialog.dismiss();
						_downloadMgr.setDownLoadBreakFlag( true );
					}
				} )
				.setNegativeButton("No", new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick( DialogInterface dialog, int which ) {
						dialog.dismiss();
						_downloadMgr.setDownLoadPauseFlag( false );
						pd.show();
					}
				} ).create().show();
			}
		};

		pd.setOnCancelListener( cancelListener );
		pd.setMessage("正在下载更新");
		sdState = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED) ? 0 : -1;
		
		if (sdState != 0) 
			return -1;
		
		pd.show();
		
		new Thread() 
		{
			@Override
			public void run() 
			{
				File file = null;
				try {
					file = _downloadMgr.getFileFromServer(downloadURL, pd);
					sleep(1000);
					if ( file != null )
						installApk(file);
					pd.dismiss(); //结束掉进度条对话框
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		
		return 0;
	}

	// 安装APK 
	protected void installApk(File file) 
	{
		// Opens the archive with ACTION_VIEW in a new task so the system package installer can
		// handle it, then finishes the instance returned by mslict.getMslIctInstance().
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		getApplicationContext().startActivity(intent);
	    
		// 关闭当前程序
		mslict.getMslIctInstance().finish();
	}
	
}
