/*
 * Finds or creates one Bluetooth mesh network and one subnet when the manager is constructed, then
 * offers helpers to create and remove subnets and groups. The constructor runs setupNetwork before
 * setupSubnet, because the subnet lookup reads the network that the first step set. Removal calls
 * pass the SDK's asynchronous removal outcome to the small callback interfaces declared here,
 * dropping the SDK's detailed result object and forwarding only the error type.
 */
package com.zenvanor.modules.ble_mesh

import android.util.Log
import com.zenvanor.modules.LBMBleMeshMod
import com.belrinor.bluetoothmesh.adk.ErrorType
import com.belrinor.bluetoothmesh.adk.data_model.group.Group
import com.belrinor.bluetoothmesh.adk.data_model.group.GroupRemovalCallback
import com.belrinor.bluetoothmesh.adk.data_model.network.Network
import com.belrinor.bluetoothmesh.adk.data_model.network.NetworkCreationException
import com.belrinor.bluetoothmesh.adk.data_model.subnet.GroupCreationException
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet
import com.belrinor.bluetoothmesh.adk.data_model.subnet.SubnetCreationException
import com.belrinor.bluetoothmesh.adk.data_model.subnet.SubnetRemovalCallback
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupRemovalErrorResult
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetRemovalErrorResult

// **CURRENTLY USES ONLY ONE NETWORK**
class MeshNetworkManager {
    private val TAG = javaClass.canonicalName!!

    private val DEFAULT_NETWORK = "DEFAULT_NETWORK"
    private val DEFAULT_SUBNET = "DEFAULT_SUBNET"
    private val DEFAULT_GROUP = "DEFAULT_GROUP"

    /**
     * Set by setupNetwork to a newly created network when the mesh has none, otherwise to the
     * first element the network collection's iterator yields; stays null if creation throws.
     */
    var network: Network? = null

    /**
     * Set by setupSubnet in the same create-or-take-first way from the network's subnets; stays
     * null if creation fails.
     */
    var subnet: Subnet? = null

    init {
        setupNetwork()
        setupSubnet()
    }

    //creates new network or retrieves first available
    private fun setupNetwork() {
        val networks = LBMBleMeshMod.bluetoothMesh?.networks
        // A null collection makes this comparison false, so it goes to the else branch, where the
        // safe calls leave network null instead of creating one.
        if (networks?.isEmpty() == true) {
            try {
                this.network = LBMBleMeshMod.bluetoothMesh?.createNetworkWithoutSubnet(DEFAULT_NETWORK)
            } catch (error: NetworkCreationException) {
                Log.e(TAG, error.toString())
            }
        } else {
            this.network = networks?.iterator()?.next()
        }
    }

    //creates new subnet or retrieves first available
    private fun setupSubnet() {
        val subnets = network!!.subnets!!
        if (subnets.isEmpty()) {
            try {
                this.subnet = createSubnet(DEFAULT_SUBNET)
            } catch (error: SubnetCreationException) {
                Log.e(TAG, error.toString())
            }
        } else {
            this.subnet = subnets.iterator().next()
        }
    }

    //creates the default group if the subnet has none
    private fun setupGroup() {
        // Creates DEFAULT_GROUP only when the subnet has no groups at all; an existing group of
        // any name leaves the subnet untouched.
        val groups = subnet!!.groups
        if (groups.isEmpty()) {
            try {
                subnet?.createGroup(DEFAULT_GROUP, null, null)
            } catch (error: GroupCreationException) {
                Log.e(TAG, error.toString())
            }
        }
    }

    /**
     * Returns null without creating anything when no network is set; a creation failure reaches
     * the caller as SubnetCreationException.
     */
    @Throws(SubnetCreationException::class)
    fun createSubnet(name: String): Subnet? {
        return network?.createSubnet(name)
    }

    fun removeSubnet(subnet: Subnet, callback: DeleteNetworksCallback) {
        // The outcome arrives later through the SDK callback, so the caller learns of success or
        // failure only through the callback it passed in.
        subnet.removeSubnet(object : SubnetRemovalCallback {
            override fun success(subnet: Subnet) {
                callback.success()
            }

            override fun error(subnet: Subnet, result: SubnetRemovalErrorResult, errorType: ErrorType) {
                callback.error(subnet, errorType)
            }
        })
    }

    fun createGroup(name: String, subnet: Subnet): Group {
        // Both trailing arguments are null, and any creation exception goes to the caller, whereas
        // setupGroup catches and logs it.
        return subnet.createGroup(name, null, null)
    }

    fun removeGroup(group: Group, callback: DeleteGroupsCallback) {
        group.removeGroup(object : GroupRemovalCallback {
            override fun success(group: Group) {
                callback.success()
            }

            override fun error(group: Group, result: GroupRemovalErrorResult, errorType: ErrorType) {
                callback.error(group, errorType)
            }
        })
    }

    interface DeleteGroupsCallback {
        fun success()
        fun error(group: Group, errorType: ErrorType)
    }

    interface DeleteNetworksCallback {
        fun success()
        fun error(subnet: Subnet, error: ErrorType)
    }
}
