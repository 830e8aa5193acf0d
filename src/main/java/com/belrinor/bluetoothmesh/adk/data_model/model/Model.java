package com.belrinor.bluetoothmesh.adk.data_model.model;

import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;

import java.util.Set;

/**
 * Mesh model - a basic unit of functionality contained within a mesh node.
 * One element has one or more models.
 */
public interface Model {

    /**
     * Groups this model is bound to, returned as a set so a group appears at most once.
     */
    Set<Group> getBoundGroups();

    int getId();

    Element getMeshElement();

    ModelSettings getModelSettings();

    String getName();

    /**
     * Tells SIG models from vendor models without an instanceof check on SigModel or VendorModel.
     */
    boolean isSIGModel();
}
