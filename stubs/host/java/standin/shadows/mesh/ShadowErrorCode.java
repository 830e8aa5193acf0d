// Stand-in for the native mesh stack ble_mesh_lib (stubs/host, standin.shadows.mesh): the
// Robolectric shadow of adk_low's ErrorCode, the stand-in's codes for success and wrong state.
package standin.shadows.mesh;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.belrinor.bluetoothmesh.adk_low.ErrorCode", isInAndroidSdk = false)
public class ShadowErrorCode {
    @Implementation
    protected static int bg_err_bt_error_success() {
        return 0;
    }

    @Implementation
    protected static int bg_err_wrong_state() {
        return MeshStack.ERROR_WRONG_STATE;
    }
}
