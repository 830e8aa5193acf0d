/*
 * Declares native methods through which Java code passes caller results, events, device and
 * location notifications, paths and strings to native code. CommUtils also uses its md5 for
 * request signing.
 */
package com.calvoria.mslict;

public class JNIStub {

	static {
		// Runs when the class is first used, so the library is bound before any native call; if it
		// cannot be loaded, class initialization fails with an UnsatisfiedLinkError.
		System.loadLibrary("cocos2dcpp");
	}

	public static native int ReturnCallerSuccess(int caller, Object[] args);
	public static native int ReturnCallerError(int caller, Object[] args);

	public static native int OnCallerEvent(String caller, String eventType, Object[] param);
	public static native int CallLuaCBEntry(String token, Object[] param);
	public static native int RemoveLuaCBEntry(String token);
	
	public static native int BleDeviceDiscoveredNtf(String deviceId, int rssi, String localName, float distance);
	public static native int BleDeviceStatusChangedNtf(String deviceId, int status, String reserved);
	public static native int BleDeviceMessageReceivedNtf(String deviceId, String characterUUID, byte[] bytes);
	
	public static native int LocationMgmtLocationChangedNtf(String str);
	public static native int LocationMgmtGeocodeReversedNtf(String address, String errinfo);

	public static native int EspTouchConfigTaskResultAddedCB(String bssid, String ip);
	
	
	public static native int SetZBarResult(String resultStr);

	public static native int SetNotiTokenReady(String token);

	public static native int SetNetworkChanged(String networkType);
	
    public static native int OnAudioMgmtListening(float dbLevel);        

	public static native int SetAppPath(String path);
	public static native int SetCachePath(String path);
	public static native int SetDocPath(String path);
	
	public static native int AdsClicked(int adtype);		

    public static native int executeString(String str);
    
    /**
     * CommUtils lowercases this result before using it as a signature.
     */
    public static native String md5(String string);
    
    public static native int UserAvatarSelectionCB(boolean isSuccess, byte[] bytes, String path);
}
