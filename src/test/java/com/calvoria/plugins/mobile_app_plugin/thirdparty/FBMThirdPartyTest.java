/*
 * Checks that FBMThirdParty.isAlexaAppExist answers true only when the package it checks is
 * installed with a version code above a threshold. With the package absent the answer is false,
 * version code 866607211 still gives false, and 866607212 gives true, so the limit lies between
 * these two values.
 */
package com.calvoria.plugins.mobile_app_plugin.thirdparty;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.AppStart;
import standin.host.Json;
import standin.host.commands.InstallPackage;

@RunWith(RobolectricTestRunner.class)
public class FBMThirdPartyTest {
    @Test
    public void alexaAppExistsOnlyWhenInstalledNewerThanTheMinimumVersion() {
        AppStart app = AppStart.launch();
        String channel = "methodchannel_fbmproxy_plugin";
        assertEquals(false, app.dart.call(channel, "FBMThirdParty.isAlexaAppExist", null).value());

        new InstallPackage().run(Json.parse("{\"packageName\": \"com.amazon.dee.app\", \"versionCode\": 866607211}"), null);
        assertEquals(false, app.dart.call(channel, "FBMThirdParty.isAlexaAppExist", null).value());

        new InstallPackage().run(Json.parse("{\"packageName\": \"com.amazon.dee.app\", \"versionCode\": 866607212}"), null);
        assertEquals(true, app.dart.call(channel, "FBMThirdParty.isAlexaAppExist", null).value());
    }
}
