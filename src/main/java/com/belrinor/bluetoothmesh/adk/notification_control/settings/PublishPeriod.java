/*
 * Converts a publish period between its packed raw form and its two parts, a step count and a step
 * resolution, and derives the interval in milliseconds. One constructor packs the parts into the
 * raw value and the other unpacks a raw value into the parts. Both then compute the interval from
 * the parts, so all four fields are fixed once construction ends. PublicationSettings keeps only
 * the raw value.
 */
package com.belrinor.bluetoothmesh.adk.notification_control.settings;

import com.belrinor.bluetoothmesh.adk.internal.util.BitsBuilder;
import com.belrinor.bluetoothmesh.adk.internal.util.BitsCutter;

public class PublishPeriod {

    private int steps;
    private StepResolution stepResolution;

    private int rawValue;
    private int intervalInMilliseconds;

    public PublishPeriod(int steps, StepResolution stepResolution) {
        this.steps = steps;
        this.stepResolution = stepResolution;
        // Runs after steps and stepResolution are assigned, because both helpers read those
        // fields.
        this.rawValue = calculateRawValue();
        this.intervalInMilliseconds = calculateInterval();
    }

    public PublishPeriod(int rawValue) {
        // The step count is the first 6-bit field cut from the raw value.
        this.steps = cutNumberOfStepsFrom(rawValue);
        this.stepResolution = cutStepResolutionFrom(rawValue);
        this.rawValue = rawValue;
        this.intervalInMilliseconds = calculateInterval();
    }

    public int getSteps() { return this.steps; }
    public StepResolution getStepResolution() { return this.stepResolution; }
    public int getRawValue() { return this.rawValue; }
    public int getIntervalInMilliseconds() { return this.intervalInMilliseconds; }

    private int calculateRawValue(){
        return new BitsBuilder()
                .put(this.stepResolution.getRawValue(), 2)
                .put(this.steps, 6)
                .build();
    }

    private int cutNumberOfStepsFrom(int rawValue){
        BitsCutter bitsCutter = new BitsCutter(rawValue);
        return bitsCutter.cut(6);
    }

    private StepResolution cutStepResolutionFrom(int rawValue){
        BitsCutter bitsCutter = new BitsCutter(rawValue);
        // Each helper makes its own BitsCutter, so the 6-bit step field is cut and discarded here
        // before the 2-bit resolution field is read.
        bitsCutter.cut(6);
        return StepResolution.fromRawValue(bitsCutter.cut(2));
    }

    /**
     * Multiplies the step count by the resolution's length in milliseconds. For example, 5 steps
     * at STEP_10_S give 5 * 10 * 1000 = 50000 ms. With 63 steps, the most that six bits hold,
     * STEP_10_MINUTES gives 63 * 600000 = 37800000, which is well inside int range.
     */
    private int calculateInterval(){
        switch (stepResolution){
            case STEP_100_MS:
                return this.steps * 100;
            case STEP_1_S:
                return this.steps * 1000;
            case STEP_10_S:
                return this.steps * 10 * 1000;
            case STEP_10_MINUTES:
                return this.steps * 10 * 60 * 1000;
        }
        return 0;
    }

    /**
     * Raw values 0 to 3 are exactly what the 2-bit resolution field can hold.
     */
    public enum StepResolution {
        STEP_100_MS(0),
        STEP_1_S(1),
        STEP_10_S(2),
        STEP_10_MINUTES(3)
        ;

        private final int rawValue;

        StepResolution(int rawValue){
            this.rawValue = rawValue;
        }

        public int getRawValue(){
            return this.rawValue;
        }

        public static StepResolution fromRawValue(int rawValue) {
            // Linear scan over the four constants; the method returns null when no constant has
            // the given raw value.
            for (StepResolution e : StepResolution.values()) {
                if (e.rawValue == rawValue) return e;
            }
            return null;
        }
    }


}
