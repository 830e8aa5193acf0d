/*
 * Builds a name-keyed table of a class's callable public methods, each with a JNI-style type
 * descriptor of its parameters and return type. getMethodSet filters the methods through
 * _getUserDeclaredMethods. _getMethodSig and _getClassSig then write the descriptor by walking
 * parameter types, array dimensions and primitive codes.
 */
package com.calvoria.plugins.fbmproxy_plugin;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成JNI方法签名信息
 */
public class GenJNIMethodSig {

    /**
     *  获取 class 中用户自定义的公共方法，包括父类的指定方法，不包含静态方法，getInstance 除外。
     */
    public static Map<String, JNIMethodItem> getMethodSet(Class cls) {
        // Null input returns null, which FbmproxyPlugin reports as a failed method list.
        if (null == cls) return null;
        ArrayList<Method> methods = _getUserDeclaredMethods(cls);
        Map<String, JNIMethodItem> map = new HashMap<>(methods.size());
        for (Method method : methods) {
            // Overloads share a name, so only the first one met is kept; getMethods gives no fixed
            // order, so which overload survives is not set.
            if (map.containsKey(method.getName())) {
                String errMsg = String.format("Fatal error: Duplicate function in ZenvaNor Module: %s@%s, will ignore this one.", method.getName(), cls.getName());
                System.err.println(errMsg);
                continue;
            }
            JNIMethodItem methodItem = new JNIMethodItem();
            methodItem.setMethodName(method.getName());
            methodItem.setMethod(method);
            methodItem.setSig(_getMethodSig(method, null));
            map.put(method.getName(), methodItem);
        }
        return map;
    }

    private static ArrayList<Method> _getUserDeclaredMethods(Class cls) {
        // getMethods returns public methods including inherited ones, so public methods of a
        // non-java superclass such as FBMBaseClass are included.
        Method[] methods_orig = cls.getMethods();
        ArrayList<Method> methods = new ArrayList<>(methods_orig.length);
        for (Method method : methods_orig) {
            String clsName = method.getDeclaringClass().getName();
            // Drops methods declared in java.* classes, such as those of Object.
            if (!clsName.startsWith("java.")) {
                boolean isStatic = Modifier.isStatic(method.getModifiers());
                // Keeps getInstance only if it is static, and every other method only if it is not
                // static.
                if (method.getName().equals("getInstance") ? !isStatic : isStatic) {
                    continue;
                } else {
                    methods.add(method);
                }
            }
        }
        return methods;
    }

    /**
     * Example: void play(MethodChannel.Result, Object) gives
     * "(Lio/flutter/plugin/common/MethodChannel$Result;Ljava/lang/Object;)V".
     */
    private static String _getMethodSig(Method method, StringBuilder sig) {
        if (null == sig) sig = new StringBuilder(32);
        sig.append('(');
        Class[] params = method.getParameterTypes();
        for (Class cls : params) {
            _getClassSig(cls, sig);
        }
        sig.append(')');

        _getClassSig(method.getReturnType(), sig);
        return sig.toString();
    }

    private static String _getClassSig(Class cls, StringBuilder sb) {
        if (null == sb) sb = new StringBuilder(32);
        // Writes one '[' per array dimension before the element type, e.g. int[][] gives "[[I".
        while (cls.isArray()) {
            sb.append('[');
            Class componentType = cls.getComponentType();
            if (null == componentType) break;
            cls = componentType;
        }
        if (cls.isPrimitive()) {
            sb.append(_getPrimitiveSig(cls));
        } else {
            // getName uses '$' for nested classes, and the descriptor keeps it, as in
            // MethodChannel$Result.
            sb.append("L").append(cls.getName().replace('.', '/')).append(';');
        }
        return sb.toString();
    }

    private static String _getPrimitiveSig(Class cls) {
        if (cls == int.class) {
            return "I";
        } else if (cls == boolean.class) {
            return "Z";
        } else if (cls == void.class) {
            return "V";
        } else if (cls == byte.class) {
            return "B";
        } else if (cls == char.class) {
            return "C";
        } else if (cls == short.class) {
            return "S";
        } else if (cls == double.class) {
            return "D";
        } else if (cls == float.class) {
            return "F";
        } else
            return "J"; //long
    }
}
