/*
 * Records that a node holds the network key at a given index and whether it is marked updated, and
 * converts that pair into the node's network-key object.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeNetKeyImpl;

import java.util.Objects;

public class NodeNetKeyImport {

    private int index;
    private boolean updated;

    NodeNetKeyImport(int index, boolean updated) {
        this.index = index;
        this.updated = updated;
    }

    public int getIndex() {
        return index;
    }

    public boolean isUpdated() {
        return updated;
    }

    NodeNetKeyImpl performImport() {
        return new NodeNetKeyImpl(index, updated);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NodeNetKeyImport nnki = (NodeNetKeyImport) o;
        // Both index and updated must match for two entries to be equal.
        return index == nnki.index &&
                updated == nnki.updated;
    }

    @Override
    public int hashCode() {
        // Hashing only the index still agrees with equals; (0, false) and (0, true) stay distinct
        // entries in a HashSet.
        return Objects.hash(index);
    }
}
