/*
 * Receives the outcome of a HanoiApi call as an Object array.
 */
package com.calvoria.hanoi;

public interface IntfHanoiResult {
	void onResult(Object[] result);
}
