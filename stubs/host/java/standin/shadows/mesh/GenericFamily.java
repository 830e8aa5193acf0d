// Part of the stand-in for the native mesh stack (stubs/host, standin.shadows.mesh): how a node's
// generic and lighting servers answer the generic client (ShadowGenericNative routes each message
// here once it reaches a server model of its kind): on/off, level (delta, move, halt), on power
// up, default transition time, power level (last, default, range), battery, location,
// properties, light lightness (linear, last, default, range) and CTL (temperature, default,
// range). Each element keeps its states; on/off, level, lightness and CTL lightness are one
// state seen in several ways (level = lightness - 32768, on = lightness > 0, on turns to the
// default or last lightness), as the lighting model's bound states are. A set answers the state
// it set (with the target and remaining time during a transition), a get the current state; a
// server with a publication publishes each change.
package standin.shadows.mesh;

import android.os.SystemClock;

import com.belrinor.bluetoothmesh.adk_low.GenericRequest;
import com.belrinor.bluetoothmesh.adk_low.GenericState;
import com.belrinor.bluetoothmesh.adk_low.GenericStateType;
import com.belrinor.bluetoothmesh.adk_low.Model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;

public final class GenericFamily {
    /** The server model that answers a get of each state, and a set of each request. */
    private static final Map<String, Integer> SERVERS = new HashMap<>();
    /** Property IDs a node starts with: a manufacturer's (read only) and an admin property. */
    static final int PROPERTY_MANUFACTURER = 0x0019;
    static final int PROPERTY_ADMIN = 0x0051;

    static {
        String[][] servers = {
            {"1000", "ON_OFF", "set ON_OFF"}, {"1006", "ON_POWER_UP"}, {"1007", "set ON_POWER_UP"},
            {"1002", "LEVEL", "set LEVEL", "set LEVEL_DELTA", "set LEVEL_MOVE", "set LEVEL_HALT"},
            {"1009", "POWER_LEVEL", "POWER_LEVEL_LAST", "POWER_LEVEL_DEFAULT", "POWER_LEVEL_RANGE", "set POWER_LEVEL"},
            {"100A", "set POWER_LEVEL_DEFAULT", "set POWER_LEVEL_RANGE"}, {"1004", "TRANSITION_TIME", "set TRANSITION_TIME"},
            {"100C", "BATTERY"}, {"100E", "LOCATION_GLOBAL", "LOCATION_LOCAL"}, {"100F", "set LOCATION_GLOBAL", "set LOCATION_LOCAL"},
            {"1011", "PROPERTY_ADMIN", "PROPERTY_LIST_ADMIN", "set PROPERTY_ADMIN"},
            {"1012", "PROPERTY_MANUF", "PROPERTY_LIST_MANUF", "set PROPERTY_MANUF"},
            {"1013", "PROPERTY_USER", "PROPERTY_LIST_USER", "set PROPERTY_USER"}, {"1014", "PROPERTY_LIST_CLIENT"},
            {"1300", "LIGHTNESS_ACTUAL", "LIGHTNESS_LINEAR", "LIGHTNESS_LAST", "LIGHTNESS_DEFAULT", "LIGHTNESS_RANGE",
                "set LIGHTNESS_ACTUAL", "set LIGHTNESS_LINEAR"},
            {"1301", "set LIGHTNESS_DEFAULT", "set LIGHTNESS_RANGE"},
            {"1303", "CTL", "CTL_LIGHTNESS_TEMPERATURE", "CTL_DEFAULT", "CTL_TEMPERATURE_RANGE", "set CTL"},
            {"1304", "set CTL_DEFAULT", "set CTL_TEMPERATURE_RANGE"}, {"1306", "CTL_TEMPERATURE", "set CTL_TEMPERATURE"},
        };
        for (String[] server : servers) {
            for (int i = 1; i < server.length; i++) {
                SERVERS.put(server[i], Integer.parseInt(server[0], 16));
            }
        }
    }

