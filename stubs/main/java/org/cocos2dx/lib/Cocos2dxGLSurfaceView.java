// Stand-in for the Cocos2d-x engine's Java library (org.cocos2dx.lib): the engine's view. No GL
// renders here; queueEvent runs each task in turn on one thread, named "GLThread", that stands
// for the engine's GL thread, where the engine calls into its Lua side.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.SurfaceView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxGLSurfaceView extends SurfaceView {
    /**
     * Shared by every view and never stopped, unlike a GLSurfaceView's own GL thread, which exits
     * on detach.
     */
    private static final ExecutorService GL_THREAD = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "GLThread");
        thread.setDaemon(true);
        return thread;
    });
    private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        mCocos2dxGLSurfaceView = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return mCocos2dxGLSurfaceView;
    }

    public void queueEvent(Runnable runnable) {
        GL_THREAD.execute(runnable);
    }
}
