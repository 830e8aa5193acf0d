/*
 * Records one AppKey bound to a node, by index, together with its key refresh flag. Equality and
 * hashing use the index only, so the flag can change while the entry stays in a hash set.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.node;

import com.belrinor.bluetoothmesh.adk.data_model.key.AppKey;
import com.belrinor.bluetoothmesh.adk.data_model.node.NodeAppKey;

import java.util.Objects;

/**
 * A AppKey that a node holds, by index, with its key refresh flag. Equal by index alone, so a new
 * instance finds and removes the node's entry in a set whatever its flag.
 */
public class NodeAppKeyImpl implements NodeAppKey {

    private int appKeyIndex;
    private boolean updated;

    public NodeAppKeyImpl(AppKey appKey) {
        // Takes only the index from the AppKey. A key added this way starts with the flag cleared.
        this(appKey.getKeyIndex(), false);
    }

    public NodeAppKeyImpl(int appKeyIndex, boolean updated) {
        this.appKeyIndex = appKeyIndex;
        this.updated = updated;
    }

    @Override
    public int getAppKeyIndex() {
        return appKeyIndex;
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
        return appKeyIndex == ((NodeAppKeyImpl) o).appKeyIndex;
    }

    @Override
    public int hashCode() {
        // Hashes the index alone, matching equals: two entries that differ only by flag collide
        // and compare equal.
        return Objects.hash(appKeyIndex);
    }
}