    /** The generic and lighting states of one element. */
    public static final class States {
        int lightness;
        int lightnessLast = 0xFFFF;
        int lightnessDefault;
        int lightnessMin = 1;
        int lightnessMax = 0xFFFF;
        int temperature = 0x0320;
        int deltaUv;
        int temperatureDefault = 0x0320;
        int deltaUvDefault;
        int temperatureMin = 0x0320;
        int temperatureMax = 0x4E20;
        int onPowerUp;
        int transitionTime;
        int power;
        int powerLast = 0xFFFF;
        int powerDefault;
        int powerMin = 1;
        int powerMax = 0xFFFF;
        /** Latitude, longitude (0x80000000: not configured), altitude (0x7FFF: not configured). */
        byte[] locationGlobal = le(4, 0x80000000, 4, 0x80000000, 2, 0x7FFF);
        /** North, east, altitude (0x7FFF: not configured), floor (0xFF), uncertainty. */
        byte[] locationLocal = le(2, 0, 2, 0, 2, 0x7FFF, 1, 0xFF, 2, 0);
        /** Battery: level (percent), time to discharge and to charge (minutes, 0xFFFFFF unknown), flags. */
        byte[] battery = le(1, 100, 3, 0xFFFFFF, 3, 0xFFFFFF, 1, 0b11_10_11_01);
        /** Property ID to {kind (admin 1, manufacturer 2), user access, value}. */
        Map<Integer, Object[]> properties = new TreeMap<>();
        /** A level move: level units per millisecond from moveStart on, 0 when none runs. */
        double moveRate;
        long moveStart;
        int moveBase;

        States() {
            properties.put(PROPERTY_MANUFACTURER, new Object[] {2, 1, "1.0".getBytes()});
            properties.put(PROPERTY_ADMIN, new Object[] {1, 3, new byte[] {0}});
        }

        /** A copy, for a transition's target or a stored scene. */
        public States copy() {
            States copy = new States();
            copy.lightness = lightness;
            copy.lightnessLast = lightnessLast;
            copy.lightnessDefault = lightnessDefault;
            copy.lightnessMin = lightnessMin;
            copy.lightnessMax = lightnessMax;
            copy.temperature = temperature;
            copy.deltaUv = deltaUv;
            copy.temperatureDefault = temperatureDefault;
            copy.deltaUvDefault = deltaUvDefault;
            copy.temperatureMin = temperatureMin;
            copy.temperatureMax = temperatureMax;
            copy.onPowerUp = onPowerUp;
            copy.transitionTime = transitionTime;
            copy.power = power;
            copy.powerLast = powerLast;
            copy.powerDefault = powerDefault;
            copy.powerMin = powerMin;
            copy.powerMax = powerMax;
            copy.locationGlobal = locationGlobal;
            copy.locationLocal = locationLocal;
            copy.battery = battery;
            copy.properties = new TreeMap<>(properties);
            copy.moveRate = moveRate;
            copy.moveStart = moveStart;
            copy.moveBase = moveBase;
            return copy;
        }

        /** A running level move has moved the lightness on to now. */
        void settle() {
            if (moveRate != 0) {
                long now = SystemClock.uptimeMillis();
                setLevel((int) Math.round(moveBase + moveRate * (now - moveStart)));
                moveBase = lightness - 32768;
                moveStart = now;
            }
        }

        void setLightness(int value) {
            lightness = value == 0 ? 0 : Math.max(lightnessMin, Math.min(lightnessMax, value));
            if (lightness != 0) {
                lightnessLast = lightness;
            }
        }

        void setLevel(int level) {
            setLightness(Math.max(-32768, Math.min(32767, level)) + 32768);
        }

        void setPower(int value) {
            power = value == 0 ? 0 : Math.max(powerMin, Math.min(powerMax, value));
            if (power != 0) {
                powerLast = power;
            }
        }
    }

    private static final Map<MeshNode, Map<Integer, States>> STATES = new WeakHashMap<>();

    private GenericFamily() {
    }

    /** The states of the node's element with that index. */
    public static States states(MeshNode node, int element) {
        return STATES.computeIfAbsent(node, n -> new HashMap<>()).computeIfAbsent(element, e -> new States());
    }

    /** Puts back states kept before (a scene recall). */
    public static void restore(MeshNode node, int element, States states) {
        STATES.computeIfAbsent(node, n -> new HashMap<>()).put(element, states.copy());
    }

    /** True when the model is the server that answers that get ("KIND") or set ("set KIND"). */
    static boolean serves(MeshNode.ModelState model, String operation) {
        return model.vendorId == MeshNode.SIG && SERVERS.getOrDefault(operation, -1) == model.modelId;
    }

    /** The status kind that answers a set request. */
    static GenericStateType statusKind(GenericRequest request) {
        String name = request.getGenericRequestType().name();
        return name.startsWith("LEVEL") ? GenericStateType.LEVEL
                : name.equals("CTL") ? GenericStateType.CTL_LIGHTNESS_TEMPERATURE : GenericStateType.valueOf(name);
    }

