// Stand-in for Android's PendingIntent factories (stubs/host): Robolectric's PendingIntent shadow,
// whose getActivity / getBroadcast keep the app's Intent object; these hand on a copy of it, as
// Android does, so that an Intent changed after a PendingIntent is made leaves that one as it was.
package standin.shadows.legacy;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPendingIntent;

@Implements(PendingIntent.class)
public class CopyingPendingIntent extends ShadowPendingIntent {
    @Implementation
    protected static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return ShadowPendingIntent.getActivity(context, requestCode, new Intent(intent), flags);
    }

    @Implementation
    protected static PendingIntent getBroadcast(Context context, int requestCode, Intent intent, int flags) {
        return ShadowPendingIntent.getBroadcast(context, requestCode, new Intent(intent), flags);
    }
}
