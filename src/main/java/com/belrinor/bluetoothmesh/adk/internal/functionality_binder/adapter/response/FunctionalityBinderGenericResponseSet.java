/*
 * Empty result for bind and unbind, passed on both success and failure.
 */
package com.belrinor.bluetoothmesh.adk.internal.functionality_binder.adapter.response;

public class FunctionalityBinderGenericResponseSet {
}
