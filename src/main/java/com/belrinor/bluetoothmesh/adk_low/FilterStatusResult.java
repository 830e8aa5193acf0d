/*
 * Immutable pair of a kind and a count, both set once in the constructor and only read through
 * getters.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class FilterStatusResult {
    private final int kind;
    private final int count;

    public FilterStatusResult(int kind, int count) {
        this.kind = kind;
        this.count = count;
    }

    public int getKind() {
        return kind;
    }

    public int getCount() {
        return count;
    }
}
