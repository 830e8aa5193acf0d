/*
 * Owns a native handle where 0 means none. Free releases it through nativeFree and resets it to 0,
 * so later calls do nothing, and any error during release is ignored.
 */
package com.calvoria.hanoi;

public class NativeHandleHolder {
    protected long nativeHandle = NULL_HANDLE;
    protected static final int NULL_HANDLE = 0;

    public void Free(int nUserData) {
        try {
            if (this.nativeHandle != NULL_HANDLE) {
                nativeFree(this.nativeHandle, nUserData);

                this.nativeHandle = NULL_HANDLE;
            }
        } catch (Throwable e) {
            // 忽略释放时的异常;
        }
    }

    protected native void nativeFree(long nativeHandle, int nUserData);
}
