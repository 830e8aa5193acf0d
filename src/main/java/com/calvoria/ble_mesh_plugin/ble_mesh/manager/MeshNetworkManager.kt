/*
 * Wraps a mesh SDK instance so that one default network and subnet exist, and looks up networks,
 * subnets and nodes. Construction reuses the first stored network or creates one, then reuses that
 * network's first subnet or creates one. Group creation logs failures and returns null. Group
 * removal passes its outcome on to a DeleteGroupsCallback. Lookups by a network UUID string fall
 * back to the first stored network when the string is null.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh.manager

import android.util.Log
import com.belrinor.bluetoothmesh.adk.ErrorType
import com.belrinor.bluetoothmesh.adk.data_model.group.Group
import com.belrinor.bluetoothmesh.adk.data_model.group.GroupRemovalCallback
import com.belrinor.bluetoothmesh.adk.data_model.network.Network
import com.belrinor.bluetoothmesh.adk.data_model.network.NetworkCreationException
import com.belrinor.bluetoothmesh.adk.data_model.node.Node
import com.belrinor.bluetoothmesh.adk.data_model.subnet.GroupCreationException
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet
import com.belrinor.bluetoothmesh.adk.data_model.subnet.SubnetCreationException
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupRemovalErrorResult
import java.util.UUID

class MeshNetworkManager {
    private val TAG = javaClass.canonicalName!!
    val bluetoothMesh: BluetoothMeshImpl = BluetoothMeshImpl.getInstance()
    private val DEFAULT_NETWORK = "DEFAULT_NETWORK"
    private val DEFAULT_SUBNET = "DEFAULT_SUBNET"
    private val DEFAULT_GROUP = "DEFAULT_GROUP"

    private var defaultNetwork: Network? = null
    private var defaultSubnet: Subnet? = null
    private var defaultGroup: Group? = null

    init {
        createDefaultStructure()
    }

    /**
     * Order matters: the subnet step reads defaultNetwork, which only the network step sets.
     */
    private fun createDefaultStructure() {
        createDefaultNetwork()
        createDefaultSubnet()
    }

    private fun createDefaultNetwork() {
        val networks = bluetoothMesh.networks
        if (networks.isEmpty()) {
            try {
                defaultNetwork = bluetoothMesh.createNetwork(DEFAULT_NETWORK)
            } catch (e: NetworkCreationException) {
                Log.e(TAG, e.toString())
            }
        } else {
            // An existing network is reused rather than a new one created, and the collection's
            // iteration order decides which one is picked.
            defaultNetwork = networks.iterator().next()
        }
    }

    private fun createDefaultSubnet() {
        val subnets = defaultNetwork?.subnets!!
        if (subnets.isEmpty()) {
            try {
                defaultSubnet = defaultNetwork?.createSubnet(DEFAULT_SUBNET)
            } catch (e: SubnetCreationException) {
                Log.e(TAG, e.toString())
            }
        } else {
            defaultSubnet = subnets.first()
        }
    }

    fun createGroup(name: String, subnet: Subnet) : Group? {
        var group: Group? = null
        try {
            // A GroupCreationException leaves group null, so callers get null instead of an
            // exception.
            group = subnet.createGroup(name, null, null)
        } catch (e: GroupCreationException) {
            Log.e(TAG, e.toString())
        }
        return group
    }

    fun removeGroup(group: Group, callback: DeleteGroupsCallback) {
        // Adapts the removal callback to DeleteGroupsCallback: the group passed to success and the
        // GroupRemovalErrorResult are dropped, so only the group and error type reach the caller's
        // error handler.
        group.removeGroup(object : GroupRemovalCallback {
            override fun success(group: Group?) {
                callback.success()
            }

            override fun error(
                group: Group?,
                result: GroupRemovalErrorResult?,
                errorType: ErrorType?
            ) {
                callback.error(group, errorType)
            }

        })
    }

    /**
     * 获取所有网络
     */
    fun getAllNetwork(): List<Network> {
        return bluetoothMesh.networks.toList();
    }

    fun getNetwork(networkUUID: String?): Network? {
        // A null UUID selects the first stored network, and first() throws NoSuchElementException
        // if no network exists.
        if (null == networkUUID) {
            return bluetoothMesh.networks.first()
        }

        // UUID.fromString throws IllegalArgumentException for a malformed string.
        return bluetoothMesh.getNetwork(UUID.fromString(networkUUID))
    }

    fun getSubnet(networkUUID: String?): Subnet? {
        return getNetwork(networkUUID)?.subnets?.first()
    }

    fun getGroup(networkUUID: String?): Subnet? {
        return getNetwork(networkUUID)?.subnets?.first()
    }

    fun findNodeIfAlreadyAdded(uuid: ByteArray): Node? {
        return bluetoothMesh.networks?.flatMap {
            it.subnets
        }?.flatMap {
            it.nodes
        }?.firstOrNull {
            // UUIDs are compared by byte content rather than array identity, nodes without a UUID
            // never match, and the first match across all networks and subnets wins.
            it.uuid != null && it.uuid.contentEquals(uuid)
        }
    }

    interface DeleteNetworksCallback {
        fun success()
        fun error(subnet: Subnet?, error: ErrorType?)
    }

    interface DeleteGroupsCallback {
        fun success();
        fun error(group: Group?, errorType: ErrorType?)
    }
}
