// Part of the Dart-side stand-in (stubs/host): starts the older version as Android would under
// Robolectric, with com.calvoria.quantum.MslIctApplication as the Application (Session.legacy's
// @Config). As a new process its singletons start empty; Android's keystore (AndroidKeyStore) is
// installed; Android runs MslIctService for the bindings; then the Cocos2d-x host activity
// com.calvoria.mslict.mslict is launched through its lifecycle. Between lines it plays the rest of
// Android: it runs the app's own activities that the app starts (handing a result back to the one
// that asked for it) and prints the others. It plays the Dart side of each engine that a Flutter
// screen of the app makes; Dart lines go to the engine of the Flutter screen in front, else to the
// cached one.
// Lines of the Lua side (standin.shadows.legacy.LuaSide prints what reaches it):
//   lua <module> <function> [<json list>]   ZenvaNor.callFunction, as the Lua side calls a module
//   java <class> <method> [<json list>]     a method of a class, as the native engine calls it;
//                                           "new" makes the object that later calls use; the
//                                           overload that the values fit is called
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.IBinder;

import com.calvoria.mslict.MslIctService;
import com.calvoria.mslict.mslict;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngineCache;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.shadows.legacy.LuaSide;

/**
 * Starts the older app's main activity with its service already bound, then on handle, step and
 * await imitates the native engine's calls into Java and Android's handling of the activities the
 * app starts, collecting what each side reports as lines in order.
 */
public final class LegacyStart {
    public final ActivityController<mslict> controller;
    public final DartSide dart;
    public final Service service;
    private final Map<Class<?>, Object> objects = new HashMap<>();
    private final List<Running> running = new ArrayList<>();
    private final List<String> said = new ArrayList<>();

    /** An activity of the app that the host runs because the app started it. */
    private static final class Running {
        final ActivityController<? extends Activity> controller;
        final Activity asker;
        final Intent intent;
        /** The Dart side of a Flutter screen's own engine, else null. */
        final DartSide dart;

        Running(ActivityController<? extends Activity> controller, Activity asker, Intent intent, DartSide dart) {
            this.controller = controller;
            this.asker = asker;
            this.intent = intent;
            this.dart = dart;
        }
    }

    private LegacyStart(ActivityController<mslict> controller, Service service) {
        this.controller = controller;
        this.service = service;
        this.dart = new DartSide(FlutterEngineCache.getInstance()
                .get(com.zenvanor.modules.LBMFlutterMod.flutterModEngineId).getDartExecutor());
        DartSide.step();
    }

