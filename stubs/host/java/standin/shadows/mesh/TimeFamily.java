// Part of the stand-in for the native mesh stack (stubs/host, standin.shadows.mesh): how a node's
// time server (0x1200) and time setup server (0x1201) answer the time client (ShadowTimeNative).
// The node keeps its clock: the TAI time it was set to goes on with the time that passes (set
// with its subsecond, uncertainty and authority); a time zone offset and a TAI-UTC delta, each
// with a new value that takes over at its TAI time of change; and its time role. Statuses are
// laid out as the library reads them: time {TAI seconds (40 bits), -, -, -, subsecond,
// uncertainty, authority, -, TAI-UTC delta (32), time zone offset (16)}, time zone {current, new,
// -, -, -, -, TAI of change (40)}, TAI-UTC delta {current, new, TAI of change}, time role.
package standin.shadows.mesh;

import android.os.SystemClock;

import com.belrinor.bluetoothmesh.adk_low.Model;

import java.util.Map;
import java.util.WeakHashMap;

public final class TimeFamily {
    static final int SERVER = 0x1200;
    static final int SETUP_SERVER = 0x1201;
    static final int CLIENT = 0x1202;
    static final int TIME_STATUS = 3;
    static final int TIME_ZONE_STATUS = 6;
    static final int TAI_UTC_DELTA_STATUS = 9;
    static final int TIME_ROLE_STATUS = 12;

    /** A node's clock. */
    static final class Clock {
        long taiSeconds;
        long setAt;
        int subsecond;
        int uncertainty;
        int authority;
        int zoneOffset;
        int zoneOffsetNew;
        long zoneChange;
        int delta;
        int deltaNew;
        long deltaChange;
        int role;

        /** The TAI seconds now (0: the time is unknown); the zone and delta changes that are due have taken over. */
        long now() {
            if (taiSeconds == 0) {
                return 0;
            }
            long now = taiSeconds + (SystemClock.uptimeMillis() - setAt) / 1000;
            if (zoneChange != 0 && now >= zoneChange) {
                zoneOffset = zoneOffsetNew;
                zoneChange = 0;
            }
            if (deltaChange != 0 && now >= deltaChange) {
                delta = deltaNew;
                deltaChange = 0;
            }
            return now;
        }
    }

    private static final Map<MeshNode, Clock> CLOCKS = new WeakHashMap<>();

    private TimeFamily() {
    }

    static Clock clock(MeshNode node) {
        return CLOCKS.computeIfAbsent(node, n -> new Clock());
    }

    static void setTime(MeshNode node, long taiSeconds, int subsecond, int uncertainty, int authority, int delta, int zoneOffset) {
        Clock clock = clock(node);
        clock.taiSeconds = taiSeconds;
        clock.setAt = SystemClock.uptimeMillis();
        clock.subsecond = subsecond;
        clock.uncertainty = uncertainty;
        clock.authority = authority;
        clock.delta = delta;
        clock.zoneOffset = zoneOffset;
    }

    static byte[] time(MeshNode node) {
        Clock clock = clock(node);
        long now = clock.now();
        byte[] seconds = GenericFamily.le(4, (int) now, 1, (int) (now >> 32));
        return now == 0 ? GenericFamily.le(5, 0)
                : concat(seconds, GenericFamily.le(3, 0, 1, clock.subsecond, 1, clock.uncertainty, 1, clock.authority, 1, 0,
                        4, clock.delta, 2, clock.zoneOffset));
    }

    static void setZone(MeshNode node, int offsetNew, long change) {
        Clock clock = clock(node);
        clock.zoneOffsetNew = offsetNew;
        clock.zoneChange = change;
        clock.now();
    }

    static byte[] zone(MeshNode node) {
        Clock clock = clock(node);
        clock.now();
        int offsetNew = clock.zoneChange != 0 ? clock.zoneOffsetNew : clock.zoneOffset;
        return concat(GenericFamily.le(2, clock.zoneOffset, 2, offsetNew, 4, 0), forty(clock.zoneChange));
    }

    static void setDelta(MeshNode node, int deltaNew, long change) {
        Clock clock = clock(node);
        clock.deltaNew = deltaNew;
        clock.deltaChange = change;
        clock.now();
    }

    static byte[] delta(MeshNode node) {
        Clock clock = clock(node);
        clock.now();
        int deltaNew = clock.deltaChange != 0 ? clock.deltaNew : clock.delta;
        return concat(GenericFamily.le(4, clock.delta, 4, deltaNew), forty(clock.deltaChange));
    }

    static void setRole(MeshNode node, int role) {
        clock(node).role = role;
    }

    static byte[] role(MeshNode node) {
        return new byte[] {(byte) clock(node).role};
    }

    private static byte[] forty(long value) {
        return GenericFamily.le(4, (int) value, 1, (int) (value >> 32));
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] joined = java.util.Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    /** The status goes from the server to the local time client of that element. */
    static void answer(MeshNode node, MeshNode.ModelState server, int nodeKeyIndex, int requester, int eventType, byte[] data) {
        MeshStack.get().statusToClients(node, nodeKeyIndex, requester, CLIENT, (Model model, Integer appKeyIndex) ->
                Jni.call("TimeCallbackNative", "mesh_time_model_message_handler_fn_cb", model.getElem(), node.address + server.element,
                        requester, appKeyIndex, eventType, data));
    }
}
