/*
 * Fails when a given object is null, with an error naming it with its first letter capitalised,
 * and returns null otherwise.
 */
package com.belrinor.bluetoothmesh.adk.importer;

class NotNullValidator implements Validating {

    private String name;
    private Object object;

    NotNullValidator(Object object, String name){
        // The reference is captured at construction, so a field later reassigned on the owner is
        // not seen.
        this.object = object;
        this.name = name;
    }

    @Override
    public ImportError validate() {
        if (object == null){
            // "node UUID" becomes "Node UUID can not be null".
            String s = name.substring(0, 1).toUpperCase() + name.substring(1);
            return new ImportError(String.format("%s can not be null",s));
        }
        return null;
    }
}
