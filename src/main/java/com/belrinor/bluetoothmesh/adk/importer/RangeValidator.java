/*
 * Checks that a low-high pair lies within inclusive limits and that low does not exceed high.
 */
package com.belrinor.bluetoothmesh.adk.importer;

class RangeValidator implements Validating {

    private final int lowValue;
    private final int highValue;
    private final int lowLimit;
    private final int highLimit;
    private final String name;

    RangeValidator(int lowValue, int highValue, int lowLimit, int highLimit, String name) {
        this.lowValue = lowValue;
        this.highValue = highValue;
        this.lowLimit = lowLimit;
        this.highLimit = highLimit;
        this.name = name;
    }

    /**
     * Checks run in order and the first failure is returned: with limits 0x0001-0x7FFF, the pair
     * 5-3 passes both limit checks and fails the order check. Null means the pair is acceptable.
     */
    @Override
    public ImportError validate() {
        if (lowValue < lowLimit) {
            return new ImportError(name + ": " + this.lowValue + " exceeds limit " + lowLimit);
        }
        if (highValue > highLimit) {
            return new ImportError(name + ": " + this.highValue + " exceeds limit " + highLimit);
        }
        if (lowValue > highValue) {
            return new ImportError(name + ": " + this.lowValue + " exceeds " + highValue);
        }
        return null;
    }
}
