package com.calvoria.elualibmod;

public class EluaLib {

    static {
        // Loading the native library in the static initializer makes any use of this class fail if
        // "elua" cannot be loaded.
        System.loadLibrary("elua");
    }

    /**
     * Compile a lua file into a bytecode file
     *
     * @param inPutFilePath input lua file
     * @param outPutFilePath out bytecode file
     * @return result code of the native compiler
     */
    public static native int compileLuaFile(String inPutFilePath, String outPutFilePath, StringBuffer msg);
}
