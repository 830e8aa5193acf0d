// Stand-in for the native libraries "elua" and "elua2" (Lua-to-bytecode compilers), which can't
// be had: Robolectric shadows of EluaLib.compileLuaFile and EluaLib2.compileLuaFile. The compiler
// is not rebuilt: a missing or unreadable input fails (-1, the reason in msg); otherwise the input
// is written to the output file unchanged and the result is 0.
package standin.shadows.legacy;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.calvoria.elualibmod.EluaLib")
public class EluaCompiler {
    @Implementation
    protected static int compileLuaFile(String inPutFilePath, String outPutFilePath, StringBuffer msg) {
        return compile(inPutFilePath, outPutFilePath, msg);
    }

    static int compile(String inPutFilePath, String outPutFilePath, StringBuffer msg) {
        Path in = Paths.get(inPutFilePath);
        if (!Files.isRegularFile(in)) {
            msg.append("cannot open ").append(inPutFilePath);
            return -1;
        }
        try {
            Files.write(Paths.get(outPutFilePath), Files.readAllBytes(in));
        } catch (IOException e) {
            msg.append(e);
            return -1;
        }
        return 0;
    }

    /** The same for EluaLib2 (library "elua2"). */
    @Implements(className = "com.calvoria.elualibmod2.EluaLib2")
    public static class Second {
        @Implementation
        protected static int compileLuaFile(String inPutFilePath, String outPutFilePath, StringBuffer msg) {
            return compile(inPutFilePath, outPutFilePath, msg);
        }
    }
}
