// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's GenericNative, the generic and lighting clients: a get or set
// from a local client model (bound to the key) goes to the server models of its kind that dst
// addresses (MeshStack.accessRequest), which answer through GenericFamily. Arguments are read in
// the order adk_low's Generic passes them: model, application key index, destination, virtual
// address, then the request.
package standin.shadows.mesh;

import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.GenericRequest;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;
import com.belrinor.bluetoothmesh.adk_low.Model;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.GenericNative", isInAndroidSdk = false)
public class ShadowGenericNative {
    /** The clients keep no state of their own here. */
    @Implementation
    protected static void mesh_generic_init_all() {
    }

    @Implementation
    protected static void mesh_generic_client_get(Model model, GenericStateType kind, int appKeyIndex, int dst, byte[] virtualLabel,
                                                  int nonrelayed) throws ApiException {
        get(model, appKeyIndex, dst, kind, null);
    }

    @Implementation
    protected static void mesh_generic_client_get_params(Model model, GenericState parameters, int appKeyIndex, int dst, byte[] virtualLabel,
                                                         int nonrelayed) throws ApiException {
        get(model, appKeyIndex, dst, parameters.getKind(), parameters.getData());
    }

    private static void get(Model model, int appKeyIndex, int dst, GenericStateType kind, byte[] parameters) throws ApiException {
        MeshStack stack = MeshStack.get();
        stack.localSend(model, appKeyIndex);
        int src = stack.provisionerAddress + model.getElem();
        stack.accessRequest(appKeyIndex, dst, server -> GenericFamily.serves(server, kind.name()), sent -> { },
                (node, server, nodeKeyIndex) -> GenericFamily.get(node, server, src, model, nodeKeyIndex, kind, parameters));
    }

    @Implementation
    protected static void mesh_generic_client_set(Model model, int appKeyIndex, int dst, byte[] virtualLabel, GenericRequest request,
                                                  int transitionMs, int delayMs, boolean reply, int transactionId, int nonrelayed) throws ApiException {
        MeshStack stack = MeshStack.get();
        stack.localSend(model, appKeyIndex);
        int src = stack.provisionerAddress + model.getElem();
        String operation = "set " + request.getGenericRequestType().name();
        stack.accessRequest(appKeyIndex, dst, server -> GenericFamily.serves(server, operation), sent -> { },
                (node, server, nodeKeyIndex) -> GenericFamily.set(node, server, src, model, nodeKeyIndex, request, transitionMs, delayMs, reply));
    }
}
