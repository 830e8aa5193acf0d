/*
 * Base state shared by mesh models: a display name, the owning element, a SIG flag, per-model
 * settings and the set of groups bound to the model. Group changes go through methods that update
 * the set and then save the whole database through the mesh singleton.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.model;

import com.google.gson.annotations.SerializedName;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.model.Model;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.element.ElementImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.util.Exclude;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public abstract class ModelImpl implements Model {

    /**
     * A fresh random UUID is made for each instance; when read with Gson, either the
     * "databaseUuid" or the "uuid_database" key is accepted.
     */
    @SerializedName(value = "databaseUuid", alternate = "uuid_database")
    private final UUID databaseUuid = UUID.randomUUID();

    private String name;

    @Exclude
    private ElementImpl meshElement;

    private boolean isSIGModel;

    /**
     * Every model starts with its own empty settings object, which setModelSettings can replace.
     */
    private ModelSettingsImpl modelSettings = new ModelSettingsImpl();

    @Exclude
    private final Set<GroupImpl> subscribers = new HashSet<>();

    @Exclude
    public BluetoothMeshImpl bluetoothMesh = BluetoothMeshImpl.getInstance();

    /**
     * Leaves name and element null and isSIGModel false; setMeshElement can attach the element
     * later.
     */
    public ModelImpl() {}

    public ModelImpl(String name, ElementImpl meshElement, boolean isSIGModel) {
        this();
        this.name = name;

        this.meshElement = meshElement;

        this.isSIGModel = isSIGModel;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Element getMeshElement() {
        return meshElement;
    }

    public void setMeshElement(ElementImpl meshElement) {
        this.meshElement = meshElement;
    }

    public ElementImpl getMeshElementImpl() {
        return meshElement;
    }

    @Override
    public boolean isSIGModel() {
        return isSIGModel;
    }

    /**
     * Returns the live mutable set; changes made through it are not followed by a database save,
     * unlike addGroup and removeGroup.
     */
    public Set<GroupImpl> getGroupsImpl() {
        return subscribers;
    }

    @Override
    public ModelSettingsImpl getModelSettings() {
        return modelSettings;
    }

    public void setModelSettings(ModelSettingsImpl modelSettings) {
        this.modelSettings = modelSettings;
    }

    /**
     * Read-only view that reflects later additions and removals rather than a snapshot.
     */
    @Override
    public Set<Group> getBoundGroups() {
        return Collections.unmodifiableSet(subscribers);
    }

    /**
     * The set is changed before the save, so if saveDatabase throws, the group stays added in
     * memory; adding a group already present leaves the set unchanged but still saves.
     */
    public void addGroup(GroupImpl group) throws DatabaseException {
        subscribers.add(group);
        bluetoothMesh.saveDatabase();
    }

    public void removeGroup(GroupImpl group) throws DatabaseException {
        subscribers.remove(group);
        bluetoothMesh.saveDatabase();
    }

    /**
     * Removes all bound groups.
     * @throws DatabaseException when saving database failed
     */
    public void removeAllGroups() throws DatabaseException {
        subscribers.clear();
        bluetoothMesh.saveDatabase();
    }

    public UUID getDatabaseUuid() {
        return databaseUuid;
    }
    
}
