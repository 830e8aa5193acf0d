/*
 * Represents one element of a mesh node: its unicast address, location, name, and the SIG and
 * vendor models it contains. The address is the node's primary element address plus the index
 * passed in, and getIndex reverses that. When given composition data, the constructor decodes
 * model ids and builds model objects through ModelBuilder; a sensor server model found there
 * becomes the source for sensor queries. Name changes and sensor updates are persisted by saving
 * the database through the shared BluetoothMeshImpl instance.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.element;

import com.google.gson.annotations.SerializedName;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.element.ElementChangeNameException;
import com.belrinor.bluetoothmesh.adk.data_model.model.ModelIdentifier;
import com.belrinor.bluetoothmesh.adk.data_model.model.Sensor;
import com.belrinor.bluetoothmesh.adk.data_model.model.SigModel;
import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.ModelBuilder;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.SensorImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.SensorServerModel;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.SigModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.VendorModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.util.Exclude;
import com.belrinor.bluetoothmesh.adk.internal.util.Utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class ElementImpl implements Element {
    private String name;
    private int address;
    private Integer location;
    @Exclude
    private NodeImpl node;
    @Exclude
    private final Set<SigModelImpl> sigModels;
    @Exclude
    private final Set<VendorModelImpl> vendorModels;
    /**
     * Gson reads this from either databaseUuid or uuid_database and writes it as databaseUuid.
     */
    @SerializedName(alternate = {"uuid_database"}, value = "databaseUuid")
    private final UUID databaseUuid;
    @Exclude
    BluetoothMeshImpl bluetoothMesh;
    /**
     * Starts as an empty SensorServerModel and is replaced if parsing finds a sensor server model,
     * so elements built by these constructors have a non-null model to query.
     */
    private SensorServerModel sensorServerModel;

    /**
     * Each new element gets a random database UUID and empty model sets, and it takes the mesh
     * singleton for later database saves.
     */
    ElementImpl() {
        databaseUuid = UUID.randomUUID();
        sigModels = new HashSet<>();
        vendorModels = new HashSet<>();
        bluetoothMesh = BluetoothMeshImpl.getInstance();
        sensorServerModel = new SensorServerModel();
    }

    public ElementImpl(int numberOfElements, int elementLocation, NodeImpl node) {
        this();
        // For example, a primary address of 0x0010 and numberOfElements 2 give 0x0012, and
        // getIndex then returns 2. The node must be non-null here.
        address = node.getPrimaryElementAddress() + numberOfElements;
        this.location = elementLocation;
        this.node = node;
    }

    public ElementImpl(int numberOfElements, int elementLocation, NodeImpl node, byte[] data) {
        this(numberOfElements, elementLocation, node);
        parseModelData(data);
    }

    /**
     * Reads byte 2 as the SIG model count and byte 3 as the vendor model count, then that many
     * 2-byte SIG ids, then 4-byte vendor ids; bytes 0 and 1 are skipped. For example, counts 2 and
     * 1 read SIG ids at 4 and 6 and the vendor id at 8, ending at index 12.
     */
    private void parseModelData(byte[] data) {
        ModelBuilder modelBuilder = new ModelBuilder();
        int index = 2;
        int sigCount = Utils.convertUint8ToInt(data, index++);
        int vendorCount = Utils.convertUint8ToInt(data, index++);

        for (int i = 0; i < sigCount; ++i) {
            int modelId = Utils.convertUint16ToInt(data, index);
            ModelIdentifier modelIdentifier = null;
            // A linear search over all ModelIdentifier values. An unknown id leaves
            // modelIdentifier null and goes to the generic SIG branch.
            for (ModelIdentifier identifier : ModelIdentifier.values()) {
                if (identifier.getId() == modelId) {
                    modelIdentifier = identifier;
                    break;
                }
            }

            SigModelImpl sigModel;
            if (modelIdentifier == ModelIdentifier.SensorServer) {
                sigModel = modelBuilder.buildSigSensorServerWithIdentifier(modelId, this);
                // If several sensor server ids appear, the last one parsed replaces the earlier
                // ones as the element's sensor source.
                sensorServerModel = (SensorServerModel) sigModel;
            } else {
                sigModel = modelBuilder.buildSigModel(modelId, this);
            }

            // Moves past the 2-byte id so the next read starts at the following entry.
            index += 2;
            sigModels.add(sigModel);
        }

        for (int i = 0; i < vendorCount; ++i) {
            long modelIdLong = Utils.convertUint32ToLong(data, index);
            // The narrowing cast keeps the low 32 bits, so ids at or above 0x80000000 become
            // negative ints.
            int modelId = (int) modelIdLong;
            index += 4;
            VendorModelImpl vendorModel = modelBuilder.buildVendorModel(modelId, this);
            vendorModels.add(vendorModel);
        }
    }

    @Override
    public int getAddress() {
        return address;
    }

    @Override
    public Node getNode() {
        return node;
    }

    public void setNode(NodeImpl node) {
        this.node = node;
    }

    public NodeImpl getNodeImpl() {
        return node;
    }

    @Override
    public Set<SigModel> getSigModels() {
        // A read-only view over the live set; code inside the package changes the set through
        // getSigModelsImpl.
        return Collections.unmodifiableSet(sigModels);
    }

    public Set<SigModelImpl> getSigModelsImpl() {
        return sigModels;
    }

    @Override
    public Set<VendorModel> getVendorModels() {
        return Collections.unmodifiableSet(vendorModels);
    }

    @Override
    public Set<Sensor> sensorsFromSensorServerModel() {
        return sensorServerModel.getSensors();
    }

    public void updateSensorsInSensorServer(Set<SensorImpl> sensors) throws DatabaseException {
        sensorServerModel.updateSensors(sensors);
        // Saves only after the sensors are updated. If the save fails, the in-memory update stays
        // and DatabaseException propagates.
        bluetoothMesh.saveDatabase();
    }

    public Set<VendorModelImpl> getVendorModelsImpl() {
        return vendorModels;
    }

    public UUID getDatabaseUuid() {
        return databaseUuid;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) throws ElementChangeNameException {
        // The name is assigned before saving, so a failed save still leaves the new name in memory
        // while the error is wrapped and thrown.
        this.name = name;

        try {
            bluetoothMesh.saveDatabase();
        } catch (DatabaseException e) {
            throw new ElementChangeNameException(e);
        }
    }

    /**
     * Changes only the in-memory name; nothing is saved.
     */
    public void setNameWithoutSavingDatabase(String name) {
        this.name = name;
    }

    @Override
    public int getIndex() {
        // Reverses the address computation in the constructor, so it needs a non-null node.
        return getAddress() - getNode().getPrimaryElementAddress();
    }

    @Override
    public Integer getLocation() {
        return location;
    }
}
