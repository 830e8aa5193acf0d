// Part of the Dart-side stand-in (stubs/host): the start's session under Robolectric. It starts
// the app, then reads one line at a time from standard input and prints what comes back:
//   <channel> <method> [<json arguments>]   a call from Dart; prints its reply
//   !<command> [<json>]                     a host command (HostCommand); built in: !wait <ms>,
//                                           !timeout <ms> (how long a reply is waited for)
//   # ...                                   a comment
// Replies print as the success value in JSON, "error {code, message, details}",
// "notImplemented", "noReply" or "nothingAnswered: ..."; what the platform sends to Dart prints
// as "event <channel> <json>" and "invoke <channel> <method> <json>", a reply after the wait as
// "reply <channel> <method> <reply>".
package standin.host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class Session {
    private static final String END = "\u0000end";
    private static final long QUIET_AT_END_MILLIS = 1000;
    public static PrintStream out = System.out;
    private DartSide dart;
    private AppStart app;
    private LegacyStart legacy;

    /** The Flutter app: CololightApplication and MainActivity. */
    @Test
    public void app() throws Exception {
        app = AppStart.launch();
        run(app.dart);
    }

    /**
     * The older version: MslIctApplication and the Cocos2d-x host activity mslict; the lines of
     * the Lua side (LegacyStart) beside those of the Dart side of its Flutter pages.
     */
    @Test
    @Config(application = com.calvoria.quantum.MslIctApplication.class)
    public void legacy() throws Exception {
        legacy = LegacyStart.launch();
        run(legacy.dart);
    }

    /** The older version's start, or null. */
    public LegacyStart legacyStart() {
        return legacy;
    }

    /** The mesh library's example (MeshLibraryExample): its calls and what each answers. */
    @Test
    public void meshLibrary() throws Exception {
        new MeshLibraryExample(out).run();
    }

    public DartSide dart() {
        return dart;
    }

    public void run(DartSide dartSide) throws Exception {
        this.dart = dartSide;
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            lines.add(END);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        print();
        while (true) {
            String line = lines.poll(5, TimeUnit.MILLISECONDS);
            DartSide.step();
            print();
            if (line == null) {
                continue;
            } else if (line == END) {
                DartSide.pump(QUIET_AT_END_MILLIS);
                print();
                return;
            }
            handle(line.trim());
            print();
        }
    }

    private void print() throws Exception {
        if (app != null) {
            for (String line : app.step()) {
                out.println(line);
            }
        }
        if (legacy != null) {
            legacy.step();
            for (String line : legacy.drain()) {
                out.println(line);
            }
        }
        for (DartSide.Received item : dart.drain()) {
            out.println(item.line());
        }
        out.flush();
    }

    void handle(String line) {
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        try {
            if (line.startsWith("!")) {
                String[] parts = line.substring(1).split("\\s+", 2);
                Object argument = parts.length > 1 ? Json.parse(parts[1]) : null;
                out.println("host " + parts[0] + " " + Json.write(host(parts[0], argument)));
                return;
            }
            if (legacy != null && legacy.handle(line, out)) {
                return;
            }
            String[] parts = line.split("\\s+", 3);
            if (parts.length < 2) {
                out.println("bad line: <channel> <method> [<json arguments>] expected");
                return;
            }
            DartSide to = legacy != null ? legacy.dartInFront() : dart;
            to.listenAll();
            DartSide.Reply reply = to.call(parts[0], parts[1], parts.length > 2 ? Json.parse(parts[2]) : null);
            print();
            out.println(reply.line());
        } catch (Exception e) {
            out.println("bad line: " + e);
        }
    }

    private Object host(String name, Object argument) throws Exception {
        if ("wait".equals(name)) {
            DartSide.pump(((Number) argument).longValue());
            return argument;
        } else if ("timeout".equals(name)) {
            DartSide.replyTimeoutMillis = ((Number) argument).longValue();
            return argument;
        }
        String className = "standin.host.commands." + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        HostCommand command = (HostCommand) Class.forName(className).getDeclaredConstructor().newInstance();
        return command.run(argument, this);
    }
}
