// Part of the stand-in for the native mesh stack (stubs/host, standin.shadows.mesh): what the
// stack stand-in and a node stand-in both compute from a network key, in the stand-ins' own form
// (HMAC-SHA256, not the mesh specification's key derivations): the network ID, the virtual address
// of a label, the node identity
// hash, the mesh proxy service data that a proxy node advertises, and the secure network beacon
// that a proxy node sends to a client that subscribes to its proxy data out. Also reads the
// service data out of a raw advertisement.
package standin.shadows.mesh;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class MeshIds {
    public static final int PROVISIONING_SERVICE = 0x1827;
    public static final int PROXY_SERVICE = 0x1828;
    static final byte NETWORK_ID_TYPE = 0x00;
    static final byte NODE_IDENTITY_TYPE = 0x01;
    /** Proxy PDU type "mesh beacon", then beacon type "secure network beacon". */
    static final byte[] BEACON_HEADER = {0x01, 0x01};

    private MeshIds() {
    }

    static byte[] hash(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return Arrays.copyOf(mac.doFinal(data), 8);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] networkId(byte[] netKey) {
        return hash(netKey, "network id".getBytes(StandardCharsets.US_ASCII));
    }

    public static byte[] identityHash(byte[] netKey, byte[] random, int address) {
        return hash(netKey, ByteBuffer.allocate(10).put(random).putShort((short) address).array());
    }

    /**
     * Mesh proxy service data: node identity {1, hash, random} while identity advertising runs
     * for that key, else the network ID {0, id}.
     */
    public static byte[] proxyServiceData(MeshNode node, int netKeyIndex, byte[] random) {
        byte[] netKey = node.netKeys.get(netKeyIndex);
        if (node.nodeIdentity.getOrDefault(netKeyIndex, 0) == 1) {
            return ByteBuffer.allocate(17).put(NODE_IDENTITY_TYPE).put(identityHash(netKey, random, node.address)).put(random).array();
        }
        return ByteBuffer.allocate(9).put(NETWORK_ID_TYPE).put(networkId(netKey)).array();
    }

    /** Header, flags 0, network ID, IV index. */
    public static byte[] beacon(byte[] netKey, int ivIndex) {
        // Under the mesh specification a secure network beacon also ends with an 8-byte
        // authentication value. This stub's beacon stops after the IV index, so with the proxy
        // header it is the 15 bytes that beaconNetworkId checks for.
        return ByteBuffer.allocate(15).put(BEACON_HEADER).put((byte) 0).put(networkId(netKey)).putInt(ivIndex).array();
    }

    /** The network ID of a beacon; null when the data is no beacon. */
    static byte[] beaconNetworkId(byte[] data) {
        if (data == null || data.length != 15 || data[0] != BEACON_HEADER[0] || data[1] != BEACON_HEADER[1]) {
            return null;
        }
        return Arrays.copyOfRange(data, 3, 11);
    }

    /** The virtual address of a label: 0b10 and 14 bits of its hash. */
    public static int virtualAddress(byte[] label) {
        byte[] hash = hash(label, "virtual address".getBytes(StandardCharsets.US_ASCII));
        return 0x8000 | ((hash[0] & 0x3F) << 8) | (hash[1] & 0xFF);
    }

    /** The IV index of a beacon. */
    static int beaconIvIndex(byte[] data) {
        return ByteBuffer.wrap(data, 11, 4).getInt();
    }

    /** The service data for a 16-bit service UUID in a raw advertisement; null when absent. */
    public static byte[] serviceData(byte[] advertisement, int service) {
        int offset = 0;
        while (advertisement != null && offset + 1 < advertisement.length) {
            int length = advertisement[offset] & 0xFF;
            if (length == 0 || offset + 1 + length > advertisement.length) {
                break;
            }
            if (advertisement[offset + 1] == 0x16 && length >= 3 && MeshNode.uint16(advertisement, offset + 2) == service) {
                return Arrays.copyOfRange(advertisement, offset + 4, offset + 1 + length);
            }
            offset += 1 + length;
        }
        return null;
    }
}
