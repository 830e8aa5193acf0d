/*
 * Notification-click activity built on UmengNotifyClickActivity that shows activity_ls_push only
 * briefly. Each time it resumes, it finishes itself and starts MainActivity, so the user ends up
 * on the main Flutter screen.
 */
package com.calvoria.push;

import android.content.Intent;
import android.os.Bundle;

import com.calvoria.quantum.MainActivity;
import com.calvoria.quantum.R;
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
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
