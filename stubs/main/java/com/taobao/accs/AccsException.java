// Stand-in for the ACCS channel of the Umeng push SDK (com.taobao.accs).
package com.taobao.accs;

public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
