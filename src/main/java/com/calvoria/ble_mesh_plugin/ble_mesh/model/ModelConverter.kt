/*
 * Converts mesh data-model objects and raw BLE characteristic bytes into string-keyed hash maps
 * and lists. networkToMap nests downward: each subnet carries its groups and nodes, and each group
 * again carries its nodes plus a mix-model flag. A node can therefore appear both under its subnet
 * and under its groups. The parse functions decode fixed byte layouts as unsigned little-endian
 * integers.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh.model

import com.calvoria.ble_mesh_plugin.ble_mesh.Converters
import com.calvoria.ble_mesh_plugin.ble_mesh.LsTL1CmdVendorModel
import com.belrinor.bluetoothmesh.adk.data_model.group.Group
import com.belrinor.bluetoothmesh.adk.data_model.network.Network
import com.belrinor.bluetoothmesh.adk.data_model.node.Node
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet

/**
 * Network, Subnet, Group to Map.
 */
object ModelConverter {
    /**
     * Both "address" and "identifier" hold the device address. "uuid" is added only when a node is
     * passed, and "p1"/"p2" only when those values are non-null.
     */
    fun bleDeviceToMap(device: BluetoothConnectableDevice, node: Node?): Any {
        val map = hashMapOf<String, Any?>()
        map["name"] = device.name
        map["address"] = device.address
        map["identifier"] = device.address
        node?.let { map["uuid"] = Converters.bytesToHex(it.uuid) }
        map["type"] = device.getMeshType()
        device.p1Value?.let {
            map["p1"] = parseTl1Cmd(it)
        }
        device.p2Value?.let {
            map["p2"] = parseTl1Cmd(it)
        }
        return map
    }

    fun bleDeviceToMap(device: BluetoothConnectableDevice): Any {
        return bleDeviceToMap(device, null)
    }
    fun networkToMap(network: Network): Any {
        val map = hashMapOf<String, Any>()
        map["name"] = network.name
        map["uuid"] = network.uuid.toString()

        val subnets = network.subnets.map { subnetToMap(it) }
        map["subnets"] = subnets.toList()

        return map
    }

    fun subnetToMap(subnet: Subnet): Any {
        val map = hashMapOf<String, Any>()
        map["name"] = subnet.name
        map["netKeyIndex"] = subnet.netKey.keyIndex

        val groups = subnet.groups.map { groupToMap(it) }
        map["groups"] = groups.toList()

        val nodes = subnet.nodes.map { nodeToMap(it) }
        map["nodes"] = nodes.toList()

        return map
    }

    fun groupToMap(group: Group): Any {
        val map = hashMapOf<String, Any>()
        map["address"] = group.address.toString()
        map["name"] = group.name

        val nodes = group.nodes.map { nodeToMap(it) }
        map["nodes"] = nodes.toList()
        map["boundMixModel"] = boundMixModel(group)

        return map
    }

    fun nodeToMap(node: Node): Any {
        val map = hashMapOf<String, Any>()
        map["uuid"] = Converters.bytesToHex(node.uuid)
        map["name"] = node.name

        return map
    }

    /**
     * Returns true as soon as any vendor model on the group reports the mix identifier, so a group
     * with no vendor models yields false.
     */
    private fun boundMixModel(group: Group): Boolean {
        for (model in group.vendorModels) {
            if (model.vendorAssignedModelIdentifier() == LsTL1CmdVendorModel.VENDOR_MODEL_LS_QTM_MIX_IDENTIFIER) {
                return true
            }
        }
        return false
    }

    /**
     * Byte 0 is the type, and bytes 1 to the end form an unsigned little-endian value, built by
     * walking down from the last byte. For example, [0x02, 0x34, 0x12] gives type 2 and val 0x1234
     * = 4660. A one-byte array gives val 0, an empty array throws, and more than four value bytes
     * overflow Int.
     */
    private fun parseTl1Cmd(data: ByteArray): Any {
        var result = 0
        val length = data.size
        for (i in length - 1 downTo 1) {
            val temp = data[i].toInt() and 0xFF
            result *= 256
            result += temp
        }

        val resultMap = hashMapOf<String, Any>()
        resultMap["type"] = data[0].toInt() and 0xFF
        resultMap["val"] = result

        return resultMap
    }

    /**
     * Needs at least 9 bytes: byte 0 is the type, bytes 1-4 the model and bytes 5-8 the version,
     * each read little-endian. A top byte of 0x80 or more makes that Int negative.
     */
    fun parseMixInfoBytes(byteArray: ByteArray): Any {
        val type: Int = byteArray[0].toInt() and 0xFF
        var model = 0
        var i = 4
        while (i >= 1) {
            val temp = byteArray[i].toInt() and 0xFF
            model *= 256
            model += temp
            i--
        }

        var version = 0
        var idx = 8
        while (idx >= 5) {
            val temp = byteArray[idx].toInt() and 0xFF
            version *= 256
            version += temp
            idx--
        }

        val resultMap = hashMapOf<String, Any>()
        resultMap["model"] = model
        resultMap["type"] = type
        resultMap["version"] = version

        return resultMap
    }

    /**
     * Bytes 0-1 are a little-endian value and byte 2 is the state, so at least 3 bytes are
     * required. For example, [0x10, 0x0E, 0x01] gives value 3600 and state 1.
     */
    fun parseMixVoltage(byteArray: ByteArray): Any {
        var value = 0
        var i = 1
        while (i >= 0) {
            val temp = byteArray[i].toInt() and 0xFF
            value *= 256
            value += temp
            i--
        }
        val state: Int = byteArray[2].toInt() and 0xFF

        val resultMap = hashMapOf<String, Any>()
        resultMap["value"] = value
        resultMap["state"] = state

        return resultMap
    }
}
