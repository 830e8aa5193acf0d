/*
 * Holds one cached module: its qualified class name, the loaded Class, the object its static
 * getInstance returned, and the name-to-method table built from that class.
 */
package com.zenvanor.bridge;

import java.util.HashMap;
import java.util.Map;

public class JNIClassMethodItem {
    String clsName;
    Class clsClass;
    Object clsInstance;

    /**
     * setMethodSet replaces this map wholesale, so this empty one is seen only if no table is ever
     * set.
     */
    Map<String, JNIMethodItem> methodSet = new HashMap<>(64);

    public String getClsName() {
        return clsName;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }

    public Class getClsClass() {
        return clsClass;
    }

    public void setClsClass(Class clsClass) {
        this.clsClass = clsClass;
    }

    public Object getClsInstance() {
        return clsInstance;
    }

    public void setClsInstance(Object clsInstance) {
        this.clsInstance = clsInstance;
    }

    public Map<String, JNIMethodItem> getMethodSet() {
        return methodSet;
    }

    public void setMethodSet(Map<String, JNIMethodItem> methodSet) {
        this.methodSet = methodSet;
    }
}
