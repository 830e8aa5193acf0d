/*
 * Checks how the fbmproxy method channel rejects method names. A name must have the form
 * FBMName.ApiName, the FBMName must start with FBM and be registered, and the API must exist as a
 * method on the registered class.
 */
package com.calvoria.plugins.fbmproxy_plugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.AppStart;
import standin.host.DartSide;

@RunWith(RobolectricTestRunner.class)
public class FbmproxyPluginTest {
    private final AppStart app = AppStart.launch();

    /**
     * Calls with no arguments, asserts that the reply is an error envelope with code FBMError, and
     * returns its message for comparison.
     */
    private String fbmError(String method) {
        DartSide.Reply reply = app.dart.call("methodchannel_fbmproxy_plugin", method, null);
        assertEquals("FBMError", reply.envelope.code);
        return reply.envelope.message;
    }

    @Test
    public void callsOutsideTheRegisteredNamesAndApisReplyFBMError() {
        assertEquals("onMethodCall need FBMName and ApiName:getPlatformVersion", fbmError("getPlatformVersion"));
        assertEquals("FBMName should starts with: 'FBM', but got OsEnv", fbmError("OsEnv.getPlatformVersion"));
        assertEquals("FBMName not registered:FBMNope", fbmError("FBMNope.getX"));
        // FBMOsEnv is registered, so the lookup reaches its class in mobile_app_plugin and fails
        // only on the missing getX method.
        assertEquals("not found method com.calvoria.plugins.mobile_app_plugin.osenv.FBMOsEnv.getX()", fbmError("FBMOsEnv.getX"));
    }
}
