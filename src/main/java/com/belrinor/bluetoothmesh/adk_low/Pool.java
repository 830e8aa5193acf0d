/*
 * Instance wrappers over the static calls in PoolNative. init_mesh calls them in a fixed order:
 * bg_pool_init with bg_pool_object_max, then bg_pool_init_pool for the bgbuf pool, then
 * bgbuf_init.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class Pool {

    Pool() { }

    public void bg_pool_init(int size) {
        PoolNative.bg_pool_init(size);
    }

    public int bg_pool_bgbuf_sz() {
        return PoolNative.bg_pool_bgbuf_sz();
    }

    public void bgbuf_init() {
        PoolNative.bgbuf_init();
    }

    public void bg_pool_init_pool(int pool_id, int size, int items, int align) {
        PoolNative.bg_pool_init_pool(pool_id, size, items, align);
    }

    public int bg_pool_object_max() {
        return PoolNative.bg_pool_object_max();
    }

    public int bg_pool_object_bgbuf() {
        return PoolNative.bg_pool_object_bgbuf();
    }
}
