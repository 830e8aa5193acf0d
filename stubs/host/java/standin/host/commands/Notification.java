// Part of the Dart-side stand-in (stubs/host): "!notification {"id": <id>}" prints the rows of the
// custom view of the notification shown under that id (standin.devices.legacy.NotificationViews),
// e.g. the older version's notification bar (id 126); "{"id", "row": <n>, "tap": "<view id>"}"
// taps that view of that row first. Prints null when no such notification is shown.
package standin.host.commands;

import android.view.View;

import java.util.Map;

import standin.devices.legacy.NotificationViews;
import standin.host.DartSide;
import standin.host.HostCommand;
import standin.host.Session;

public class Notification implements HostCommand {
    @Override
    public Object run(Object argument, Session session) {
        Map<?, ?> given = (Map<?, ?>) argument;
        View shown = NotificationViews.shown(((Number) given.get("id")).intValue());
        if (shown == null) {
            return null;
        }
        if (given.containsKey("tap")) {
            boolean tapped = NotificationViews.tap(shown, ((Number) given.get("row")).intValue(), (String) given.get("tap"));
            DartSide.step();
            return tapped;
        }
        return NotificationViews.rows(shown);
    }
}
