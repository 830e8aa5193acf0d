/*
 * Bridges calls between the native script engine and Java module objects. On the inbound side,
 * callFunction resolves a module name to a class and caches its getInstance object and method
 * table in s_clsMethodSet. It then invokes the named method by reflection and returns an array
 * whose first element is a success flag. On the outbound side, the Return, OnEvent and
 * CallLuaHandler methods check that their arguments are nested Object or byte arrays, then post
 * the JNIStub call onto the Cocos2d-x GL thread.
 */
package com.zenvanor.bridge;

import com.calvoria.mslict.JNIStub;
import com.calvoria.plugins.fbmproxy_plugin.GenJNIMethodSig;
import com.calvoria.plugins.fbmproxy_plugin.JNIClassMethodItem;
import com.calvoria.plugins.fbmproxy_plugin.JNIMethodItem;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ZenvaNor {
    public static final String TAG = ZenvaNor.class.getSimpleName() +":";
    /**
     * Keyed by moduleName exactly as callers pass it, so a short name and its qualified form get
     * separate entries. Only fully set-up entries are stored.
     */
    static Map<String, JNIClassMethodItem> s_clsMethodSet = new HashMap<>(16);

    /**
     * Returns true once the call is posted, and bad args throw instead. The JNIStub call runs
     * later on the GL thread and reads the same args array, so callers must not change it after
     * this returns.
     */
    public static boolean ReturnCallerSuccess(final int sn, final Object[] args) {
        if (!_checkArrayIsJavaObjectArray(args)) {
            throw new RuntimeException("array must be Object[], but now args="+args);
        }
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JNIStub.ReturnCallerSuccess(sn, args);
            }
        });
        return true;
    }

    public static boolean ReturnCallerError(final int sn, final Object[] args) {
        if (!_checkArrayIsJavaObjectArray(args)) {
            throw new RuntimeException("array must be Object[], but now args="+args);
        }
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JNIStub.ReturnCallerError(sn, args);
            }
        });

        return true;
    }

    /**
     * Follows the same check-and-post pattern as the Return methods, forwarding an event object
     * name, an event key and the arguments.
     */
    public static boolean OnEvent(final String evtObj, final String evtKey, final Object[] args) {
        if (!_checkArrayIsJavaObjectArray(args)) {
            throw new RuntimeException("array must be Object[], but now args="+args);
        }
        Cocos2dxActivity activity = (Cocos2dxActivity)Cocos2dxActivity.getContext();
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JNIStub.OnCallerEvent(evtObj, evtKey, args);
            }
        });

        return true;
    }

    /**
     * Calls the Lua handler that the Lua side registered under handlerSn with args, on the GL
     * thread. False when the args are no Object[] or no engine runs.
     */
    public static boolean CallLuaHandler(final int handlerSn, final Object[] args, final String reserved) {
        if (!_checkArrayIsJavaObjectArray(args)) {
            return false;
        }
        Cocos2dxActivity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        if (activity == null) {
            return false;
        }
        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The handler number is passed on as its decimal string, so 12 becomes "12".
                JNIStub.CallLuaCBEntry(String.valueOf(handlerSn), args);
            }
        });
        return true;
    }

    /**
     * Returns {false, message} on any failure and {true} when the method returns null. Otherwise
     * it returns true followed by the elements of the Object[] the method returned. Failed loads
     * are not cached, so the next call retries from Class.forName.
     */
    public static Object[] callFunction(
            String moduleName,
            String funcName,
            int sn,
            Object[] argsArray)
    {
        String clsName = _getFullQualifiedName(moduleName);

        JNIClassMethodItem clsInfo = s_clsMethodSet.get(moduleName);
        if (clsInfo == null) {
            Class clsClass;
            try {
                clsClass = Class.forName(clsName);
            } catch (ClassNotFoundException e) {
                String errInfo = TAG + String.format("will not support class features: %s, %s", clsName, e.toString());
                System.err.println(errInfo);
                return new Object[]{false, errInfo};
            } catch (Exception e) {
                e.printStackTrace();
                String errInfo = TAG + String.format("exception while load class %s, %s", clsName, e.toString());
                return new Object[]{false, errInfo};
            }

            Map<String, JNIMethodItem> methodSet = GenJNIMethodSig.getMethodSet(clsClass);
            if (methodSet == null) {
                String errInfo = TAG + String.format("get method list of %s failed", clsName);
                return new Object[]{false, errInfo};
            }

            // A module must expose getInstance, and the bridge uses it to obtain the object that
            // every later method call runs on.
            if (!methodSet.containsKey("getInstance")) {
                String errInfo = TAG + String.format("not found %s.getInstance() in %s", clsName, clsName);
                return new Object[]{false, errInfo};
            }

            clsInfo = new JNIClassMethodItem();
            clsInfo.setClsName(clsName);
            clsInfo.setClsClass(clsClass);
            clsInfo.setMethodSet(methodSet);

            try {
                Method getInstanceMethod = methodSet.get("getInstance").getMethod();
                // getInstance is invoked with a null receiver, as a static call. A null result, or
                // one of another type, is rejected.
                Object instance = getInstanceMethod.invoke(null);
                if (!clsClass.isInstance(instance)) {
                    String errInfo = TAG + String.format("%s.getInstance() returned object is not a %s.", clsName, clsName);
                    return new Object[]{false, errInfo};
                }
                clsInfo.setClsInstance(instance);
            } catch (Exception e) {
                e.printStackTrace();
                String errInfo = TAG + String.format("call %s.getInstance to query instance failed.", clsName);
                return new Object[]{false, errInfo};
            }

            s_clsMethodSet.put(moduleName, clsInfo);
        }

        JNIMethodItem methodItem = clsInfo.getMethodSet().get(funcName);
        if (methodItem == null) {
            String errInfo = TAG + String.format("not found method %s.%s()", clsName, funcName);
            return new Object[]{false, errInfo};
        }

        Object[] params = argsArray;
        // A serial number of -1 means no callback. Any other value is put in front of the
        // arguments, so sn 7 with {"a"} gives {7, "a"}, and the module method must then take an
        // int as its first parameter.
        if (sn != -1) {
            Object[] tmpArr = new Object[argsArray.length+1];
            tmpArr[0] = sn;
            System.arraycopy(argsArray, 0, tmpArr, 1, argsArray.length);
            params = tmpArr;
        }

        Object retObj;
        try {
            // Exceptions thrown by the method arrive wrapped by reflection, and wrong argument
            // counts or types fail here as well. All of these become {false, message}.
            retObj = methodItem.getMethod().invoke(clsInfo.getClsInstance(), params);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            String errInfo = TAG + String.format("call method %s.%s failed. \nException info:%s", clsName, funcName, throwable.toString());
            return new Object[]{false, errInfo};
        }

        if (retObj == null)
            return new Object[]{true};

        // A non-null return must be an Object[]; any other type throws ClassCastException out of
        // callFunction.
        Object[] retArray = (Object[]) retObj;

        Object[] ret1Array = new Object[retArray.length+1];
        ret1Array[0] = true;
        System.arraycopy(retArray, 0, ret1Array, 1, retArray.length);

        return ret1Array;
    }

    /**
     * Null values and non-array values pass. An array passes only if its component type is exactly
     * Object or byte and every element passes in turn. So {1, new byte[]{2}} passes, while a
     * String[] or an int[] fails.
     */
    private static boolean _checkArrayIsJavaObjectArray(Object array) {
        if (array == null)
            return true;

        Class arrayClass = array.getClass();

        if (!arrayClass.isArray())
            return true;
        Class componentType = arrayClass.getComponentType();
        if (!(componentType.equals(Object.class) || componentType.equals(byte.class)))
            return false;

        for (int i = 0; i < Array.getLength(array); i++) {
            if (!_checkArrayIsJavaObjectArray(Array.get(array, i)))
                return false;
        }

        return true;
    }

    /**
     * A bare name is placed in the modules package, so LBMHomeKitMod becomes
     * com.zenvanor.modules.LBMHomeKitMod. Any name containing a dot is used unchanged.
     */
    private static String _getFullQualifiedName(String clsName) {
        if (!clsName.contains("."))
            return "com.zenvanor.modules."+clsName;

        return clsName;
    }

    /**
     * Renders the throwable's full stack trace into a string.
     */
    private static String _getFullStackInfo(Throwable e) {
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);

            e.printStackTrace(pw);
            pw.flush();
            sw.flush();
        } finally {
            if (sw != null) {
                try {
                    sw.close();
                } catch (Exception ex) {
                }
            }
            if (pw != null) {
                pw.close();
            }
        }

        return sw.toString();
    }
}
