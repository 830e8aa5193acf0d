/*
 * Contract for a numbered, named scene holding a set of nodes; renaming and adding or removing
 * nodes throw SceneChangeException, while removing the scene itself throws SceneRemoveException.
 */
package com.belrinor.bluetoothmesh.adk.data_model.scene;

import com.belrinor.bluetoothmesh.adk.data_model.node.Node;

import java.util.Set;

public interface Scene {
    int getNumber();

    String getName();

    void setName(String name) throws SceneChangeException;

    void addNodeToLocalStructure(Node node) throws SceneChangeException;

    void removeNodeFromLocalStructure(Node node) throws SceneChangeException;

    Set<Node> getNodes();

    void removeOnlyFromLocalStructure() throws SceneRemoveException;
}
