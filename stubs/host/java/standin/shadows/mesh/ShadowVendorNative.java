// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's VendorNative: registering local vendor models with their
// opcodes, sending vendor messages (MeshStack.vendorSend) and a local model's publication, which
// nothing configures here: unassigned (address 0).
package standin.shadows.mesh;

import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.Model;
import com.belrinor.bluetoothmesh.adk_low.PublishParameters;
import com.belrinor.bluetoothmesh.adk_low.callback.SendMessageCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.VendorNative", isInAndroidSdk = false)
public class ShadowVendorNative {
    @Implementation
    protected static int mesh_vendor_model_registered(Model model) {
        return MeshStack.get().registeredVendorModels.containsKey(MeshStack.modelKey(model)) ? 1 : 0;
    }

    @Implementation
    protected static void mesh_vendor_model_register(Model model, byte[] opcodes) throws ApiException {
        MeshStack.get().localModel(model.getElem(), model.getVendorId(), model.getModelId());
        MeshStack.get().registeredVendorModels.put(MeshStack.modelKey(model), opcodes.clone());
    }

    @Implementation
    protected static void mesh_vendor_model_unregister(Model model) {
        MeshStack.get().registeredVendorModels.remove(MeshStack.modelKey(model));
    }

    @Implementation
    protected static void mesh_vendor_model_send(Model model, int appKeyIndex, int dst, byte[] virtualLabel,
                                                 byte[] message, int messageFlags, SendMessageCallback callback) throws ApiException {
        MeshStack.get().vendorSend(model, appKeyIndex, dst, message, messageFlags, callback::success, callback::failure);
    }

    @Implementation
    protected static PublishParameters mesh_vendor_model_publish_setting(Model model) throws ApiException {
        MeshStack.get().localModel(model.getElem(), model.getVendorId(), model.getModelId());
        return new PublishParameters();
    }
}
