/*
 * Base for checked import objects: validate rebuilds the validator list through setValidators on
 * every call and returns the first error, or null.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import java.util.ArrayList;
import java.util.List;

abstract class Validatable {

    List<Validating> validators;

    abstract void setValidators();

    ImportError validate() {
        validators = new ArrayList<>();
        setValidators();

        for (Validating validating : validators) {
            ImportError e = validating.validate();
            if (e != null) {
                return e;
            }
        }
        return null;
    }
}
