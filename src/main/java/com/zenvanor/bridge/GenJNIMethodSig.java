/*
 * Builds a name-keyed table of a class's public callable methods, each paired with its JNI type
 * descriptor. getMethodSet asks _getUserDeclaredMethods for the public methods not declared by
 * java.* classes. That filter keeps a static method only when it is named getInstance, and keeps
 * every other method only when it is non-static. Each kept method is then encoded by
 * _getMethodSig, which runs every parameter type and the return type through _getClassSig and
 * _getPrimitiveSig into one shared StringBuilder.
 */
package com.zenvanor.bridge;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GenJNIMethodSig {
    /**
     * Returns null for a null class. Overloads share one key, so only the first one that
     * getMethods yields is kept, and each later one is reported on stderr and skipped. Which
     * overload wins therefore depends on the order getMethods returns.
     */
    public static Map<String, JNIMethodItem> getMethodSet(Class cls) {
        if (cls == null)
            return null;

        ArrayList<Method> methods = _getUserDeclaredMethods(cls);
        Map<String, JNIMethodItem> methodSet = new HashMap<>(methods.size());
        for (Method method : methods) {
            if (methodSet.containsKey(method.getName())) {
                String errInfo = String.format("Fatal error: Duplicate function in ZenvaNor Module: %s@%s, will ignore this one.",
                        method.getName(), cls.getName());
                System.err.println(errInfo);
                continue;
            }
            JNIMethodItem item = new JNIMethodItem();
            item.setMethodName(method.getName());
            item.setMethod(method);
            item.setSig(_getMethodSig(method, null));
            methodSet.put(method.getName(), item);
        }

        return methodSet;
    }

    private static ArrayList<Method> _getUserDeclaredMethods(Class cls) {
        Method[] allMethods = cls.getMethods();
        ArrayList<Method> userMethods = new ArrayList<>(allMethods.length);
        for (Method method : allMethods) {
            // Methods inherited from java.* classes, such as Object.toString, are dropped here.
            if (method.getDeclaringClass().getName().startsWith("java."))
                continue;

            boolean isStatic = Modifier.isStatic(method.getModifiers());
            // The only static method kept is getInstance, and a non-static getInstance is dropped.
            if (method.getName().equals("getInstance")) {
                if (!isStatic)
                    continue;
            } else {
                if (isStatic)
                    continue;
            }
            userMethods.add(method);
        }
        return userMethods;
    }

    /**
     * Example: int f(String s, byte[] b) gives (Ljava/lang/String;[B)I.
     */
    private static String _getMethodSig(Method method, StringBuilder sb) {
        if (sb == null)
            sb = new StringBuilder(32);

        sb.append('(');
        Class[] paramTypes = method.getParameterTypes();
        for (Class cls : paramTypes) {
            _getClassSig(cls, sb);
        }
        sb.append(')');
        Class returnType = method.getReturnType();
        _getClassSig(returnType, sb);

        return sb.toString();
    }

    /**
     * Appends to sb and returns the builder's whole contents, not only this type's part, so
     * callers passing a shared builder rely on the append alone. Each array dimension adds one '['
     * before the element type, so int[][] becomes [[I.
     */
    private static String _getClassSig(Class cls, StringBuilder sb) {
        if (sb == null)
            sb = new StringBuilder(32);

        Class componentType;
        while (cls.isArray()) {
            sb.append('[');
            componentType = cls.getComponentType();
            if (componentType == null)
                break;
            cls = componentType;
        }
        if (cls.isPrimitive()) {
            sb.append(_getPrimitiveSig(cls));
        } else {
            sb.append("L");
            // Reference types use the binary name with dots turned into slashes, so java.util.Map
            // becomes Ljava/util/Map; and a nested class keeps its '$'.
            sb.append(cls.getName().replace('.', '/'));
            sb.append(';');
        }

        return sb.toString();
    }

    /**
     * Eight of the nine primitive classes, void included, are tested by identity, so the final
     * branch giving J is reached only by long.
     */
    private static String _getPrimitiveSig(Class cls) {
        String signature;
        if (cls == int.class)
            signature = "I";
        else if (cls == void.class)
            signature = "V";
        else if (cls == boolean.class)
            signature = "Z";
        else if (cls == byte.class)
            signature = "B";
        else if (cls == char.class)
            signature = "C";
        else if (cls == short.class)
            signature = "S";
        else if (cls == double.class)
            signature = "D";
        else if (cls == float.class)
            signature = "F";
        else
            signature = "J";

        return signature;
    }
}
