// Stand-in for the phone's notification shade (stubs/host): shows the custom views of the app's
// notifications as the shade would, by applying their RemoteViews, so that their rows can be read
// (texts, and the names of the images shown) and their views tapped.
package standin.devices.legacy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

public final class NotificationViews {
    private NotificationViews() {
    }

    /** The custom view of the notification shown under that id, as the shade shows it, or null. */
    public static View shown(int id) {
        Context app = RuntimeEnvironment.getApplication();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
        // Only the notification's custom contentView is applied; a notification without one gives
        // null, whereas the system shade would still draw it from the standard template.
        if (notification == null || notification.contentView == null) {
            return null;
        }
        return notification.contentView.apply(app, new FrameLayout(app));
    }

    /** Each row of a view that holds rows: what a person sees in it, in order. */
    public static List<List<String>> rows(View view) {
        List<List<String>> rows = new ArrayList<>();
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            List<String> row = new ArrayList<>();
            seen(group.getChildAt(i), row);
            rows.add(row);
        }
        return rows;
    }

    private static void seen(View view, List<String> row) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            row.add(((TextView) view).getText().toString());
        } else if (view instanceof ImageView) {
            Drawable image = ((ImageView) view).getDrawable();
            int resource = image == null ? 0 : shadowOf(image).getCreatedFromResId();
            if (resource > 0) {
                row.add(view.getResources().getResourceEntryName(resource));
            } else if (image != null) {
                row.add("image");
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                seen(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }

    /** Taps the view with that id name in a row; false when there is none. */
    public static boolean tap(View view, int row, String viewName) {
        View line = ((ViewGroup) view).getChildAt(row);
        int id = view.getResources().getIdentifier(viewName, "id", view.getContext().getPackageName());
        View target = line == null ? null : line.findViewById(id);
        return target != null && target.performClick();
    }
}