    /** The state of that kind as a status carries it; params name a property (or the first client property). */
    static byte[] status(States s, GenericStateType kind, byte[] params) {
        s.settle();
        int propertyId = params != null && params.length >= 2 ? MeshNode.uint16(params, 0) : 0;
        switch (kind) {
            case ON_OFF:
                return new byte[] {(byte) (s.lightness > 0 ? 1 : 0)};
            case ON_POWER_UP:
                return new byte[] {(byte) s.onPowerUp};
            case LEVEL:
                return le(2, s.lightness - 32768);
            case POWER_LEVEL:
                return le(2, s.power);
            case POWER_LEVEL_LAST:
                return le(2, s.powerLast);
            case POWER_LEVEL_DEFAULT:
                return le(2, s.powerDefault);
            case POWER_LEVEL_RANGE:
                return le(1, 0, 2, s.powerMin, 2, s.powerMax);
            case TRANSITION_TIME:
                return new byte[] {(byte) s.transitionTime};
            case BATTERY:
                return s.battery.clone();
            case LOCATION_GLOBAL:
                return s.locationGlobal.clone();
            case LOCATION_LOCAL:
                return s.locationLocal.clone();
            case PROPERTY_USER:
            case PROPERTY_ADMIN:
            case PROPERTY_MANUF:
                return property(s, kind, propertyId);
            case PROPERTY_LIST_USER:
            case PROPERTY_LIST_ADMIN:
            case PROPERTY_LIST_MANUF:
                return propertyList(s, kind);
            case PROPERTY_LIST_CLIENT:
                // The node's client property server lists the properties it reads, from the given ID on.
                return propertyId <= PROPERTY_ADMIN ? le(2, PROPERTY_ADMIN) : new byte[0];
            case LIGHTNESS_ACTUAL:
                return le(2, s.lightness);
            case LIGHTNESS_LINEAR:
                // This rounds to the nearest value, while the Mesh Model specification takes the
                // ceiling. For an actual lightness of 1, 1*1/65535 rounds to 0 here, where the
                // specification gives 1.
                return le(2, (int) Math.round((double) s.lightness * s.lightness / 65535));
            case LIGHTNESS_LAST:
                return le(2, s.lightnessLast);
            case LIGHTNESS_DEFAULT:
                return le(2, s.lightnessDefault);
            case LIGHTNESS_RANGE:
                return le(1, 0, 2, s.lightnessMin, 2, s.lightnessMax);
            case CTL:
            case CTL_LIGHTNESS_TEMPERATURE:
                return le(2, s.lightness, 2, s.temperature);
            case CTL_TEMPERATURE:
                return le(2, s.temperature, 2, s.deltaUv);
            case CTL_DEFAULT:
                return le(2, s.lightnessDefault, 2, s.temperatureDefault, 2, s.deltaUvDefault);
            case CTL_TEMPERATURE_RANGE:
                return le(1, 0, 2, s.temperatureMin, 2, s.temperatureMax);
            default:
                return new byte[0];
        }
    }

    /** {ID, user access (admin and manufacturer: the user access they give), value}; unknown: just the ID. */
    private static byte[] property(States s, GenericStateType kind, int id) {
        Object[] property = s.properties.get(id);
        int wanted = kind == GenericStateType.PROPERTY_ADMIN ? 1 : kind == GenericStateType.PROPERTY_MANUF ? 2 : 0;
        boolean visible = property != null && (wanted == 0 ? (int) property[1] != 0 : (int) property[0] == wanted);
        if (!visible) {
            return le(2, id);
        }
        byte[] value = (int) property[1] == 2 && wanted == 0 ? new byte[0] : (byte[]) property[2];
        return ByteBuffer.allocate(3 + value.length).put(le(2, id)).put((byte) (int) property[1]).put(value).array();
    }

