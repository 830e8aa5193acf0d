// Part of the Dart-side stand-in (stubs/host): "!dialogButton "<text>"" has the user press the
// button with that text on the dialog shown last; prints the dialog's message, or false when no
// such dialog and button are shown.
package standin.host.commands;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

import org.robolectric.shadows.ShadowDialog;

import standin.host.DartSide;
import standin.host.HostCommand;
import standin.host.Session;

public class DialogButton implements HostCommand {
    @Override
    public Object run(Object argument, Session session) {
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog) || !ShadowDialog.getLatestDialog().isShowing()) {
            return false;
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            if (button != null && argument.equals(button.getText().toString())) {
                CharSequence message = org.robolectric.Shadows.shadowOf(dialog).getMessage();
                button.performClick();
                DartSide.step();
                return String.valueOf(message);
            }
        }
        return false;
    }
}
