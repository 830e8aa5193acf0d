/*
 * Extends Android's Pair and adds nothing; the constructor passes both values straight through.
 */
package com.belrinor.bluetoothmesh.adk.internal.util;

/**
 * Two values with public first and second, equal when both values are equal.
 */
public class Pair<F, S> extends android.util.Pair<F, S> {
    public Pair(F first, S second) {
        super(first, second);
    }
}
