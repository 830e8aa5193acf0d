// Stand-in for the Umeng push SDK (com.umeng): the base of the screen that vendor push channels
// open when their notification is tapped.
package com.umeng.message;

import android.app.Activity;

/**
 * The body is empty in this stub, whereas Umeng's class hands the vendor channel's intent to an
 * onMessage method that subclasses override.
 */
public class UmengNotifyClickActivity extends Activity {
}
