/*
 * Native pool entry points reached through Pool; the library loaded in init_mesh must be present
 * before any of them runs.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class PoolNative {

    static native void bg_pool_init(int size);

    static native int bg_pool_bgbuf_sz();

    static native void bgbuf_init();

    static native void bg_pool_init_pool(int pool_id, int buffers, int upper_limit, int alignment);

    static native int bg_pool_object_max();

    static native int bg_pool_object_bgbuf();
}
