package com.calvoria.elualibmod2;

public class EluaLib2 {

    static {
        // Loading "elua2" in the static initializer makes any use of this class fail if that
        // library is missing.
        System.loadLibrary("elua2");
    }

    /**
     * Compile a lua file into a bytecode file
     *
     * @param inPutFilePath  input lua file
     * @param outPutFilePath out bytecode file
     * @return result code of the native compiler
     */
    public static native int compileLuaFile(String inPutFilePath, String outPutFilePath, StringBuffer msg);
}
