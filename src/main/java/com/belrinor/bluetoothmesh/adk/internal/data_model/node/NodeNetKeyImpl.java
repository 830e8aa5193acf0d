/*
 * Records one NetKey held by a node, by index, together with its key refresh flag. Equality and
 * hashing use the index only, so the flag can change while the entry stays in a hash set.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.node;

import com.belrinor.bluetoothmesh.adk.data_model.key.NetKey;
import com.belrinor.bluetoothmesh.adk.data_model.node.NodeNetKey;

import java.util.Objects;

/**
 * A NetKey that a node holds, by index, with its key refresh flag. Equal by index alone, so a new
 * instance finds and removes the node's entry in a set whatever its flag.
 */
public class NodeNetKeyImpl implements NodeNetKey {

    private int netKeyIndex;
    private boolean updated;

    public NodeNetKeyImpl(NetKey netKey) {
        // Takes only the index from the NetKey. A key added this way starts with the flag cleared.
        this(netKey.getKeyIndex(), false);
    }

    public NodeNetKeyImpl(int netKeyIndex, boolean updated) {
        this.netKeyIndex = netKeyIndex;
        this.updated = updated;
    }

    @Override
    public int getNetKeyIndex() {
        return netKeyIndex;
    }

    @Override
    public boolean isUpdated() {
        return updated;
    }

    /**
     * Leaves equals and hashCode unchanged, so a set entry can be updated in place.
     */
    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact class check makes an instance of a subclass never equal to this one, even with
        // the same index.
        if (o == null || getClass() != o.getClass()) return false;
        return netKeyIndex == ((NodeNetKeyImpl) o).netKeyIndex;
    }

    @Override
    public int hashCode() {
        // Hashes the index alone, matching equals: two entries that differ only by flag collide
        // and compare equal.
        return Objects.hash(netKeyIndex);
    }
}
