// Part of the Dart-side stand-in (stubs/host): "!downloads" plays Android's download service:
// each download that the app enqueued and that has not finished is fetched over HTTP into its
// destination, marked successful, and announced (ACTION_DOWNLOAD_COMPLETE with its id), as the
// service does. Prints {id: "<url> -> <status>"}.
package standin.host.commands;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import standin.host.DartSide;
import standin.host.HostCommand;
import standin.host.Session;

public class Downloads implements HostCommand {
    @Override
    public Object run(Object argument, Session session) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        Map<String, Object> done = new LinkedHashMap<>();
        for (long id = 0, seen = 0; seen < downloads.getRequestCount() && id < 10000; id++) {
            DownloadManager.Request request = downloads.getRequest(id);
            if (request == null) {
                continue;
            }
            seen++;
            ShadowDownloadManager.ShadowRequest state = shadowOf(request);
            if (state.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                continue;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(state.getUri().toString()).openConnection();
            if (connection.getResponseCode() != 200) {
                // A failed fetch is only marked STATUS_FAILED and no reason is set here, whereas
                // Android's download service also reports the HTTP status code as the download's
                // COLUMN_REASON.
                state.setStatus(DownloadManager.STATUS_FAILED);
            } else {
                File destination = new File(state.getDestination().getPath());
                destination.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream()) {
                    Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                state.setTotalSize(destination.length());
                state.setBytesSoFar(destination.length());
                state.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            }
            done.put(String.valueOf(id), state.getUri() + " -> " + (state.getStatus() == DownloadManager.STATUS_SUCCESSFUL ? "successful" : "failed"));
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(app.getPackageName()));
            DartSide.step();
        }
        return done;
    }
}
