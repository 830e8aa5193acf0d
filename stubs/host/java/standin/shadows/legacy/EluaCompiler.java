// Stand-in for the native libraries "elua" and "elua2" (Lua-to-bytecode compilers), which can't
// be had: Robolectric shadows of EluaLib.compileLuaFile and EluaLib2.compileLuaFile. They compile
// with LuaJ into Lua bytecode: a missing or unreadable input fails (-1, the reason in msg), a
// syntax error gives Lua's LUA_ERRSYNTAX (3, the error in msg) and no output; otherwise the
// bytecode is written to the output file and the result is 0.
package standin.shadows.legacy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.luaj.vm2.LuaError;
import org.luaj.vm2.compiler.DumpState;
import org.luaj.vm2.compiler.LuaC;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.calvoria.elualibmod.EluaLib")
public class EluaCompiler {
    /** Lua's result code for a syntax error (lua.h). */
    static final int LUA_ERRSYNTAX = 3;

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
        ByteArrayOutputStream bytecode = new ByteArrayOutputStream();
        try (InputStream source = Files.newInputStream(in)) {
            DumpState.dump(LuaC.instance.compile(source, "@" + inPutFilePath), bytecode, false);
        } catch (LuaError e) {
            msg.append(e.getMessage());
            return LUA_ERRSYNTAX;
        } catch (IOException e) {
            msg.append(e);
            return -1;
        }
        Path out = Paths.get(outPutFilePath);
        try {
            Files.write(out, bytecode.toByteArray());
        } catch (IOException e) {
            msg.append(e);
            try {
                Files.deleteIfExists(out);
            } catch (IOException ignored) {
                // nothing more to undo
            }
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
