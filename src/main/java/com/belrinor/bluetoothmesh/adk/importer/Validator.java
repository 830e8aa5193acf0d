/*
 * Adapts a nested Validatable to a single check, treating a null target as passing, so separate
 * null checks must catch it.
 */
package com.belrinor.bluetoothmesh.adk.importer;

class Validator implements Validating {

    private final Validatable validatable;

    Validator(Validatable validatable) {
        this.validatable = validatable;
    }

    @Override
    public ImportError validate() {
        return (validatable != null) ? validatable.validate() : null;
    }
}
