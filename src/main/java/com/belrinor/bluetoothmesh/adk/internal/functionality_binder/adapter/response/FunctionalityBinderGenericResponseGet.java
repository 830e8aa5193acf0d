/*
 * Holds the application key indexes reported as bound to a model; the adapter stores the low-level
 * array as given, and it stays null until set.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_binder.adapter.response;

public class FunctionalityBinderGenericResponseGet {

    private int[] indexesOfBoundAppKeys;

    public int[] getIndexesOfBoundAppKeys() {
        return indexesOfBoundAppKeys;
    }

    public void setIndexesOfBoundAppKeys(int[] indexesOfBoundAppKeys) {
        this.indexesOfBoundAppKeys = indexesOfBoundAppKeys;
    }
}
