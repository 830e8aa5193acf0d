/*
 * One method table entry: the method name, the reflected Method used for calls, and its JNI-style
 * descriptor.
 */
package com.calvoria.plugins.fbmproxy_plugin;

import java.lang.reflect.Method;

public class JNIMethodItem {
    // 方法签名信息
    String methodName;
    /**
     * Descriptor built by GenJNIMethodSig, e.g. "(I)V" for void f(int), which toString shows as
     * "f:(I)V".
     */
    String sig;
    Method method;

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    @Override
    public String toString() {
        return methodName + ":" + sig;
    }
}
