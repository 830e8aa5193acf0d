// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's SceneNative, the scene client: get, register get and recall go
// to the scene servers that the destination addresses, store and delete to the scene setup
// servers (MeshStack.clientRequest); they answer through SceneFamily, when the message asks for
// an answer (flag 0x02). Arguments in the order adk_low's SceneClient passes them.
package standin.shadows.mesh;

import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.SceneNative", isInAndroidSdk = false)
public class ShadowSceneNative {
    private static final int ACKNOWLEDGED = 0x02;

    /** The client keeps no state of its own here. */
    @Implementation
    protected static void mesh_scene_client_init(Model model) throws ApiException {
        MeshStack.get().localModel(model.getElem(), model.getVendorId(), model.getModelId());
    }

    @Implementation
    protected static void mesh_scene_client_get(Model model, int server, int appKeyIndex) throws ApiException {
        int src = MeshStack.get().provisionerAddress + model.getElem();
        MeshStack.get().clientRequest(model, appKeyIndex, server, SceneFamily.SERVER, (node, serverModel, nodeKeyIndex) ->
                SceneFamily.get(node, SceneFamily.to(node, serverModel, nodeKeyIndex, src, true)));
    }

    @Implementation
    protected static void mesh_scene_client_register_get(Model model, int server, int appKeyIndex) throws ApiException {
        int src = MeshStack.get().provisionerAddress + model.getElem();
        MeshStack.get().clientRequest(model, appKeyIndex, server, SceneFamily.SERVER, (node, serverModel, nodeKeyIndex) ->
                SceneFamily.registerGet(node, SceneFamily.to(node, serverModel, nodeKeyIndex, src, true)));
    }

    @Implementation
    protected static void mesh_scene_client_recall(Model model, int server, int appKeyIndex, int flags, int scene, int transactionId,
                                                   int transitionMs, int delayMs) throws ApiException {
        int src = MeshStack.get().provisionerAddress + model.getElem();
        MeshStack.get().clientRequest(model, appKeyIndex, server, SceneFamily.SERVER, (node, serverModel, nodeKeyIndex) ->
                SceneFamily.recall(node, scene, Math.max(0, transitionMs), Math.max(0, delayMs),
                        SceneFamily.to(node, serverModel, nodeKeyIndex, src, (flags & ACKNOWLEDGED) != 0)));
    }

    @Implementation
    protected static void mesh_scene_client_store(Model model, int server, int appKeyIndex, int flags, int scene) throws ApiException {
        int src = MeshStack.get().provisionerAddress + model.getElem();
        MeshStack.get().clientRequest(model, appKeyIndex, server, SceneFamily.SETUP_SERVER, (node, serverModel, nodeKeyIndex) ->
                SceneFamily.store(node, scene, SceneFamily.to(node, serverModel, nodeKeyIndex, src, (flags & ACKNOWLEDGED) != 0)));
    }

    @Implementation
    protected static void mesh_scene_client_delete(Model model, int server, int appKeyIndex, int flags, int scene) throws ApiException {
        int src = MeshStack.get().provisionerAddress + model.getElem();
        MeshStack.get().clientRequest(model, appKeyIndex, server, SceneFamily.SETUP_SERVER, (node, serverModel, nodeKeyIndex) ->
                SceneFamily.delete(node, scene, SceneFamily.to(node, serverModel, nodeKeyIndex, src, (flags & ACKNOWLEDGED) != 0)));
    }
}