    private static byte[] propertyList(States s, GenericStateType kind) {
        ByteBuffer ids = ByteBuffer.allocate(s.properties.size() * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (Map.Entry<Integer, Object[]> entry : s.properties.entrySet()) {
            int propertyKind = (int) entry.getValue()[0];
            boolean listed = kind == GenericStateType.PROPERTY_LIST_USER ? (int) entry.getValue()[1] != 0
                    : propertyKind == (kind == GenericStateType.PROPERTY_LIST_ADMIN ? 1 : 2);
            if (listed) {
                ids.putShort((short) (int) entry.getKey());
            }
        }
        return Arrays.copyOf(ids.array(), ids.position());
    }

    /** Applies a set request to the states; transitionMs gives a level move its pace. */
    static void apply(States s, GenericRequest request, int transitionMs) {
        byte[] d = request.getData();
        s.settle();
        switch (request.getGenericRequestType()) {
            case ON_OFF:
                s.moveRate = 0;
                s.setLightness(d[0] == 0 ? 0 : s.lightnessDefault != 0 ? s.lightnessDefault : s.lightnessLast);
                break;
            case ON_POWER_UP:
                s.onPowerUp = d[0];
                break;
            case LEVEL:
                s.moveRate = 0;
                s.setLevel(int16(d, 0));
                break;
            case LEVEL_DELTA:
                s.moveRate = 0;
                // Each delta is added to the level present now, so two deltas of 100 move the
                // level by 200. The Mesh Model specification applies repeated deltas of one
                // transaction to the level that held when that transaction began.
                s.setLevel(s.lightness - 32768 + ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN).getInt());
                break;
            case LEVEL_MOVE:
                // The level moves by the delta each transition time, until a halt or its end.
                s.moveBase = s.lightness - 32768;
                s.moveStart = SystemClock.uptimeMillis();
                s.moveRate = transitionMs > 0 ? (double) int16(d, 0) / transitionMs : 0;
                break;
            case LEVEL_HALT:
                s.moveRate = 0;
                break;
            case POWER_LEVEL:
                s.setPower(MeshNode.uint16(d, 0));
                break;
            case POWER_LEVEL_DEFAULT:
                s.powerDefault = MeshNode.uint16(d, 0);
                break;
            case POWER_LEVEL_RANGE:
                s.powerMin = MeshNode.uint16(d, 0);
                s.powerMax = MeshNode.uint16(d, 2);
                s.setPower(s.power);
                break;
            case TRANSITION_TIME:
                s.transitionTime = d[0] & 0xFF;
                break;
            case LOCATION_GLOBAL:
                s.locationGlobal = d.clone();
                break;
            case LOCATION_LOCAL:
                s.locationLocal = d.clone();
                break;
            case PROPERTY_USER:
                Object[] user = s.properties.get(MeshNode.uint16(d, 0));
                if (user != null && ((int) user[1] & 2) != 0) {
                    s.properties.put(MeshNode.uint16(d, 0), new Object[] {user[0], user[1], Arrays.copyOfRange(d, 2, d.length)});
                }
                break;
            case PROPERTY_ADMIN:
                s.properties.put(MeshNode.uint16(d, 0), new Object[] {1, d[2] & 0xFF, Arrays.copyOfRange(d, 3, d.length)});
                break;
            case PROPERTY_MANUF:
                Object[] manufacturer = s.properties.get(MeshNode.uint16(d, 0));
                if (manufacturer != null && (int) manufacturer[0] == 2) {
                    s.properties.put(MeshNode.uint16(d, 0), new Object[] {2, d[2] & 0xFF, manufacturer[2]});
                }
                break;
            case LIGHTNESS_ACTUAL:
                s.moveRate = 0;
                s.setLightness(MeshNode.uint16(d, 0));
                break;
            case LIGHTNESS_LINEAR:
                s.moveRate = 0;
                s.setLightness((int) Math.round(Math.sqrt(MeshNode.uint16(d, 0) * 65535.0)));
                break;
            case LIGHTNESS_DEFAULT:
                s.lightnessDefault = MeshNode.uint16(d, 0);
                break;
            case LIGHTNESS_RANGE:
                s.lightnessMin = MeshNode.uint16(d, 0);
                s.lightnessMax = MeshNode.uint16(d, 2);
                s.setLightness(s.lightness);
                break;
            case CTL:
                s.moveRate = 0;
                s.setLightness(MeshNode.uint16(d, 0));
                s.temperature = Math.max(s.temperatureMin, Math.min(s.temperatureMax, MeshNode.uint16(d, 2)));
                s.deltaUv = int16(d, 4);
                break;
            case CTL_TEMPERATURE:
                s.temperature = Math.max(s.temperatureMin, Math.min(s.temperatureMax, MeshNode.uint16(d, 0)));
                s.deltaUv = int16(d, 2);
                break;
            case CTL_DEFAULT:
                s.lightnessDefault = MeshNode.uint16(d, 0);
                s.temperatureDefault = MeshNode.uint16(d, 2);
                s.deltaUvDefault = int16(d, 4);
                break;
            case CTL_TEMPERATURE_RANGE:
                s.temperatureMin = MeshNode.uint16(d, 0);
                s.temperatureMax = MeshNode.uint16(d, 2);
                break;
            default:
                break;
        }
    }

    /** A get reached the server: it answers the requester with its current state. */
    static void get(MeshNode node, MeshNode.ModelState server, int requester, Model client, int nodeKeyIndex, GenericStateType kind, byte[] params) {
        byte[] state = status(states(node, server.element), kind, params);
        reply(node, server, requester, client, nodeKeyIndex, new GenericState(kind, state), null, 0);
    }

