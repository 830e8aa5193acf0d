/*
 * Pairs one reflected method with its name and its JNI descriptor string. toString joins the two
 * with a colon, so a method add taking two ints and returning int prints as add:(II)I.
 */
package com.zenvanor.bridge;

import java.lang.reflect.Method;

public class JNIMethodItem {
    String methodName;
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