    public static LegacyStart launch() {
        newProcess();
        AndroidKeyStore.install();
        // the phone's audio output: sounds are not decoded here, each plays for one second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Context app = RuntimeEnvironment.getApplication();
        // the phone's shared storage is mounted, as on a phone (Robolectric's is not)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the phone's download service (Robolectric's package manager holds no system packages)
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(downloads);
        Service service = Robolectric.buildService(MslIctService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, MslIctService.class));
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindService(new ComponentName(app, MslIctService.class), binder);
        return new LegacyStart(Robolectric.buildActivity(mslict.class).setup(), service);
    }

    /** The older version's singletons as a new process has them (tests share one JVM). */
    private static void newProcess() {
        // Only these statics are reset; any other static state of the app stays from an earlier
        // launch in the same JVM, unlike a real new process.
        ReflectionHelpers.<Map<?, ?>>getStaticField(com.zenvanor.bridge.ZenvaNor.class, "s_clsMethodSet").clear();
        ReflectionHelpers.setStaticField(com.zenvanor.modules.LBMFlutterMod.class, "s_instance", null);
        ReflectionHelpers.setStaticField(com.zenvanor.functions.FlutterModFragment.class, "_instance", null);
        ReflectionHelpers.setStaticField(com.zenvanor.modules.LBMHomeKitMod.class, "s_instance", null);
        ReflectionHelpers.setStaticField(com.calvoria.mslict.update.UpdateManager.class, "instance", null);
        LuaSide.drain();
    }

    public mslict activity() {
        return controller.get();
    }

    /** The Dart side of the Flutter screen in front (an app's activity not finishing), else of the cached engine. */
    public DartSide dartInFront() {
        Running front = running.isEmpty() ? null : running.get(running.size() - 1);
        return front != null && front.dart != null && !front.controller.get().isFinishing() ? front.dart : dart;
    }

    /** Runs one line of the Lua side; false when the line is none. */
    public boolean handle(String line, java.io.PrintStream out) throws Exception {
        String[] parts = line.split("\\s+", 4);
        if (parts.length < 3 || !("lua".equals(parts[0]) || "java".equals(parts[0]))) {
            return false;
        }
        List<?> args = parts.length > 3 ? (List<?>) Json.parse(parts[3]) : new ArrayList<>();
        Object result = "lua".equals(parts[0])
                ? LuaSide.callFunction(parts[1], parts[2], args) : java(parts[1], parts[2], args);
        DartSide.step();
        out.println(parts[1] + "." + parts[2] + " " + Json.write(result));
        return true;
    }

    /** Calls a method by name as the native engine does (any access), on the class's object. */
    public Object java(String className, String name, List<?> args) throws Exception {
        Class<?> type = classNamed(className);
        if ("new".equals(name)) {
            // the class's own constructors first: Robolectric adds a no-argument one
            List<Constructor<?>> constructors = new ArrayList<>(Arrays.asList(type.getDeclaredConstructors()));
            // Tried with the most parameters first, and the first whose parameters the values fit
            // is used; JNI instead names one constructor by its exact signature.
            constructors.sort((a, b) -> b.getParameterCount() - a.getParameterCount());
            for (Constructor<?> constructor : constructors) {
                Object[] values = fill(constructor, args);
                if (values != null) {
                    constructor.setAccessible(true);
                    Object made = constructor.newInstance(values);
                    objects.put(type, made);
                    return made.getClass().getName();
                }
            }
            throw new NoSuchMethodException("no constructor of " + className + " takes " + Json.write(args));
        }
        for (Class<?> in = type; in != null; in = in.getSuperclass()) {
            for (Method method : in.getDeclaredMethods()) {
                // The first same-named method that the values fit wins, in getDeclaredMethods
                // order, which the JDK leaves unspecified; JNI picks a method by its exact
                // signature.
                Object[] values = method.getName().equals(name) ? fill(method, args) : null;
                if (values != null) {
                    method.setAccessible(true);
                    return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : objectOf(type), values);
                }
            }
        }
        throw new NoSuchMethodException(className + "." + name + " taking " + Json.write(args));
    }

    private static Class<?> classNamed(String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            int dot = name.lastIndexOf('.');
            return Class.forName(name.substring(0, dot) + "$" + name.substring(dot + 1));
        }
    }

    /**
     * The object the engine holds for a class: the one it made, the activity, the value of one of
     * the activity's fields, the class's own instance (a static getter), else a new one.
     */
    private Object objectOf(Class<?> type) throws Exception {
        Object held = objects.get(type);
        if (held != null) {
            return held;
        }
        if (type.isInstance(activity())) {
            return activity();
        }
        for (Class<?> in = activity().getClass(); in != null; in = in.getSuperclass()) {
            for (Field field : in.getDeclaredFields()) {
                field.setAccessible(true);
                Object value = Modifier.isStatic(field.getModifiers()) ? field.get(null) : field.get(activity());
                if (type.isInstance(value)) {
                    return value;
                }
            }
        }
        for (Method method : type.getDeclaredMethods()) {
            Object[] values = fill(method, new ArrayList<>());
            if (!method.getName().contains("$") && Modifier.isStatic(method.getModifiers()) && type.isAssignableFrom(method.getReturnType()) && values != null) {
                method.setAccessible(true);
                held = method.invoke(null, values);
                objects.put(type, held);
                return held;
            }
        }
        java(type.getName(), "new", new ArrayList<>());
        return objects.get(type);
    }

    /**
     * The values for a method's parameters from the line's JSON values, in order; a parameter that
     * takes a Context, which the activity is, gets it without a value. Null when they do not fit.
     */
    private Object[] fill(Executable executable, List<?> args) {
        Class<?>[] types = executable.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            // A Context parameter takes the activity and uses up no JSON value; the native engine
            // passes every argument itself.
            if (Context.class.isAssignableFrom(types[i]) && types[i].isInstance(activity())) {
                values[i] = activity();
            } else if (next < args.size()) {
                values[i] = convert(args.get(next++), types[i]);
                Class<?> boxed = MethodType.methodType(types[i]).wrap().returnType();
                if (values[i] == null ? types[i].isPrimitive() : !boxed.isInstance(values[i])) {
                    return null;
                }
            } else {
                return null;
            }
        }
        return next == args.size() ? values : null;
    }

    private Object convert(Object value, Class<?> type) {
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == byte.class || type == Byte.class) {
                return number.byteValue();
            } else if (type == short.class || type == Short.class) {
                return number.shortValue();
            }
        } else if (value instanceof String && ((String) value).startsWith("@") && (type == int.class || type == Integer.class)) {
            return activity().getResources().getIdentifier(((String) value).substring(1), null, activity().getPackageName());
        } else if (value instanceof String && type == Intent.class) {
            try {
                return new Intent(activity(), Class.forName((String) value));
            } catch (ClassNotFoundException e) {
                return new Intent((String) value);
            }
        } else if (value instanceof String && type == StringBuffer.class) {
            return new StringBuffer((String) value);
        } else if (value instanceof List && type == Object[].class) {
            return ((List<?>) value).toArray();
        } else if (value instanceof List && type == byte[].class) {
            byte[] bytes = new byte[((List<?>) value).size()];
            for (int i = 0; i < bytes.length; i++) {
                Object item = ((List<?>) value).get(i);
                if (!(item instanceof Number)) {
                    return value;
                }
                bytes[i] = ((Number) item).byteValue();
            }
            return bytes;
        } else if (value instanceof List && type.isAssignableFrom(HashSet.class)) {
            return new HashSet<>((List<?>) value);
        }
        return value;
    }

    /** What reached the Lua side and what Android showed since the last call, in order. */
    public List<String> drain() {
        List<String> lines;
        synchronized (said) {
            lines = new ArrayList<>(said);
            said.clear();
        }
        lines.addAll(LuaSide.drain());
        for (Running run : running) {
            if (run.dart != null) {
                for (DartSide.Received item : run.dart.drain()) {
                    lines.add(item.line());
                }
            }
        }
        return lines;
    }

    /**
     * Android's part: runs the app's activities that were started (printing "activity <class>
     * started"), hands a finished one's result to the activity that asked for it ("activity <class>
     * finished <result code> <extras>"), and prints what else was started ("activity <action>
     * <data>").
     */
    public void step() {
        for (Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); started != null;
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            // Every started activity of the app gets a new instance; launchMode and intent flags
            // are not consulted, unlike Android and unlike AppStart.step.
            Class<? extends Activity> own = ownActivity(started);
            if (own == null) {
                say("activity " + started.getAction() + " " + started.getData());
                continue;
            }
            Activity asker = null;
            for (Activity candidate : askers()) {
                ShadowActivity.IntentForResult forResult = shadowOf(candidate).peekNextStartedActivityForResult();
                // Android routes a result to whichever activity called startActivityForResult;
                // here the asker is found by filterEquals on its next pending request, which
                // ignores extras.
                if (forResult != null && forResult.intent.filterEquals(started)) {
                    shadowOf(candidate).getNextStartedActivityForResult();
                    asker = candidate;
                }
            }
            // a Flutter screen's own engine gets its Dart side before it starts (and calls into Dart)
            ActivityController<? extends Activity> built = Robolectric.buildActivity(own, started).create();
            DartSide screen = built.get() instanceof FlutterActivity
                    && ((FlutterActivity) built.get()).getFlutterEngine().getDartExecutor() != dart.executor()
                    ? new DartSide(((FlutterActivity) built.get()).getFlutterEngine().getDartExecutor()) : null;
            // The activity that started it stays resumed; Android would pause it when the new one
            // comes to the front.
            built.start().postCreate(null).resume().visible().topActivityResumed(true);
            running.add(new Running(built, asker, started, screen));
            say("activity " + own.getName() + " started");
        }
        for (Running run : new ArrayList<>(running)) {
            Activity activity = run.controller.get();
            if (activity.isFinishing()) {
                running.remove(run);
                if (run.dart != null) {
                    for (DartSide.Received item : run.dart.drain()) {
                        say(item.line());
                    }
                }
                ShadowActivity finished = shadowOf(activity);
                Intent data = finished.getResultIntent();
                say("activity " + activity.getClass().getName() + " finished " + finished.getResultCode() + " "
                        + Json.write(data == null || data.getExtras() == null ? null : extras(data)));
                // The result reaches the asker only after the finished activity is destroyed;
                // Android delivers onActivityResult right after the finished one pauses, before it
                // stops.
                run.controller.pause().stop().destroy();
                if (run.asker != null) {
                    shadowOf(run.asker).receiveResult(run.intent, finished.getResultCode(), data);
                }
            }
        }
    }

    /**
     * Runs the host (main looper, Android's part) until a line that contains the text reaches the
     * Lua side or Android, or the time is up; the lines heard meanwhile, in order.
     */
    public List<String> await(String text, long millis) {
        List<String> heard = new ArrayList<>();
        long deadline = System.nanoTime() + millis * 1_000_000L;
        do {
            DartSide.pump(5);
            step();
            heard.addAll(drain());
            for (String line : heard) {
                if (line.contains(text)) {
                    return heard;
                }
            }
        } while (System.nanoTime() < deadline);
        throw new AssertionError("\"" + text + "\" did not come; heard " + heard);
    }

    public Activity shown(Class<? extends Activity> type) {
        for (Running run : running) {
            if (type.isInstance(run.controller.get())) {
                return run.controller.get();
            }
        }
        return null;
    }

    private List<Activity> askers() {
        List<Activity> askers = new ArrayList<>();
        askers.add(activity());
        for (Running run : running) {
            askers.add(run.controller.get());
        }
        return askers;
    }

    private void say(String line) {
        synchronized (said) {
            said.add(line);
        }
    }

    private static Map<String, Object> extras(Intent data) {
        Map<String, Object> extras = new HashMap<>();
        for (String key : data.getExtras().keySet()) {
            extras.put(key, data.getExtras().get(key));
        }
        return extras;
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> ownActivity(Intent intent) {
        ComponentName component = intent.getComponent();
        // Only intents naming a component of this package count as the app's; an implicit intent
        // is treated as foreign even when one of the app's activities declares a filter for it,
        // which Android would resolve.
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            return null;
        }
        try {
            return (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
