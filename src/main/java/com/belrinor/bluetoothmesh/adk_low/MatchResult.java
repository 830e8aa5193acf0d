/*
 * Read-only pair of a match int and a key index, fixed at construction with no setters.
 */
package com.belrinor.bluetoothmesh.adk_low;

public class MatchResult {
    private int match;
    private int keyIndex;

    public MatchResult(int match, int keyIndex) {
        this.match = match;
        this.keyIndex = keyIndex;
    }

    public int getMatch() {
        return match;
    }

    public int getKeyIndex() {
        return keyIndex;
    }
}
