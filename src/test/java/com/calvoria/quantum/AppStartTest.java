/*
 * Launches the app and checks that the common channel answers isGooglePlayVersion with false,
 * which shows the channel is registered once the app starts.
 */
package com.calvoria.quantum;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.host.AppStart;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startedAppAnswersIsGooglePlayVersionOnTheCommonChannel() {
        AppStart app = AppStart.launch();

        assertEquals(false, app.dart.call("com.calvoria.common_channel", "isGooglePlayVersion", null).value());
    }
}
