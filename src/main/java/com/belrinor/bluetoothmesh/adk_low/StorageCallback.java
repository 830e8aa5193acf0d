/*
 * Defines the persistent-storage and key-storage operations an application supplies to the mesh
 * stack: init and cleanup for each store, handle queries, allocation, whole-element and chunked
 * reads and writes, and loading and saving SecureKey arrays.
 */
package com.belrinor.bluetoothmesh.adk_low;

public interface StorageCallback {
    void mesh_platform_pstore_init();

    void mesh_platform_pstore_cleanup();

    boolean mesh_platform_pstore_handle_exists(int handle);

    int mesh_platform_pstore_elem_count(int handle);

    int mesh_platform_pstore_elem_size(int handle);

    /**
     * Allocation is the only operation declared to throw HandleAlreadyExistException; reallocation
     * and every read and write declare HandleDoesNotExistException instead.
     */
    void mesh_platform_pstore_allocate(int handle, int count, int elem_size, int flags) throws HandleAlreadyExistException;

    void mesh_platform_pstore_reallocate(int handle, int count, int elem_size, int flags) throws HandleDoesNotExistException;

    byte[] mesh_platform_pstore_read(int handle, int index) throws HandleDoesNotExistException;;

    /**
     * The chunk variants add an offset and a length within the element at index, for partial
     * access.
     */
    byte[]  mesh_platform_pstore_read_chunk(int handle, int index, int offset, int len) throws HandleDoesNotExistException;;

    void mesh_platform_pstore_write(int handle, int index, byte[] data) throws HandleDoesNotExistException;;

    void mesh_platform_pstore_write_chunk(int handle, int index, byte[] data, int offset, int len) throws HandleDoesNotExistException;;

    void mesh_platform_keystorage_init();

    /**
     * The first argument is the handle and the second the key type, as MeshDatabase and Storage
     * read them.
     */
    SecureKey[] mesh_platform_keystorage_load(int handle, int type);

    void mesh_platform_keystorage_save(int handle, int type, SecureKey[] keys);

    void mesh_platform_keystorage_cleanup();
}