    /**
     * A set reached the server: after the delay, the state changes (at once, or once the transition
     * has run); it answers when asked to and publishes the change.
     */
    static void set(MeshNode node, MeshNode.ModelState server, int requester, Model client, int nodeKeyIndex, GenericRequest request,
                    int transitionMs, int delayMs, boolean reply) {
        MeshStack.get().handler.postDelayed(() -> {
            States current = states(node, server.element);
            GenericStateType kind = statusKind(request);
            boolean transition = transitionMs > 0 && request.getGenericRequestType() != com.belrinor.bluetoothmesh.adk_low.GenericRequestType.LEVEL_MOVE;
            States target = transition ? current.copy() : current;
            apply(target, request, transitionMs);
            SceneFamily.changed(node);
            GenericState targetState = new GenericState(kind, status(target, kind, request.getData()));
            GenericState currentState = transition ? new GenericState(kind, status(current, kind, request.getData())) : targetState;
            if (transition) {
                // The state jumps to the target only when the transition ends. A real server moves
                // its state gradually, so a get made during the transition answers the old state
                // here rather than a value in between.
                MeshStack.get().handler.postDelayed(() -> {
                    restore(node, server.element, target);
                    publish(node, server, kind, request.getData());
                }, transitionMs);
            }
            if (reply) {
                reply(node, server, requester, client, nodeKeyIndex, currentState, transition ? targetState : null, transition ? transitionMs : 0);
            }
            if (!transition) {
                publish(node, server, kind, request.getData());
            }
        }, delayMs);
    }

    /** A status from the server to the requesting local client model. */
    private static void reply(MeshNode node, MeshNode.ModelState server, int dst, Model client, int nodeKeyIndex, GenericState current,
                              GenericState target, int remainingMs) {
        byte[] appKey = (byte[]) node.appKeys.get(nodeKeyIndex)[1];
        MeshStack.get().toLocalModels(appKey, dst, client.getVendorId(), client.getModelId(), (model, appKeyIndex) ->
                Jni.call("GenericCallbackNative", "mesh_generic_client_impl_status", model, dst, node.address + server.element,
                        current, target, remainingMs, 0, appKeyIndex));
    }

    /** A server with a publication (address and bound key) publishes its new state to the local clients that listen. */
    static void publish(MeshNode node, MeshNode.ModelState server, GenericStateType kind, byte[] params) {
        int[] publication = server.publication;
        if (publication == null || publication[0] == 0 || !node.appKeys.containsKey(publication[1])) {
            return;
        }
        byte[] appKey = (byte[]) node.appKeys.get(publication[1])[1];
        GenericState state = new GenericState(kind, status(states(node, server.element), kind, params));
        // Servers 0x1000... have their client at the next odd ID of the family (0x1001, 0x1003 ...).
        int clientId = clientOf(server.modelId);
        MeshStack.get().toLocalModels(appKey, publication[0], MeshNode.SIG, clientId, (model, appKeyIndex) ->
                Jni.call("GenericCallbackNative", "mesh_generic_client_impl_status", model, publication[0], node.address + server.element,
                        state, null, 0, 0, appKeyIndex));
    }

    /** The client model of a server's family. */
    static int clientOf(int serverId) {
        int[][] families = {{0x1000, 0x1001}, {0x1002, 0x1003}, {0x1004, 0x1005}, {0x1006, 0x1008}, {0x1007, 0x1008}, {0x1009, 0x100B},
            {0x100A, 0x100B}, {0x100C, 0x100D}, {0x100E, 0x1010}, {0x100F, 0x1010}, {0x1011, 0x1015}, {0x1012, 0x1015}, {0x1013, 0x1015},
            {0x1014, 0x1015}, {0x1300, 0x1302}, {0x1301, 0x1302}, {0x1303, 0x1305}, {0x1304, 0x1305}, {0x1306, 0x1305}};
        for (int[] family : families) {
            if (family[0] == serverId) {
                return family[1];
            }
        }
        return -1;
    }

    static int int16(byte[] data, int offset) {
        return (short) MeshNode.uint16(data, offset);
    }

    /** Little-endian fields given as (size, value) pairs. */
    static byte[] le(int... fields) {
        ByteBuffer buffer = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < fields.length; i += 2) {
            for (int b = 0; b < fields[i]; b++) {
                buffer.put((byte) (fields[i + 1] >> (8 * b)));
            }
        }
        return Arrays.copyOf(buffer.array(), buffer.position());
    }
}
