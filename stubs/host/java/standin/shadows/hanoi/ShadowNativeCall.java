// Stand-in for the native library "hanoi" (the SDK's Lua engine), which can't be had: a
// Robolectric shadow of com.calvoria.hanoi.NativeCall's native methods. The engine is not rebuilt:
// Lua code is accepted and logged, not run. forwardPlateCall decodes the msgpack request and
// replies [true, <the values of the request>], through the given callback and through the
// notification callback when one is set.
package standin.shadows.hanoi;

import android.util.Log;

import com.calvoria.hanoi.INativeCallback;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.Value;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.calvoria.hanoi.NativeCall")
public class ShadowNativeCall {
    public static final String TAG = "hanoi";
    private volatile INativeCallback notificationCallback;

    @Implementation
    protected boolean setLogLevel(int level) {
        return true;
    }

    @Implementation
    protected void setNotificationCallback(Object jResultCallback) {
        notificationCallback = (INativeCallback) jResultCallback;
    }

    /** The machine's pointer size: 64 or 32. */
    @Implementation
    protected int getNDKArch() {
        return "64".equals(System.getProperty("sun.arch.data.model")) ? 64 : 32;
    }

    @Implementation
    protected boolean luaPreloadModules() {
        return true;
    }

    @Implementation
    protected boolean initSDK(String luaRootDir) {
        return new File(luaRootDir).isDirectory();
    }

    @Implementation
    protected boolean doLuaString(String hLuaCode) {
        Log.d(TAG, "doLuaString: " + hLuaCode);
        return true;
    }

    @Implementation
    protected void forwardPlateCall(Object jResultCallback, byte[] jsonParams) {
        byte[] reply;
        try {
            reply = reply(jsonParams);
        } catch (IOException | RuntimeException e) {
            reply = failure(String.valueOf(e.getMessage()));
        }
        ((INativeCallback) jResultCallback).onResult(reply);
        INativeCallback notification = notificationCallback;
        if (notification != null) {
            notification.onResult(reply);
        }
    }

    @Implementation
    protected boolean unInitSDK() {
        notificationCallback = null;
        return true;
    }

    /** [true] followed by the request's values: the items of an array, else the one value. */
    private static byte[] reply(byte[] request) throws IOException {
        Value value;
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(request)) {
            value = unpacker.unpackValue();
        }
        List<Value> values = value.isArrayValue() ? value.asArrayValue().list() : Collections.singletonList(value);
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        packer.packArrayHeader(values.size() + 1).packBoolean(true);
        for (Value item : values) {
            packer.packValue(item);
        }
        return packer.toByteArray();
    }

    private static byte[] failure(String message) {
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packArrayHeader(2).packBoolean(false).packString(message);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return packer.toByteArray();
    }
}
