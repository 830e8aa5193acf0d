/*
 * Holds a scene's number, name and member nodes, and builds a SceneImpl attached to a given
 * network. Unlike the other import classes here, it has no validators.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.network.NetworkImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.scene.SceneImpl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SceneImport {

    private final int number;
    private String name;
    private final Set<NodeImport> nodes = new HashSet<>();

    SceneImport(int number) {
        this.number = number;
    }

    /**
     * Adds each member node's getImpl() result, so those node implementations must already exist
     * when this runs.
     */
    SceneImpl performImport(NetworkImpl impl) {
        SceneImpl sceneImpl = new SceneImpl(name, number, impl);
        for(NodeImport ni : nodes) {
            sceneImpl.getNodesImpl().add(ni.getImpl());
        }
        return sceneImpl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNumber() {
        return number;
    }

    public Set<NodeImport> getNodes() {
        return Collections.unmodifiableSet(nodes);
    }

    /**
     * Nodes are stored in a HashSet, so adding a node equal to one already present has no effect.
     */
    public void addNode(NodeImport ni) {
        nodes.add(ni);
    }
}
