// Part of the stand-in for the native mesh stack (stubs/host, standin.shadows.mesh): what the
// native library does through JNI and Java cannot do directly: call the package-private static
// callbacks of adk_low (ConnectionCallbackNative, DeviceProvisionerCallbackNative,
// ProxyGattCallbackNative, VendorCallbackNative, StorageCallbackNative ...) and build the
// package-private ProvisionerDeviceInfo. Methods are found by name, as JNI does.
package standin.shadows.mesh;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class Jni {
    private static final String ADK_LOW = "com.belrinor.bluetoothmesh.adk_low.";

    private Jni() {
    }

    static Object call(String className, String method, Object... args) {
        try {
            for (Method candidate : Class.forName(ADK_LOW + className).getDeclaredMethods()) {
                // JNI finds a method by name and full type signature, while this stub takes the
                // first declared method with that name and argument count. An exception thrown by
                // the callback is rethrown here, where JNI leaves it pending for the native
                // caller.
                if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                    candidate.setAccessible(true);
                    return candidate.invoke(null, args);
                }
            }
            throw new NoSuchMethodError(className + "." + method);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object newObject(String className, Object... args) {
        try {
            for (Constructor<?> constructor : Class.forName(ADK_LOW + className).getDeclaredConstructors()) {
                if (constructor.getParameterCount() == args.length) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(args);
                }
            }
            throw new NoSuchMethodError(className + ".<init>");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
