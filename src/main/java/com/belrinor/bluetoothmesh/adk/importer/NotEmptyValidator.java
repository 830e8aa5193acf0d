/*
 * Fails when a given collection is empty, producing an error that names the collection with its
 * first letter capitalised, and returns null otherwise.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import java.util.Collection;

class NotEmptyValidator implements Validating {

    private String name;
    private Collection collection;

    NotEmptyValidator(Collection collection, String name){
        // Held by reference, so the collection is checked as it stands when validate runs, not as
        // it was at construction.
        this.collection = collection;
        this.name = name;
    }

    @Override
    public ImportError validate() {
        if (collection.isEmpty()){
            // "model groups" becomes "Model groups collection can not be empty".
            String s = name.substring(0, 1).toUpperCase() + name.substring(1);
            return new ImportError(String.format("%s collection can not be empty",s));
        }
        return null;
    }
}
