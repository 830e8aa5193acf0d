/*
 * A single check returning an ImportError, or null when it passes.
 */
package com.belrinor.bluetoothmesh.adk.importer;

interface Validating {
    ImportError validate();
}
