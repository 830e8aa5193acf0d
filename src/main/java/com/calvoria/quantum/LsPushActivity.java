/*
 * Handles a tapped Umeng push notification. It shows its layout, then on resume closes itself and
 * opens mslict.
 */
package com.calvoria.quantum;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.UmengNotifyClickActivity;

public class LsPushActivity extends UmengNotifyClickActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ls_push);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finishing before starting mslict keeps this activity off the back stack.
        finish();
        Intent i = new Intent(this, mslict.class);
        startActivity(i);
    }
}
