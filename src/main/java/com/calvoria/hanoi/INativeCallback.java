/*
 * Receives the single result object that native code hands back.
 */
package com.calvoria.hanoi;

public interface INativeCallback {

	void onResult(Object result);
}
