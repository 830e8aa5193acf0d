package com.belrinor.bluetoothmesh.adk.data_model.group;

import com.belrinor.bluetoothmesh.adk.data_model.key.AppKey;
import com.belrinor.bluetoothmesh.adk.data_model.model.SigModel;
import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;

import java.util.Set;
import java.util.UUID;

/**
 * Data class representing a group. A group is a logical collection of models.
 * Messages sent to a group get received by all elements belonging to that group.
 */
public interface Group {

    /**
     * Boxed Integer, so the contract allows null and callers must check before unboxing.
     */
    Integer getAddress();

    AppKey getAppKey();

    String getName();

    Set<Node> getNodes();

    /**
     * This returns the internal implementation type rather than the Group interface, which ties
     * callers to the internal package.
     */
    GroupImpl getParentGroup();

    Set<SigModel> getSigModels();

    Subnet getSubnet();

    Set<VendorModel> getVendorModels();

    /**
     * Virtual address as a UUID, separate from the integer address returned by getAddress.
     */
    UUID getVirtualAddress();

    /**
     * A failed rename surfaces as GroupChangeNameException, a checked BluetoothMeshException
     * subtype.
     */
    void setName(String name) throws GroupChangeNameException;

    /**
     * Removes {@link Group} from mesh network - no longer available remotely.
     *
     * @param callback callback to invoke when operation completes.
     **/
    void removeGroup(GroupRemovalCallback callback);

    /**
     * Removes group from local structure
     * By local it means that the group will no longer exist on our device but all other exist as before
     */
    void removeOnlyFromLocalStructure() throws DatabaseException;
}
