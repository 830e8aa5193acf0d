/*
 * Holds the settings of one heartbeat publication: the destination address, the count and period
 * logarithms, the TTL, a set of node features and a network key index. One constructor takes the
 * feature set directly. The other decodes it from an integer bitmask through
 * createFeaturesFromBitmask and Feature.fromBit. All fields are final and set once, and equals,
 * hashCode and toString cover the same six fields.
 */
package com.belrinor.bluetoothmesh.adk.configuration_control;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class HeartbeatPublication {

    private final int destinationAddress;
    private final int countLogarithm;
    private final int periodLogarithm;
    private final int ttl;
    private final Set<Feature> features;
    private final int netKeyIndex;


    public HeartbeatPublication(int destinationAddress, int countLogarithm, int periodLogarithm, int ttl, Set<Feature> features, int netKeyIndex) {
        this.destinationAddress = destinationAddress;
        this.countLogarithm = countLogarithm;
        this.periodLogarithm = periodLogarithm;
        this.ttl = ttl;
        this.features = features;
        this.netKeyIndex = netKeyIndex;
    }

    public HeartbeatPublication(int destinationAddr, int countLog, int periodLog, int ttl, int featuresBitmask, int netKeyIndex) {
        this.destinationAddress = destinationAddr;
        this.countLogarithm = countLog;
        this.periodLogarithm = periodLog;
        this.ttl = ttl;
        this.features = createFeaturesFromBitmask(featuresBitmask);
        this.netKeyIndex = netKeyIndex;
    }

    /**
     * Reads the mask one bit at a time from bit 0 to bit 3, testing the lowest bit with % 2 and
     * then shifting right. For example, 5 (binary 0101) yields RELAY and FRIEND. Bits above 3 are
     * ignored, so 16 yields an empty set.
     */
    private Set<Feature> createFeaturesFromBitmask(int featuresBitmask) {
        Set<Feature> features = new HashSet<>();
        int bit = 0;
        while(bit < 4){
            if (featuresBitmask % 2 == 1){
                // Bits 0 to 3 each match a Feature constant, so fromBit does not return null
                // inside this loop.
                features.add(Feature.fromBit(bit));
            }
            featuresBitmask >>= 1;
            bit++;
        }
        return features;
    }

    public int getDestinationAddress() {
        return destinationAddress;
    }

    public int getCountLogarithm() {
        return countLogarithm;
    }

    public int getPeriodLogarithm() {
        return periodLogarithm;
    }

    public int getTtl() {
        return ttl;
    }

    public Set<Feature> getFeatures() {
        return features;
    }

    public int getNetKeyIndex() {
        return netKeyIndex;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes rather than using instanceof means a subclass instance is never equal
        // to a plain HeartbeatPublication.
        if (o == null || getClass() != o.getClass()) return false;
        HeartbeatPublication that = (HeartbeatPublication) o;
        return destinationAddress == that.destinationAddress &&
                netKeyIndex == that.netKeyIndex &&
                countLogarithm == that.countLogarithm &&
                periodLogarithm == that.periodLogarithm &&
                ttl == that.ttl &&
                features.equals(that.features);
    }

    @Override
    public String toString() {
        return "HeartbeatPublication{" +
                "destinationAddress=" + destinationAddress +
                ", netKeyIndex=" + netKeyIndex +
                ", countLogarithm=" + countLogarithm +
                ", periodLogarithm=" + periodLogarithm +
                ", ttl=" + ttl +
                ", features=" + features +
                '}';
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, so equal publications give equal hashes.
        // Features hash as a set, so their order does not matter.
        return Objects.hash(destinationAddress, netKeyIndex, countLogarithm, periodLogarithm, ttl, features);
    }

    public enum Feature {

        RELAY(0),
        PROXY(1),
        FRIEND(2),
        LOW_POWER(3);

        private int bit;

        Feature(int bit) {
            this.bit = bit;
        }

        public int getBit() {
            return this.bit;
        }

        /**
         * Searches the four constants in turn and returns null for any bit outside 0 to 3.
         */
        static Feature fromBit(int bit) {

            for (Feature feature : Feature.values()) {

                if (feature.getBit() == bit) {
                    return feature;
                }
            }

            return null;
        }
    }
}
