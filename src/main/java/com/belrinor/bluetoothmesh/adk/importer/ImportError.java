package com.belrinor.bluetoothmesh.adk.importer;

/**
 * Import error not for public use
 */
class ImportError {
    /**
     * Plain holder for a validation message; Importer turns it into an ImportException.
     */
    private final String message;

    ImportError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
