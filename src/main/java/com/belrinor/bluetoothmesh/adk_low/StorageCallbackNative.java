/*
 * Routes each static storage entry point to the single StorageCallback held in a static field,
 * passing arguments, return values and the checked handle exceptions through unchanged. The field
 * is shared by all callers and nothing here checks it for null, so setStorageCallback must run
 * before any other method, or that call throws NullPointerException.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class StorageCallbackNative {
    /**
     * One process-wide target; a later setStorageCallback replaces it for every forwarder below.
     */
    private static StorageCallback storageCallback;

    /**
     * Accepts null without complaint, which makes the next forwarded call fail with
     * NullPointerException rather than being skipped as the time and vendor forwarders do.
     */
    public static void setStorageCallback(StorageCallback storageCallback) {
        StorageCallbackNative.storageCallback = storageCallback;
    }

    static void mesh_platform_pstore_init() {
        storageCallback.mesh_platform_pstore_init();
    }

    static void mesh_platform_pstore_cleanup() {
        storageCallback.mesh_platform_pstore_cleanup();
    }

    static boolean mesh_platform_pstore_handle_exists(int handle) {
        return storageCallback.mesh_platform_pstore_handle_exists(handle);
    }

    static int mesh_platform_pstore_elem_count(int handle) {
        return storageCallback.mesh_platform_pstore_elem_count(handle);
    }

    static int mesh_platform_pstore_elem_size(int handle) {
        return storageCallback.mesh_platform_pstore_elem_size(handle);
    }

    /**
     * HandleAlreadyExistException thrown by the implementation propagates to whoever invoked this
     * method.
     */
    static void mesh_platform_pstore_allocate(int handle, int count, int elem_size, int flags) throws HandleAlreadyExistException {
        storageCallback.mesh_platform_pstore_allocate(handle, count, elem_size, flags);
    }

    static void mesh_platform_pstore_reallocate(int handle, int count, int elem_size, int flags) throws HandleDoesNotExistException {
        storageCallback.mesh_platform_pstore_reallocate(handle, count, elem_size, flags);
    }

    static byte[] mesh_platform_pstore_read(int handle, int index) throws HandleDoesNotExistException {
        return storageCallback.mesh_platform_pstore_read(handle, index);
    }

    static byte[] mesh_platform_pstore_read_chunk(int handle, int index, int offset, int len) throws HandleDoesNotExistException {
        return storageCallback.mesh_platform_pstore_read_chunk(handle, index, offset, len);
    }

    static void mesh_platform_pstore_write(int handle, int index, byte[] data) throws HandleDoesNotExistException {
        storageCallback.mesh_platform_pstore_write(handle, index, data);
    }

    static void mesh_platform_pstore_write_chunk(int handle, int index, byte[] data, int offset, int len) throws HandleDoesNotExistException {
        storageCallback.mesh_platform_pstore_write_chunk(handle, index, data, offset, len);
    }

    static void mesh_platform_keystorage_init() {
        storageCallback.mesh_platform_keystorage_init();
    }

    /**
     * Returns the implementation's array as is, null included, so any null handling is left to the
     * caller.
     */
    static SecureKey[] mesh_platform_keystorage_load(int handle, int type) {
        return storageCallback.mesh_platform_keystorage_load(handle, type);
    }

    static void mesh_platform_keystorage_save(int handle, int type, SecureKey[] keys) {
        storageCallback.mesh_platform_keystorage_save(handle, type, keys);
    }

    static void mesh_platform_keystorage_cleanup() {
        storageCallback.mesh_platform_keystorage_cleanup();
    }
}
