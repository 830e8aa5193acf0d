/*
 * Describes one element of a node for import: its index, location, optional name and the models
 * created on it. performImport builds an ElementImpl for the given node and sorts each model by
 * its identifier. Identifiers up to 0xFFFF go into the SIG model list and larger ones into the
 * vendor model list.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ElementImport {
    private int index;
    private int location;
    private String name;

    /**
     * A HashSet, so performImport walks the models in no fixed order.
     */
    private Set<ModelImport> models = new HashSet<>();

    ElementImport(int index, int location) {
        this.index = index;
        this.location = location;
    }

    /**
     * Sets name
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Creates model and adds it to this element
     * @param identifier model identifier
     * @return model import
     */
    public ModelImport createModel(int identifier) {
        ModelImport mi = new ModelImport(identifier);
        models.add(mi);
        return mi;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }

    public int getLocation() {
        return location;
    }

    public Set<ModelImport> getModels() {
        // Read-only view; models are added only through createModel.
        return Collections.unmodifiableSet(models);
    }

    ElementImpl performImport(NodeImpl nodeImpl) {
        ElementImpl elementImpl = new ElementImpl(index, location, nodeImpl);
        for (ModelImport mi : models) {
            // An identifier that fits in 16 bits, such as 0x1000, is imported as a SIG model. One
            // such as 0x00010002 exceeds 0xFFFF and becomes a vendor model.
            if (mi.getIdentifier() <= 0xFFFF) {
                elementImpl.getSigModelsImpl().add(mi.importSigModel(elementImpl));
            } else {
                elementImpl.getVendorModelsImpl().add(mi.importVendorModel(elementImpl));
            }
        }
        // Importer.performImport saves the database after the whole network has been imported.
        elementImpl.setNameWithoutSavingDatabase(name);
        return elementImpl;
    }
}
