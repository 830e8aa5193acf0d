package com.belrinor.bluetoothmesh.adk.internal.adapters;

import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingCallable;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Stack;

/**
 * This class is a wrapper for Stack operations concerning virtual addresses.
 * <p>
 * The Stack instance is taken from the mesh.
 */
public class VirtualAddressAdapter {

    /**
     * Each call fetches the current stack from the mesh singleton and does not cache it.
     */
    Stack stack() {
        return BluetoothMeshImpl.getInstance().getMesh().getStack();
    }

    /**
     * Returns virtual address stored in the stack at a given index.
     * @param index at which a virtual address is stored
     * @throws ApiException when the stack call fails
     */
    public byte[] getAddress(final int index) throws ApiException {
        return getMainThreadRunner().run(new ApiExceptionThrowingCallable<byte[]>() {
            @Override
            public byte[] call() throws ApiException {
                return stack().mesh_stack_virtual_addr(index);
            }
        });
    }

    /**
     * Adds a virtual address to the stack.
     * @return index of virtual address in stack
     * @throws ApiException when the stack call fails
     */
    public int addAddress(final byte[] virtualAddress) throws ApiException {
        return getMainThreadRunner().run(new ApiExceptionThrowingCallable<Integer>() {
            @Override
            public Integer call() throws ApiException {
                // The stack returns the index under which the address is stored;
                // incrementReferenceCount and decrementReferenceCount use that index to change the
                // address's reference count.
                return stack().mesh_stack_virtual_addr_add(virtualAddress);
            }
        });
    }

    /**
     * Increments reference count to a virtual address stored at given index.
     * @param index at which a virtual address is stored
     */
    public void incrementReferenceCount(final int index) throws ApiException {
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                stack().mesh_stack_virtual_addr_ref(index);
            }
        });
    }

    /**
     * Decrements reference count to a virtual address stored at given index.
     * @param index at which a virtual address is stored
     */
    public void decrementReferenceCount(final int index) throws ApiException {
        // Each decrement is meant to balance an earlier add or increment; the stack decides what
        // happens when the count reaches zero.
        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                stack().mesh_stack_virtual_addr_unref(index);
            }
        });
    }

    /**
     * Finds a given virtual address in stack and returns its index.
     * @return index of the virtual address
     * @throws ApiException when the stack call fails
     */
    public int findAddressIndex(final byte[] virtualAddress) throws ApiException {
        return getMainThreadRunner().run(new ApiExceptionThrowingCallable<Integer>() {
            @Override
            public Integer call() throws ApiException {
                // Any stack failure is passed on as an ApiException, so callers get no sentinel
                // value from here.
                return stack().mesh_stack_virtual_addr_find(virtualAddress);
            }
        });
    }

    /**
     * Calculates virtual address hash.
     * @param virtualAddress to be hashed
     * @return hash of the virtual address
     * @throws ApiException when the stack call fails
     */
    public int calculateHash(final byte[] virtualAddress) throws ApiException {
        return getMainThreadRunner().run(new ApiExceptionThrowingCallable<Integer>() {
            @Override
            public Integer call() throws ApiException {
                // The hash is computed by the stack's crypto routine, and the stack holds no state
                // for it.
                return stack().mesh_crypto_virtual_addr_hash(virtualAddress);
            }
        });
    }

    MainThreadRunner getMainThreadRunner() { return new MainThreadRunner(); }
}
