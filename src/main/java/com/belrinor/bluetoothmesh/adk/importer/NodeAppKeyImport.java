/*
 * Records that a node holds the application key at a given index and whether it is marked updated,
 * and converts that pair into the node's key object. Equality uses both fields while the hash uses
 * only the index, which still gives equal objects equal hashes.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeAppKeyImpl;

import java.util.Objects;

public class NodeAppKeyImport {

    private int index;
    private boolean updated;

    NodeAppKeyImport(int index, boolean updated) {
        this.index = index;
        this.updated = updated;
    }

    public int getIndex() {
        return index;
    }

    public boolean isUpdated() {
        return updated;
    }

    NodeAppKeyImpl performImport() {
        return new NodeAppKeyImpl(index, updated);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NodeAppKeyImport naki = (NodeAppKeyImport) o;
        return index == naki.index &&
                updated == naki.updated;
    }

    @Override
    public int hashCode() {
        // Entries (3, true) and (3, false) are unequal but hash alike, so both can sit in the same
        // HashSet as separate elements.
        return Objects.hash(index);
    }
}
