/*
 * Starts LsPushActivity with an explicit intent, as a notification tap would. Setup alone must set
 * one content view, launch MainActivity and finish the activity.
 */
package com.calvoria.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;

import com.calvoria.quantum.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LsPushActivityTest {

    @Test
    public void vendorLandingScreenShowsItsLayoutThenStartsMainActivityAndFinishes() {
        Intent vendorTap = new Intent().setComponent(new ComponentName(RuntimeEnvironment.getApplication(), LsPushActivity.class));
        LsPushActivity activity = Robolectric.buildActivity(LsPushActivity.class, vendorTap).setup().get();

        // One child under the content root shows that a layout was set.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        // getNextStartedActivity takes the start that was queued, so MainActivity was requested
        // during setup.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
