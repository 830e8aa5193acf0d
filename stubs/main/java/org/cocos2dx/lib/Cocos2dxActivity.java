// Stand-in for the Cocos2d-x engine's Java library (org.cocos2dx.lib), which no registry serves:
// the activity that hosts the engine. The engine itself (its renderer, the Lua side) is not
// rebuilt: the activity shows the engine's view (Cocos2dxGLSurfaceView), getContext() is the
// activity last created, and runOnGLThread hands work to the thread that stands for the GL thread.
// It is a FragmentActivity, as the older version's host shows fragments over the engine's view.
package org.cocos2dx.lib;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public abstract class Cocos2dxActivity extends FragmentActivity {
    private static Context sContext;
    protected Cocos2dxGLSurfaceView mGLSurfaceView;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        setContentView(mGLSurfaceView);
    }

    public void runOnGLThread(Runnable runnable) {
        mGLSurfaceView.queueEvent(runnable);
    }
}
