// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's ProvisionerNative: the provisioner's network and application
// keys, its address and IV index, provisioning sessions with their OOB requirements and
// authentication data, and the device database. Arguments are read in the order adk_low's
// Provisioner passes them. A public key out of band is not taken: the stand-in's devices have
// none.
package standin.shadows.mesh;

import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.ProvisionerConfig;
import com.belrinor.bluetoothmesh.adk_low.ProvisionerDeviceInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.ProvisionerNative", isInAndroidSdk = false)
public class ShadowProvisionerNative {
    private static final int PROVISIONER_HANDLE = 1;

    @Implementation
    protected static int mesh_provisioner_init(ProvisionerConfig config) {
        return PROVISIONER_HANDLE;
    }

    @Implementation
    protected static void mesh_provisioner_initialize_network(int address, int ivIndex) {
        MeshStack stack = MeshStack.get();
        stack.provisionerAddress = address;
        stack.ivIndex = ivIndex;
        stack.save();
    }

    @Implementation
    protected static void mesh_provisioner_create_network(int netKeyIndex, byte[] netKey) throws ApiException {
        if (MeshStack.get().keyExists(MeshStack.NET, netKeyIndex)) {
            throw MeshStack.fail(MeshStack.ERROR_INVALID, "network key index in use");
        }
        MeshStack.get().putKey(MeshStack.NET, netKeyIndex, netKey, null);
    }

    @Implementation
    protected static void mesh_provisioner_create_appkey(int appKeyIndex, int netKeyIndex, byte[] appKey) throws ApiException {
        if (MeshStack.get().keyExists(MeshStack.APP, appKeyIndex)) {
            throw MeshStack.fail(MeshStack.ERROR_INVALID, "application key index in use");
        }
        MeshStack.get().putAppKey(netKeyIndex, appKeyIndex, appKey, null);
    }

    @Implementation
    protected static void mesh_prov_provisioner_create_session(int netKeyIndex, byte[] uuid, int attentionTimerSeconds) throws ApiException {
        MeshStack.get().createSession(netKeyIndex, uuid);
    }

    @Implementation
    protected static void mesh_provisioner_ddb_add(byte[] uuid, byte[] devKey, int netKeyIndex, int address, int elements) throws ApiException {
        MeshStack.get().ddbAdd(uuid, devKey, netKeyIndex, address, elements);
    }

    @Implementation
    protected static void mesh_provisioner_ddb_delete(byte[] uuid) throws ApiException {
        MeshStack.get().ddbDelete(uuid);
    }

    @Implementation
    protected static int mesh_provisioner_ddb_exists(byte[] uuid) {
        return MeshStack.get().ddb.containsKey(MeshStack.hex(uuid)) ? 1 : 0;
    }

    @Implementation
    protected static int mesh_provisioner_ddb_size() {
        return MeshStack.get().ddb.size();
    }

    @Implementation
    protected static ProvisionerDeviceInfo mesh_provisioner_ddb_get(byte[] uuid) throws ApiException {
        MeshStack.Ddb entry = MeshStack.get().ddbEntry(uuid);
        return (ProvisionerDeviceInfo) Jni.newObject("ProvisionerDeviceInfo", entry.devKeyIndex, entry.netKeyIndex, entry.address, entry.elements);
    }

    @Implementation
    protected static void mesh_provisioner_set_oob_requirements(byte[] uuid, int publicKey, int authMethods, int outputActions, int inputActions,
                                                                int minSize, int maxSize) throws ApiException {
        if (!MeshStack.get().sessions.containsKey(MeshStack.hex(uuid))) {
            throw MeshStack.fail(MeshStack.ERROR_WRONG_STATE, "no provisioning session");
        }
        MeshStack.get().oobRequirements.put(MeshStack.hex(uuid), new int[] {publicKey, authMethods, outputActions, inputActions, minSize, maxSize});
    }

    @Implementation
    protected static void mesh_provisioner_oob_auth(byte[] uuid, byte[] data) throws ApiException {
        MeshStack.get().oobAuth(uuid, data);
    }

    @Implementation
    protected static void mesh_provisioner_oob_pkey(byte[] uuid, byte[] publicKey) throws ApiException {
        throw MeshStack.fail(MeshStack.ERROR_WRONG_STATE, "the device has no public key out of band");
    }
}
