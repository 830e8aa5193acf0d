// The mesh library's example (stubs/host): a caller of the Bluetooth mesh library's public calls
// that BleMeshPlugin does not use, run under Robolectric as the start runs the app
// (`bash tools/start.sh meshLibrary`). It brings up the library, imports and exports a network,
// provisions a mesh lamp stand-in (standin.devices.mesh.MeshLamp) through the project's
// BluetoothConnectableDevice, opens a proxy connection to it and makes each call with real values,
// printing each result or error as the library hands it over.
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import com.belrinor.bluetoothmesh.adk.BluetoothMesh;
import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration.BluetoothMeshConfiguration;
import com.belrinor.bluetoothmesh.adk.configuration.LocalVendorModel;
import com.belrinor.bluetoothmesh.adk.configuration_control.CheckNodeBehaviourCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.ConfigurationControl;
import com.belrinor.bluetoothmesh.adk.configuration_control.ConfigurationControlSettings;
import com.belrinor.bluetoothmesh.adk.configuration_control.DefaultTtlCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.FactoryResetCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.GetDeviceCompositionDataCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatPublication;
import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatPublicationCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatSubscriptionCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.LpnPollTimeoutCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.NodeRetransmissionConfigurationCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.ServerConfigurationControl;
import com.belrinor.bluetoothmesh.adk.configuration_control.SetNodeBehaviourCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.iv_index.IvIndexControl;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectionCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.DisconnectionCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.FilterType;
import com.belrinor.bluetoothmesh.adk.connectable_device.GetFilterStatusCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyConnection;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyControl;
import com.belrinor.bluetoothmesh.adk.connectable_device.SetFilterTypeCallback;
import com.belrinor.bluetoothmesh.adk.data_model.Security;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.model.Address;
import com.belrinor.bluetoothmesh.adk.data_model.model.Model;
import com.belrinor.bluetoothmesh.adk.data_model.model.ModelSettings;
import com.belrinor.bluetoothmesh.adk.data_model.model.SigModel;
import com.belrinor.bluetoothmesh.adk.data_model.model.VendorModel;
import com.belrinor.bluetoothmesh.adk.data_model.network.Network;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.scene.Scene;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.export_data.ExportKeys;
import com.belrinor.bluetoothmesh.adk.functionality_binder.FunctionalityBinder;
import com.belrinor.bluetoothmesh.adk.functionality_binder.FunctionalityBinderCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.ControlElement;
import com.belrinor.bluetoothmesh.adk.functionality_control.ControlGroup;
import com.belrinor.bluetoothmesh.adk.functionality_control.ControlModelNotifications;
import com.belrinor.bluetoothmesh.adk.functionality_control.GenericGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.GetElementSensorStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.GetElementStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.MeshTask;
import com.belrinor.bluetoothmesh.adk.functionality_control.SetElementSensorStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.SetElementStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.SetVendorElementStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.SetVendorGroupStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.VendorModelNotifications;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.ControlRequestParameters;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.SensorPropertiesGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSigModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetWithParamsSigModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetSigModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetVendorModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlElementCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlLightOnOff;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMode;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlOccupancyMode;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlLightOnOffGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlModeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlOccupancyModeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlPropertyGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlLightOnOffSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlModeSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlOccupancyModeSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlPropertySet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneElementCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneDelete;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneRecall;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneRegisterGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneStore;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.SchedulerAction;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerActionGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.set.SchedulerActionSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.set.SchedulerMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerElementCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorCadenceSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorCadenceStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorColumnStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorDescriptors;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorSeriesStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorSettingSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorSettingStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorSettingsStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.StatusTriggerType;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericBattery;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericLevel;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericLevelDelta;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericLevelHalt;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericLevelMove;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericLocationGlobal;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericLocationLocal;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericOnOff;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericOnPowerUp;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericPowerLevel;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericPowerLevelDefault;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericPowerLevelLast;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericPowerLevelRange;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericPropertyAdmin;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericPropertyListAdmin;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericPropertyListClient;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericPropertyListManufacturer;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericPropertyListUser;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericPropertyManufacturer;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericPropertyUser;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericTransitionTime;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.LightingCTLDefault;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.LightingCTLGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.LightingCTLSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.LightingCTLTemperature;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.LightingCTLTemperatureRange;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.LightingLightnessActual;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.LightingLightnessDefault;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.LightingLightnessLast;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.LightingLightnessLinear;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.LightingLightnessRange;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeElementCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeRole;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeRoleGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeTaiUtcDeltaGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeZoneGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.set.TimeRoleSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.set.TimeSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.set.TimeTaiUtcDeltaSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.set.TimeZoneSet;
import com.belrinor.bluetoothmesh.adk.importer.AppKeyImport;
import com.belrinor.bluetoothmesh.adk.importer.DevKeyImport;
import com.belrinor.bluetoothmesh.adk.importer.ElementImport;
import com.belrinor.bluetoothmesh.adk.importer.GroupImport;
import com.belrinor.bluetoothmesh.adk.importer.Importer;
import com.belrinor.bluetoothmesh.adk.importer.NetKeyImport;
import com.belrinor.bluetoothmesh.adk.importer.NetworkImport;
import com.belrinor.bluetoothmesh.adk.importer.NodeImport;
import com.belrinor.bluetoothmesh.adk.importer.ProvisionerImport;
import com.belrinor.bluetoothmesh.adk.importer.SubnetImport;
import com.belrinor.bluetoothmesh.adk.internal.adapters.control.response.GenericControlGetResponse;
import com.belrinor.bluetoothmesh.adk.key_refresh.KeyRefresh;
import com.belrinor.bluetoothmesh.adk.key_refresh.KeyRefreshCallback;
import com.belrinor.bluetoothmesh.adk.node_control.NodeControl;
import com.belrinor.bluetoothmesh.adk.node_control.NodeControlCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.LocalVendorRegistrator;
import com.belrinor.bluetoothmesh.adk.notification_control.PublicationSettingsCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.SubscriptionControl;
import com.belrinor.bluetoothmesh.adk.notification_control.SubscriptionSettingsCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.SubscriptionSettingsSetCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.VendorIsRegisteredCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.VendorPublicationSettingsCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.VendorRegistrationCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.VendorSubscriptionControl;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.LocalVendorSettings;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.ModelNotificationHandler;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.PublicationSettings;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.PublishPeriod;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.SubscriptionSettings;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.VendorRegistrationSettings;
import com.belrinor.bluetoothmesh.adk.provisioning.NodeProperties;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisionerConfiguration;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisionerConnection;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisionerOOBControl;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisioningCallback;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.calvoria.ble_mesh_plugin.ble_mesh.Converters;
import com.calvoria.ble_mesh_plugin.ble_mesh.LsTL1CmdVendorModel;
import com.calvoria.ble_mesh_plugin.ble_mesh.model.BluetoothConnectableDevice;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Consumer;

import org.robolectric.RuntimeEnvironment;

import standin.devices.mesh.MeshLamp;
import standin.host.commands.MeshLamps;

public class MeshLibraryExample {
    public static final String LAMP = "C4:4F:33:00:00:21";
    /** The lamp's vendor model, which the library registers as a local vendor model too. */
    public static final int COMPANY = 0x1111;
    public static final int VENDOR_MODEL = 0x1001;
    /** Longer than the library's 5 s timeout, so that its timeouts are seen. */
    static final long ANSWER_MILLIS = 8000;

    private final PrintStream out;
    public BluetoothMesh mesh;
    public Network network;
    public Subnet subnet;
    public Group group;
    public Node node;
    public BluetoothConnectableDevice device;
    public ProxyConnection proxy;

    public MeshLibraryExample(PrintStream out) {
        this.out = out;
    }

    /** Every job in turn. */
    public void run() throws Exception {
        start();
        importAndExport();
        networks();
        provision();
        configuration();
        nodesAndBindings();
        subscriptionAndPublication();
        generic();
        scenesTimeAndScheduler();
        sensorsAndLightControl();
        vendorMessages();
        ivIndexAndKeyRefresh();
        errors();
        proxyFilterAndReset();
    }

    // region the caller's helpers

    /** What a callback was told: the method called and its arguments. */
    public static final class Answer {
        public final String method;
        public final Object[] args;

        Answer(String method, Object[] args) {
            this.method = method;
            this.args = args != null ? args : new Object[0];
        }

        /** The first argument of that type; null when there is none. */
        public <T> T arg(Class<T> type) {
            for (Object arg : args) {
                if (type.isInstance(arg)) {
                    return type.cast(arg);
                }
            }
            return null;
        }

        @Override
        public String toString() {
            List<String> described = new ArrayList<>();
            for (Object arg : args) {
                described.add(describe(arg, 0));
            }
            return method + "(" + String.join(", ", described) + ")";
        }
    }

    /**
     * Makes a call that answers through a callback of that interface, and runs the main looper
     * until the callback is told something (or ANSWER_MILLIS pass: then null).
     */
    public static <C> Answer await(Class<C> type, Consumer<C> call) {
        List<Answer> answers = new ArrayList<>();
        Object callback = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return "equals".equals(method.getName()) ? proxy == args[0]
                        : "hashCode".equals(method.getName()) ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            answers.add(new Answer(method.getName(), args));
            return null;
        });
        call.accept(type.cast(callback));
        long deadline = System.currentTimeMillis() + ANSWER_MILLIS;
        while (answers.isEmpty() && System.currentTimeMillis() < deadline) {
            DartSide.pump(5);
        }
        return answers.isEmpty() ? null : answers.get(0);
    }

    /** A value in words: library objects by their getters, bytes in hex, data model objects by address. */
    public static String describe(Object value, int depth) {
        if (value == null || value instanceof Number || value instanceof Boolean || value instanceof CharSequence
                || value instanceof Enum || value instanceof UUID) {
            return String.valueOf(value);
        } else if (value instanceof byte[]) {
            return Converters.INSTANCE.bytesToHex((byte[]) value);
        } else if (value.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(Array.get(value, i));
            }
            return describe(items, depth);
        } else if (value instanceof Collection) {
            List<String> items = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                items.add(describe(item, depth + 1));
            }
            return items.toString();
        } else if (value instanceof BluetoothConnectableDevice) {
            return "device " + ((BluetoothConnectableDevice) value).getAddress();
        } else if (value instanceof Address) {
            return String.format("0x%04x", ((Address) value).getValue());
        } else if (value instanceof Model) {
            ModelSettings settings = ((Model) value).getModelSettings();
            return "model " + ((Model) value).getName() + " {subscriptions " + describe(settings.getSubscriptions(), depth)
                    + ", publication " + (settings.getPublish() == null ? "none" : describe(settings.getPublish().getAddress(), depth)
                    + " ttl " + settings.getPublish().getTtl() + " period " + settings.getPublish().getPeriod()) + "}";
        } else if (value instanceof Node) {
            return "node " + ((Node) value).getPrimaryElementAddress();
        } else if (value instanceof Element) {
            return "element " + ((Element) value).getAddress();
        } else if (value instanceof Group) {
            return "group " + ((Group) value).getAddress();
        } else if (value instanceof Subnet) {
            return "subnet " + ((Subnet) value).getNetKey().getKeyIndex();
        } else if (value instanceof Network) {
            return "network " + ((Network) value).getName();
        } else if (!value.getClass().getName().startsWith("com.belrinor") || depth > 2) {
            return value.toString();
        }
        Map<String, String> fields = new TreeMap<>();
        for (Method getter : value.getClass().getMethods()) {
            String name = getter.getName();
            boolean isGetter = getter.getParameterCount() == 0 && !Modifier.isStatic(getter.getModifiers())
                    && getter.getDeclaringClass() != Object.class && getter.getReturnType() != void.class
                    && (name.startsWith("get") || name.startsWith("is")) && !name.startsWith("getSupported")
                    && !"getModelIdentifier".equals(name) && !"getGenericStateType".equals(name)
                    && !getter.getReturnType().getSimpleName().matches(".*(Job|Flags)");
            if (isGetter) {
                try {
                    fields.put(name.replaceFirst("^(get|is)", ""), describe(getter.invoke(value), depth + 1));
                } catch (ReflectiveOperationException | RuntimeException e) {
                    fields.put(name, e.getClass().getSimpleName());
                }
            }
        }
        return value.getClass().getSimpleName() + fields;
    }

    void print(String job, Object result) {
        out.println(job + ": " + (result instanceof Answer || result instanceof String ? result : describe(result, 0)));
        out.flush();
    }

    /** A call that answers at once; prints its result or the exception it throws. */
    interface Call {
        Object call() throws Exception;
    }

    Object attempt(String job, Call call) {
        try {
            Object result = call.call();
            print(job, result);
            return result;
        } catch (Exception e) {
            print(job, "error " + e.getClass().getSimpleName() + (e.getMessage() != null ? ": " + e.getMessage() : ""));
            return null;
        }
    }

    // endregion

    /** The library with the lamp's vendor model as a local vendor model; one mesh lamp in range. */
    public void start() throws Exception {
        AndroidKeyStore.install();
        new MeshLamps().run(List.of(LAMP), null);
        BluetoothMesh.initialize(RuntimeEnvironment.getApplication(),
                new BluetoothMeshConfiguration(List.of(new LocalVendorModel(COMPANY, VENDOR_MODEL))));
        mesh = BluetoothMesh.getInstance();
        mesh.clearDatabase();
    }

    /** Import data: one subnet with a group, a provisioner with its ranges, a scene and one node. */
    public static Importer importData(UUID uuid, int... nodeAddresses) {
        Importer importer = new Importer();
        NetworkImport network = importer.createNetwork(uuid);
        network.setName("Imported");
        SubnetImport subnet = network.createSubnet(new NetKeyImport(0, bytes(0x10), null));
        subnet.setName("Main");
        GroupImport group = subnet.createGroup(0xC001, new AppKeyImport(0, bytes(0x20), null));
        group.setName("Lights");
        ProvisionerImport provisioner = network.createProvisioner(UUID.nameUUIDFromBytes(new byte[] {1}));
        provisioner.setName("Phone");
        provisioner.createUnicastRange(0x0001, 0x00FF);
        provisioner.createGroupRange(0xC000, 0xC0FF);
        provisioner.createSceneRange(0x0001, 0x000F);
        network.createScene(3).setName("Evening");
        for (int address : nodeAddresses) {
            NodeImport node = network.createNode(bytes(address), address, new DevKeyImport(bytes(address + 0x30)));
            node.setName("Node " + address);
            node.addSubnet(subnet);
            node.addGroup(group);
            node.getSettings().setConfigComplete(true);
            node.getSecurity().setBlacklisted(false);
            node.getSecurity().setSecurity(Security.HIGH);
            node.getSecurity().createNodeNetKey(0, false);
            node.getSecurity().createNodeAppKey(0, false);
            ElementImport element = node.createElement(0, 1);
            element.createModel(0x1000).addGroup(group);
            element.createModel(0x1002).addGroup(group);
        }
        return importer;
    }

    /** 16 bytes that the seed tells apart: a key, a UUID. */
    static byte[] bytes(int seed) {
        byte[] bytes = new byte[16];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (seed + i);
        }
        return bytes;
    }

    public void importAndExport() throws Exception {
        UUID uuid = UUID.nameUUIDFromBytes("imported".getBytes());
        attempt("import", () -> {
            importData(uuid, 0x0010, 0x0012).performImport();
            Network imported = mesh.getNetwork(uuid);
            Subnet main = imported.getSubnets().iterator().next();
            return imported.getName() + ", subnets " + describe(imported.getSubnets(), 0) + ", groups " + describe(main.getGroups(), 0)
                    + ", nodes " + describe(main.getNodes(), 0) + ", scenes " + imported.getScenes().iterator().next().getNumber()
                    + ", provisioner ranges " + describe(imported.getProvisioners().iterator().next(), 1);
        });
        attempt("export keys", () -> new ExportKeys(mesh.getNetworks()).export());
        attempt("import again", () -> {
            importData(UUID.randomUUID(), 0x0020).performImport();
            return "imported";
        });
        mesh.clearDatabase();
        attempt("import colliding nodes", () -> {
            importData(uuid, 0x0010, 0x0010).performImport();
            return "imported";
        });
        attempt("import invalid", () -> {
            Importer importer = importData(uuid, 0x0010);
            importer.getNetwork().createProvisioner(UUID.randomUUID()).createGroupRange(0xC000, 0xFFFF);
            importer.performImport();
            return "imported";
        });
        mesh.clearDatabase();
    }

    public void networks() throws Exception {
        network = (Network) attempt("create network", () -> mesh.createNetwork("Home"));
        Network spare = (Network) attempt("create network", () -> mesh.createNetwork("Spare"));
        attempt("networks", () -> mesh.getNetworks());
        attempt("network by uuid", () -> mesh.getNetwork(spare.getUuid()));
        attempt("remove network", () -> {
            mesh.removeNetwork(spare);
            return mesh.getNetworks();
        });
        attempt("initialize network", () -> {
            mesh.initializeNetwork(network, 0x0001, 7);
            return "ok";
        });
        attempt("sequence number set 0xfffffe, get", () -> {
            mesh.setSequenceNumber(0xFFFFFE);
            return mesh.getSequenceNumber();
        });
        subnet = network.createSubnet("Room");
        group = subnet.createGroup("Hall", null, null);
    }

    /** Scans for the lamp, provisions it through its GATT link, then opens a proxy connection to it. */
    public void provision() throws Exception {
        // The lamp can blink a number of up to two digits while it is being provisioned.
        MeshLamp lamp = MeshLamp.inRange().get(0);
        lamp.node.outputOobActions = 1;
        lamp.node.outputOobSize = 2;
        device = new BluetoothConnectableDevice(RuntimeEnvironment.getApplication(), scan(), null, null, null);
        ProvisionerConfiguration configuration = new ProvisionerConfiguration();
        configuration.setEnablingProxy(true);
        configuration.setEnablingNodeIdentity(true);
        configuration.setGettingDeviceCompositionData(true);
        NodeProperties properties = new NodeProperties();
        properties.setAddress(0x0020);
        ProvisionerConnection connection = new ProvisionerConnection(device, subnet);
        connection.setProvisionerOOB(new ProvisionerOOBControl() {
            @Override
            public int maxLengthOfOOBData() {
                return 8;
            }

            @Override
            public int minLengthOfOOBData() {
                return 1;
            }

            @Override
            public PUBLIC_KEY_ALLOWED isPublicKeyAllowed() {
                return PUBLIC_KEY_ALLOWED.NO;
            }

            @Override
            public Set<INPUT_ACTIONS_ALLOWED> getAllowedInputActions() {
                return EnumSet.noneOf(INPUT_ACTIONS_ALLOWED.class);
            }

            @Override
            public Set<OUTPUT_ACTIONS_ALLOWED> getAllowedOutputActions() {
                return EnumSet.of(OUTPUT_ACTIONS_ALLOWED.BLINK, OUTPUT_ACTIONS_ALLOWED.NUMERIC);
            }

            @Override
            public Set<AUTH_METHODS_ALLOWED> getAllowedAuthMethods() {
                return EnumSet.of(AUTH_METHODS_ALLOWED.OUTPUT_OOB);
            }

            @Override
            public RESULT oobPublicKeyRequest(byte[] publicKey, int keyOffset, int messageTimerSeconds) {
                return RESULT.ERROR;
            }

            /** The person counts the lamp's blinks and types the number. */
            @Override
            public RESULT outputRequest(byte[] uuid, OUTPUT_ACTIONS action, int size) {
                print("OOB output request", action + ", " + size + " digits; the lamp blinks " + lamp.node.oobOutput + " times");
                attempt("OOB numeric auth data " + lamp.node.oobOutput, () -> {
                    provideNumericAuthData(uuid, lamp.node.oobOutput);
                    return "given";
                });
                return RESULT.SUCCESS;
            }

            @Override
            public RESULT authRequest(byte[] uuid) {
                return RESULT.ERROR;
            }
        });
        Answer provisioned = await(ProvisioningCallback.class, callback -> connection.provision(configuration, properties, callback));
        print("provision with output OOB at address 0x0020", provisioned);
        node = provisioned.arg(Node.class);
        device = new BluetoothConnectableDevice(RuntimeEnvironment.getApplication(), scan(), null, null, null);
        proxy = new ProxyConnection(device);
        print("proxy connection", await(ConnectionCallback.class, proxy::connectToProxy));
        attempt("sequence number after the wrap, wrap count", () -> mesh.getSequenceNumber() + ", " + mesh.getSequenceNumberWrapCount());
    }

    /** The node's configuration server, then the local one (TTL, heartbeats from the node). */
    public void configuration() {
        ConfigurationControl control = new ConfigurationControl(node);
        print("composition data", await(GetDeviceCompositionDataCallback.class, callback -> control.getDeviceCompositionData(0, callback)));
        print("default TTL set 9", await(DefaultTtlCallback.class, callback -> control.setDefaultTtl(9, callback)));
        print("default TTL", await(DefaultTtlCallback.class, control::getDefaultTtl));
        print("relay set on, 3, 4", await(SetNodeBehaviourCallback.class, callback -> control.setRelay(true, 3, 4, callback)));
        print("relay", await(CheckNodeBehaviourCallback.class, control::checkRelayStatus));
        print("proxy set off", await(SetNodeBehaviourCallback.class, callback -> control.setProxy(false, callback)));
        print("proxy", await(CheckNodeBehaviourCallback.class, control::checkProxyStatus));
        print("proxy set on", await(SetNodeBehaviourCallback.class, callback -> control.setProxy(true, callback)));
        print("friend set on", await(SetNodeBehaviourCallback.class, callback -> control.setFriend(true, callback)));
        print("friend", await(CheckNodeBehaviourCallback.class, control::checkFriendStatus));
        print("node identity set off", await(SetNodeBehaviourCallback.class, callback -> control.setNodeIdentity(false, subnet, callback)));
        print("node identity", await(CheckNodeBehaviourCallback.class, callback -> control.checkNodeIdentity(subnet, callback)));
        print("node identity set on", await(SetNodeBehaviourCallback.class, callback -> control.setNodeIdentity(true, subnet, callback)));
        print("secure network beacon set off", await(SetNodeBehaviourCallback.class, callback -> control.setSecureNetworkBeacon(false, callback)));
        print("secure network beacon", await(CheckNodeBehaviourCallback.class, control::getSecureNetworkBeacon));
        print("retransmission set 2, 5", await(NodeRetransmissionConfigurationCallback.class, callback -> control.setRetransmissionConfiguration(2, 5, callback)));
        print("retransmission", await(NodeRetransmissionConfigurationCallback.class, control::checkRetransmissionConfigurationStatus));
        print("LPN poll timeout of the node", await(LpnPollTimeoutCallback.class, callback -> control.getLpnPollTimeout(node, callback)));
        ConfigurationControlSettings settings = new ConfigurationControlSettings();
        attempt("local LPN timeout set 30", () -> {
            settings.setLpnLocalTimeout(30);
            return settings.getLpnLocalTimeout();
        });
        ServerConfigurationControl server = new ServerConfigurationControl();
        attempt("local default TTL set 7", () -> {
            server.setTTL(7);
            return server.getTTL();
        });
        attempt("local default TTL set 1", () -> {
            server.setTTL(1);
            return server.getTTL();
        });
        int local = 0x0001;
        List<String> heard = new ArrayList<>();
        attempt("local heartbeat subscription to the node", () -> {
            server.setHeartbeatSubscription(node.getPrimaryElementAddress(), local, 5, (src, dst, third) -> heard.add(src + " to " + dst + ": " + third));
            return server.getHeartbeatSubscription();
        });
        HeartbeatPublication publication = new HeartbeatPublication(local, 2, 1, 5,
                java.util.EnumSet.of(HeartbeatPublication.Feature.RELAY, HeartbeatPublication.Feature.PROXY), 0);
        print("heartbeat publication set to the phone, 2 heartbeats, 1 s apart", await(HeartbeatPublicationCallback.class,
                callback -> control.setHeartbeatPublication(publication, callback)));
        DartSide.pump(1500);
        print("heartbeats heard", heard);
        attempt("local heartbeat subscription", server::getHeartbeatSubscription);
        print("heartbeat publication", await(HeartbeatPublicationCallback.class, control::getHeartbeatPublication));
        print("heartbeat subscription set from 0x0001 to 0xc000", await(HeartbeatSubscriptionCallback.class,
                callback -> control.setHeartbeatSubscription(local, 0xC000, 4, callback)));
        print("heartbeat subscription", await(HeartbeatSubscriptionCallback.class, control::getHeartbeatSubscription));
    }

    /** The node's SIG model with that ID (on its one element). */
    public SigModel sigModel(int id) {
        for (SigModel model : node.getElements()[0].getSigModels()) {
            if (model.getId() == id) {
                return model;
            }
        }
        return null;
    }

    public VendorModel vendorModel() {
        return node.getElements()[0].getVendorModels().iterator().next();
    }

    /** The node into a second subnet and out again, into the group; models bound to the group's key. */
    public void nodesAndBindings() throws Exception {
        Subnet garden = network.createSubnet("Garden");
        NodeControl control = new NodeControl(node);
        print("node add to subnet 1", await(NodeControlCallback.class, callback -> control.addTo(garden, callback)));
        print("node subnets", node.getSubnets());
        print("node remove from subnet 1", await(NodeControlCallback.class, callback -> control.removeFrom(garden, callback)));
        print("node subnets", node.getSubnets());
        print("node bind to group", await(NodeControlCallback.class, callback -> control.bind(group, callback)));
        print("node groups", node.getGroups());
        FunctionalityBinder binder = new FunctionalityBinder(group);
        for (int id : new int[] {0x1000, 0x1002, 0x1004, 0x1006, 0x1007, 0x1009, 0x100A, 0x100C, 0x100E, 0x100F, 0x1011, 0x1012, 0x1013,
            0x1014, 0x1100, 0x1101, 0x1200, 0x1201, 0x1203, 0x1204, 0x1206, 0x1207, 0x1300, 0x1301, 0x1303, 0x1304, 0x1306, 0x130F, 0x1310}) {
            Answer bound = await(FunctionalityBinderCallback.class, callback -> binder.bindModel(sigModel(id), callback));
            if (!"succeed".equals(bound.method)) {
                print("bind model " + id, bound);
            }
        }
        print("bind models: group's models", group.getSigModels().size());
        print("bind vendor model", await(FunctionalityBinderCallback.class, callback -> binder.bindModel(vendorModel(), callback)));
        print("unbind level model", await(FunctionalityBinderCallback.class, callback -> binder.unbindModel(sigModel(0x1002), callback)));
        print("bind level model", await(FunctionalityBinderCallback.class, callback -> binder.bindModel(sigModel(0x1002), callback)));
    }

    /** Subscription and publication of node models; the library's local vendor models. */
    public void subscriptionAndPublication() throws Exception {
        Group porch = subnet.createGroup("Porch", null, null);
        SubscriptionControl onOff = new SubscriptionControl(sigModel(0x1000));
        print("on/off subscription add group", await(SubscriptionSettingsCallback.class,
                callback -> onOff.addSubscriptionSettings(new SubscriptionSettings(group), callback)));
        print("on/off subscription add porch", await(SubscriptionSettingsCallback.class,
                callback -> onOff.addSubscriptionSettings(new SubscriptionSettings(porch), callback)));
        print("on/off subscriptions", await(SubscriptionSettingsSetCallback.class, onOff::subscriptionSettings));
        print("on/off subscription remove porch", await(SubscriptionSettingsCallback.class,
                callback -> onOff.removeSubscriptionSettings(new SubscriptionSettings(porch), callback)));
        byte[] label = bytes(0x40);
        print("on/off subscription add virtual label " + describe(label, 0), await(SubscriptionSettingsCallback.class,
                callback -> onOff.addSubscriptionSettings(new SubscriptionSettings(label), callback)));
        print("on/off subscription remove the virtual label", await(SubscriptionSettingsCallback.class,
                callback -> onOff.removeSubscriptionSettings(new SubscriptionSettings(label), callback)));
        print("on/off subscriptions", await(SubscriptionSettingsSetCallback.class, onOff::subscriptionSettings));
        PublicationSettings publication = new PublicationSettings(group);
        publication.setTtl(6);
        publication.setPeriod(new PublishPeriod(1, PublishPeriod.StepResolution.STEP_10_S));
        publication.setRetransmitCount(2);
        publication.setRetransmitIntervalSteps(3);
        print("on/off publication set to the group", await(PublicationSettingsCallback.class,
                callback -> onOff.setPublicationSettings(publication, callback)));
        print("on/off publication", await(PublicationSettingsCallback.class, onOff::publicationSettings));
        SubscriptionControl level = new SubscriptionControl(sigModel(0x1002));
        print("level subscription set porch", await(SubscriptionSettingsCallback.class,
                callback -> level.setSubscriptionSettings(new SubscriptionSettings(porch), callback)));
        print("level subscriptions cleared", await(SubscriptionSettingsSetCallback.class, level::clearSubscriptionSettings));
        print("level publication cleared", await(PublicationSettingsCallback.class, level::clearPublicationSettings));

        LocalVendorModel local = new LocalVendorModel(COMPANY, VENDOR_MODEL);
        LocalVendorRegistrator registrator = new LocalVendorRegistrator(local);
        attempt("local vendor model registered", registrator::isRegistered);
        attempt("local vendor model register, registered", () -> {
            registrator.registerSettings(new LocalVendorSettings(new byte[] {0x01, 0x02},
                    (model, source, destination, appKeyIndex, opCode, parameters, ttl) -> { }));
            return registrator.isRegistered();
        });
        VendorSubscriptionControl vendor = new VendorSubscriptionControl(vendorModel());
        print("local vendor model registered", await(VendorIsRegisteredCallback.class, vendor::isRegistered));
        print("local vendor model publication", await(VendorPublicationSettingsCallback.class, vendor::publicationSettings));
        attempt("local vendor model unregister, registered", () -> {
            registrator.unregister();
            return registrator.isRegistered();
        });
        print("local vendor model register with opcode 0x03", await(VendorRegistrationCallback.class,
                callback -> vendor.registerSettings(opcodes(0x03), callback)));
        print("local vendor model registered", await(VendorIsRegisteredCallback.class, vendor::isRegistered));
        print("local vendor model unregister", await(VendorRegistrationCallback.class, vendor::unregisterSettings));
        print("local vendor model registered", await(VendorIsRegisteredCallback.class, vendor::isRegistered));
    }

    /** A value of the library's, set up by the given code. */
    public static <T> T with(T value, Consumer<T> setUp) {
        setUp.accept(value);
        return value;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void set(String job, ControlValueSetSigModel value) {
        ControlElement control = new ControlElement(node.getElements()[0], group);
        print(job, await(SetElementStatusCallback.class, callback -> control.setStatus(value, new ControlRequestParameters(true), callback)));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void get(String job, ControlValueGetSigModel value) {
        ControlElement control = new ControlElement(node.getElements()[0], group);
        print(job, await(GetElementStatusCallback.class, callback -> control.getStatus(value, callback)));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void get(String job, ControlValueGetWithParamsSigModel value) {
        ControlElement control = new ControlElement(node.getElements()[0], group);
        print(job, await(GetElementStatusCallback.class, callback -> control.getStatus(value, callback)));
    }

    /** The generic and lighting states of the node's element, through ControlElement and ControlGroup. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void generic() {
        set("generic on/off set ON", with(new GenericOnOff(), v -> v.setState(GenericOnOff.STATE.ON)));
        get("generic on/off", new GenericOnOff());
        set("generic level set 1000", with(new GenericLevel(), v -> v.setLevel(1000)));
        get("generic level", new GenericLevel());
        set("generic level delta -300", with(new GenericLevelDelta(), v -> v.setDelta(-300)));
        ControlElement control = new ControlElement(node.getElements()[0], group);
        print("generic level move +100 each 10 ms", await(SetElementStatusCallback.class, callback ->
                control.setStatus(with(new GenericLevelMove(), v -> v.setLevel(100)), new ControlRequestParameters(10, 0, true, 1), callback)));
        DartSide.pump(100);
        set("generic level halt", new GenericLevelHalt());
        get("generic on/off", new GenericOnOff());
        set("generic on/off set OFF", with(new GenericOnOff(), v -> v.setState(GenericOnOff.STATE.OFF)));
        get("generic level", new GenericLevel());
        set("generic on power up set RESTORE", with(new GenericOnPowerUp(), v -> v.setState(GenericOnPowerUp.STATE.RESTORE)));
        get("generic on power up", new GenericOnPowerUp());
        set("generic default transition time set 0x41", with(new GenericTransitionTime(), v -> v.setTransitionTime(0x41)));
        get("generic default transition time", new GenericTransitionTime());
        set("generic power level range set 100..40000", with(new GenericPowerLevelRange(), v -> {
            v.setMin(100);
            v.setMax(40000);
        }));
        get("generic power level range", new GenericPowerLevelRange());
        set("generic power level set 50000", with(new GenericPowerLevel(), v -> v.setPowerLevel(50000)));
        set("generic power level set 0", with(new GenericPowerLevel(), v -> v.setPowerLevel(0)));
        get("generic power level last", new GenericPowerLevelLast());
        set("generic power level default set 2000", with(new GenericPowerLevelDefault(), v -> v.setPowerLevel(2000)));
        get("generic power level default", new GenericPowerLevelDefault());
        get("generic power level", new GenericPowerLevel());
        get("generic battery", new GenericBattery());
        set("generic location global set", with(new GenericLocationGlobal(), v -> {
            v.setLatitude(521234567);
            v.setLongitude(-1234567);
            v.setAltitude(120);
        }));
        get("generic location global", new GenericLocationGlobal());
        set("generic location local set", with(new GenericLocationLocal(), v -> {
            v.setNorth(-250);
            v.setEast(75);
            v.setAltitude(3);
            v.setFloor(2);
            v.setUncertainty(0x0102);
        }));
        get("generic location local", new GenericLocationLocal());
        get("generic admin properties", new GenericPropertyListAdmin());
        get("generic manufacturer properties", new GenericPropertyListManufacturer());
        get("generic client properties", with(new GenericPropertyListClient(), v -> v.setPropertyId(0)));
        set("generic admin property 0x0051 set read-write 0x2a", with(new GenericPropertyAdmin(), v -> {
            v.setPropertyId(0x0051);
            v.setAccess(GenericPropertyAdmin.ACCESS.READ_WRITE);
            v.setPropertyValue(new byte[] {0x2A});
        }));
        set("generic user property 0x0051 set 0x2b", with(new GenericPropertyUser(), v -> {
            v.setPropertyId(0x0051);
            v.setPropertyValue(new byte[] {0x2B});
        }));
        get("generic user property 0x0051", with(new GenericPropertyUser(), v -> v.setPropertyId(0x0051)));
        set("generic manufacturer property 0x0019 set not a user property", with(new GenericPropertyManufacturer(), v -> {
            v.setPropertyId(0x0019);
            v.setAccess(GenericPropertyManufacturer.ACCESS.NOT_USER_PROPERTY);
        }));
        get("generic user properties", new GenericPropertyListUser());
        get("generic admin property 0x0051", with(new GenericPropertyAdmin(), v -> v.setPropertyId(0x0051)));

        set("light lightness range set 1000..60000", with(new LightingLightnessRange(), v -> {
            v.setMin(1000);
            v.setMax(60000);
        }));
        get("light lightness range", new LightingLightnessRange());
        set("light lightness set 65535", with(new LightingLightnessActual(), v -> v.setLightness(65535)));
        get("light lightness linear", new LightingLightnessLinear());
        set("light lightness linear set 16384", with(new LightingLightnessLinear(), v -> v.setLightness(16384)));
        get("light lightness", new LightingLightnessActual());
        set("light lightness default set 30000", with(new LightingLightnessDefault(), v -> v.setLightness(30000)));
        get("light lightness default", new LightingLightnessDefault());
        set("generic on/off set OFF", with(new GenericOnOff(), v -> v.setState(GenericOnOff.STATE.OFF)));
        get("light lightness last", new LightingLightnessLast());
        set("generic on/off set ON", with(new GenericOnOff(), v -> v.setState(GenericOnOff.STATE.ON)));
        get("light lightness", new LightingLightnessActual());
        set("light CTL temperature range set 2000..6500", with(new LightingCTLTemperatureRange(), v -> {
            v.setMin(2000);
            v.setMax(6500);
        }));
        get("light CTL temperature range", new LightingCTLTemperatureRange());
        set("light CTL set 20000, 9000 K, 0", with(new LightingCTLSet(), v -> {
            v.setLightness(20000);
            v.setTemperature(9000);
            v.setDeltaUv(0);
        }));
        get("light CTL", new LightingCTLGet());
        set("light CTL temperature set 3000 K, -100", with(new LightingCTLTemperature(), v -> {
            v.setTemperature(3000);
            v.setDeltaUv(-100);
        }));
        get("light CTL temperature", new LightingCTLTemperature());
        set("light CTL default set 25000, 4000 K, 10", with(new LightingCTLDefault(), v -> {
            v.setLightness(25000);
            v.setTemperature(4000);
            v.setDeltaUv(10);
        }));
        get("light CTL default", new LightingCTLDefault());
        print("generic on/off transition 200 ms to OFF", await(SetElementStatusCallback.class, callback ->
                control.setStatus(with(new GenericOnOff(), v -> v.setState(GenericOnOff.STATE.OFF)), new ControlRequestParameters(200, 0, true, 2), callback)));
        DartSide.pump(300);
        get("generic on/off", new GenericOnOff());

        ControlGroup hall = new ControlGroup(group);
        List<Answer> notified = new ArrayList<>();
        MeshTask subscription = new ControlModelNotifications().subscribe(new GenericOnOff(), node.getElements()[0], group,
                new ModelNotificationHandler() {
                    @Override
                    public void notification(GenericControlGetResponse response) {
                        notified.add(new Answer("notification", new Object[] {response}));
                    }

                    @Override
                    public void error(ApiException exception) {
                        notified.add(new Answer("error", new Object[] {exception}));
                    }
                });
        print("group on/off set ON", await(GenericGroupHandler.class, handler ->
                hall.setStatus(with(new GenericOnOff(), v -> v.setState(GenericOnOff.STATE.ON)), new ControlRequestParameters(true), handler)));
        print("group on/off", await(GenericGroupHandler.class, handler -> hall.getStatus(new GenericOnOff(), handler)));
        print("on/off notifications", notified);
        subscription.cancel();
    }

    /** Scenes, the node's clock and its schedule register, through ControlElement. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void scenesTimeAndScheduler() throws Exception {
        ControlElement control = new ControlElement(node.getElements()[0], group);
        SceneMessageFlags acknowledged = new SceneMessageFlags();
        acknowledged.setAcknowledged(true);
        Scene evening = network.createScene("Evening", 5);
        set("generic level set 1200", with(new GenericLevel(), v -> v.setLevel(1200)));
        print("scene store 5", await(SceneElementCallback.class, callback -> control.changeSceneRegister(new SceneStore(evening, acknowledged), callback)));
        set("generic level set -5000", with(new GenericLevel(), v -> v.setLevel(-5000)));
        print("scene get", await(SceneElementCallback.class, callback -> control.getSceneValue(new SceneGet(), callback)));
        print("scene recall 5", await(SceneElementCallback.class, callback -> control.changeSceneRegister(new SceneRecall(evening, 1, acknowledged), callback)));
        get("generic level", new GenericLevel());
        Scene night = network.createScene("Night", 6);
        print("scene recall 6", await(SceneElementCallback.class, callback -> control.changeSceneRegister(new SceneRecall(night, 2, acknowledged), callback)));
        print("scene store 6", await(SceneElementCallback.class, callback -> control.changeSceneRegister(new SceneStore(night, acknowledged), callback)));
        print("scene delete 5", await(SceneElementCallback.class, callback -> control.changeSceneRegister(new SceneDelete(evening, acknowledged), callback)));
        print("scene register", await(SceneElementCallback.class, callback -> control.getSceneValue(new SceneRegisterGet(), callback)));

        long tai = 0x2A1B3C4D5L;
        print("time set", await(TimeElementCallback.class, callback -> control.setTimeValue(new TimeSet(tai, 10, 2, true, -37, 8), callback)));
        DartSide.pump(1100);
        print("time a second later", await(TimeElementCallback.class, callback -> control.getTimeValue(new TimeGet(), callback)));
        print("time zone set +12 at the time set + 100 s", await(TimeElementCallback.class,
                callback -> control.setTimeValue(new TimeZoneSet(12, tai + 100), callback)));
        print("time zone", await(TimeElementCallback.class, callback -> control.getTimeValue(new TimeZoneGet(), callback)));
        print("TAI-UTC delta set -38 at once", await(TimeElementCallback.class,
                callback -> control.setTimeValue(new TimeTaiUtcDeltaSet(-38, tai), callback)));
        print("TAI-UTC delta", await(TimeElementCallback.class, callback -> control.getTimeValue(new TimeTaiUtcDeltaGet(), callback)));
        print("time role set RELAY", await(TimeElementCallback.class,
                callback -> control.setTimeValue(new TimeRoleSet(TimeRole.MESH_TIME_RELAY), callback)));
        print("time role", await(TimeElementCallback.class, callback -> control.getTimeValue(new TimeRoleGet(), callback)));

        SchedulerMessageFlags acknowledgedSet = new SchedulerMessageFlags();
        acknowledgedSet.setAcknowledged(true);
        SchedulerActionSet entry = with(new SchedulerActionSet(), v -> {
            v.setFlags(acknowledgedSet);
            v.setIndex(3);
            v.setYear(26);
            v.setMonths(java.util.EnumSet.of(SchedulerAction.Month.DECEMBER));
            v.setDay(24);
            v.setHour(18);
            v.setMinute(30);
            v.setSecond(0);
            v.setDaysOfWeek(java.util.EnumSet.allOf(SchedulerAction.DayOfWeek.class));
            v.setAction(SchedulerAction.Action.SCENE_RECALL);
            v.setTransitionTime(0);
            v.setScene(6);
        });
        print("scheduler entry 3 set", await(SchedulerElementCallback.class, callback -> control.setScheduleRegister(entry, callback)));
        print("scheduler entry 3", await(SchedulerElementCallback.class, callback -> control.getScheduleRegister(new SchedulerActionGet(3), callback)));
        print("scheduler", await(SchedulerElementCallback.class, callback -> control.getScheduleRegister(new SchedulerGet(), callback)));
    }

    /** The node's sensors and its light controller, through ControlElement. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void sensorsAndLightControl() {
        ControlElement control = new ControlElement(node.getElements()[0], group);
        int temperature = 0x004F;
        print("sensor descriptors", await(GetElementSensorStatusCallback.class, callback -> control.getSensorStatus(new SensorDescriptors(),
                SensorPropertiesGet.SensorPropertiesGetForDescriptor(0), callback)));
        print("sensor temperature", await(GetElementSensorStatusCallback.class, callback -> control.getSensorStatus(new SensorStatus(),
                SensorPropertiesGet.SensorPropertiesGetForSensorStatus(temperature), callback)));
        print("sensor temperature column 20", await(GetElementSensorStatusCallback.class, callback -> control.getSensorStatus(new SensorColumnStatus(),
                SensorPropertiesGet.SensorPropertiesGetForSensorColumnStatus(temperature, new byte[] {20}), callback)));
        print("sensor temperature series 10..50", await(GetElementSensorStatusCallback.class, callback -> control.getSensorStatus(new SensorSeriesStatus(),
                SensorPropertiesGet.SensorPropertiesGetForSensorSeriesStatus(temperature, new byte[] {10}, new byte[] {50}), callback)));
        SensorCadenceSet cadence = with(new SensorCadenceSet(), v -> {
            v.getSensorMessageFlags().setAcknowledgeRequired(true);
            v.setSensorPropertyID(temperature);
            v.setFastCadencePeriodDivisor(2);
            v.setStatusTriggerType(StatusTriggerType.UNITLESS);
            v.setStatusTriggerDeltaDown(new byte[] {1});
            v.setStatusTriggerDeltaUp(new byte[] {2});
            v.setStatusMinInterval(3);
            v.setFastCadenceLow(new byte[] {40});
            v.setFastCadenceHigh(new byte[] {60});
        });
        print("sensor temperature cadence set", await(SetElementSensorStatusCallback.class, callback -> control.setSensorSetupValue(cadence, callback)));
        print("sensor temperature cadence", await(GetElementSensorStatusCallback.class, callback -> control.getSensorStatus(new SensorCadenceStatus(),
                SensorPropertiesGet.SensorPropertiesGetForSensorCadenceStatus(temperature), callback)));
        print("sensor temperature settings", await(GetElementSensorStatusCallback.class, callback -> control.getSensorStatus(new SensorSettingsStatus(),
                SensorPropertiesGet.SensorPropertiesGetForSensorSettingsStatus(temperature), callback)));
        SensorSettingSet setting = with(new SensorSettingSet(), v -> {
            v.getSensorMessageFlags().setAcknowledgeRequired(true);
            v.setSensorPropertyID(temperature);
            v.setSettingPropertyID(0x0001);
            v.setSettingRaw(new byte[] {9});
        });
        print("sensor temperature setting 1 set 9", await(SetElementSensorStatusCallback.class, callback -> control.setSensorSetupValue(setting, callback)));
        print("sensor temperature setting 1", await(GetElementSensorStatusCallback.class, callback -> control.getSensorStatus(new SensorSettingStatus(),
                SensorPropertiesGet.SensorPropertiesGetForSensorSettingStatus(temperature, 0x0001), callback)));

        LightControlMessageFlags acknowledged = LightControlMessageFlags.withAcknowledged(true);
        print("LC mode set ON", await(LightControlElementCallback.class, callback ->
                control.setLightControlValue(new LightControlModeSet(LightControlMode.ON, acknowledged), callback)));
        print("LC mode", await(LightControlElementCallback.class, callback -> control.getLightControlValue(new LightControlModeGet(), callback)));
        print("LC occupancy mode set OFF", await(LightControlElementCallback.class, callback ->
                control.setLightControlValue(new LightControlOccupancyModeSet(LightControlOccupancyMode.OFF, acknowledged), callback)));
        print("LC occupancy mode", await(LightControlElementCallback.class, callback ->
                control.getLightControlValue(new LightControlOccupancyModeGet(), callback)));
        print("LC property lightness on set 0x9000", await(LightControlElementCallback.class, callback ->
                control.setLightControlValue(new LightControlPropertySet(0x002E, new byte[] {0x00, (byte) 0x90}, acknowledged), callback)));
        print("LC property lightness on", await(LightControlElementCallback.class, callback ->
                control.getLightControlValue(new LightControlPropertyGet(0x002E), callback)));
        print("LC light on", await(LightControlElementCallback.class, callback ->
                control.setLightControlValue(new LightControlLightOnOffSet(LightControlLightOnOff.values()[1], 3, acknowledged), callback)));
        print("LC light on/off", await(LightControlElementCallback.class, callback ->
                control.getLightControlValue(new LightControlLightOnOffGet(), callback)));
        get("light lightness", new LightingLightnessActual());
    }

    /** Vendor messages to the node's vendor model; the model's answers and publications come back to the local vendor model. */
    public void vendorMessages() throws Exception {
        List<String> heard = new ArrayList<>();
        LocalVendorRegistrator registrator = new LocalVendorRegistrator(new LocalVendorModel(COMPANY, VENDOR_MODEL));
        registrator.registerSettings(new LocalVendorSettings(new byte[] {0x01},
                (model, source, destination, appKeyIndex, opCode, parameters, ttl) -> heard.add(String.format("from 0x%04x to 0x%04x: %s %s",
                        source, destination, describe(opCode, 0), describe(parameters, 0)))));
        PublicationSettings publication = new PublicationSettings(group);
        publication.setTtl(5);
        print("vendor model publication set to the group", await(PublicationSettingsCallback.class,
                callback -> new SubscriptionControl(vendorModel()).setPublicationSettings(publication, callback)));
        VendorModelNotifications notifications = new VendorModelNotifications(group);
        attempt("vendor notifications from the group", () -> {
            notifications.signUpForNotifications(vendorModel());
            return "signed up";
        });
        ControlElement control = new ControlElement(node.getElements()[0], group);
        print("vendor message 0x01 0a0b with reply", await(SetVendorElementStatusCallback.class, callback ->
                control.setStatus(new LsTL1CmdVendorModel((byte) 0x01, new byte[] {0x0A, 0x0B}, ControlValueSetVendorModel.FLAGS.REPLY), callback)));
        DartSide.pump(200);
        print("vendor messages heard", heard);
        attempt("vendor notifications off", () -> {
            notifications.signOutFromNotifications(vendorModel());
            return "signed out";
        });
        heard.clear();
        print("vendor model subscription add group", await(SubscriptionSettingsCallback.class,
                callback -> new SubscriptionControl(vendorModel()).addSubscriptionSettings(new SubscriptionSettings(group), callback)));
        print("group vendor message 0x01 0c", await(SetVendorGroupStatusCallback.class, callback ->
                new ControlGroup(group).setStatus(new LsTL1CmdVendorModel((byte) 0x01, new byte[] {0x0C}, ControlValueSetVendorModel.FLAGS.REPLY), callback)));
        DartSide.pump(200);
        print("vendor messages heard", heard);
        registrator.unregister();
    }

    /** The IV index (update in test mode, recovery when a node is far ahead) and a key refresh of the subnet's keys. */
    public void ivIndexAndKeyRefresh() throws Exception {
        IvIndexControl iv = new IvIndexControl();
        List<String> events = new ArrayList<>();
        iv.setUpdateHandler((ivIndex, state) -> events.add("update " + ivIndex + " " + state));
        iv.setRecoveryNeededHandler((network, local) -> events.add("recovery needed: network " + network + ", local " + local));
        attempt("IV index", iv::getValue);
        attempt("IV update test mode on, update", () -> {
            iv.setUpdateTestModeEnabled(true);
            iv.requestUpdate();
            return iv.getValue();
        });
        DartSide.pump(100);
        attempt("IV update again, test mode off", () -> {
            iv.setUpdateTestModeEnabled(false);
            iv.requestUpdate();
            iv.requestUpdate();
            return iv.getValue();
        });
        // The lamp has been in a network whose IV index is far ahead; its beacon tells on the next proxy connection.
        MeshLamp.inRange().get(0).node.ivIndex = iv.getValue() + 5;
        reconnectProxy();
        attempt("IV recovery mode", iv::isRecoveryModeEnabled);
        attempt("IV recovery mode on", () -> {
            iv.setRecoveryModeEnabled(true);
            return iv.isRecoveryModeEnabled();
        });
        reconnectProxy();
        attempt("IV index", iv::getValue);
        print("IV events", events);

        attempt("keys", () -> new ExportKeys(mesh.getNetworks()).export());
        KeyRefresh refresh = new KeyRefresh.Builder(subnet, new KeyRefreshCallback() {
            @Override
            public void success() {
                print("key refresh", "success");
            }

            @Override
            public void error(ErrorType error) {
                print("key refresh", "error " + error);
            }
        }).setGroups(subnet.getGroups()).setBlacklist(new java.util.HashSet<>()).build();
        refresh.start();
        DartSide.pump(300);
        attempt("keys after the refresh", () -> new ExportKeys(mesh.getNetworks()).export());
        // The lamp advertises its identity under the new network key: the proxy is found anew.
        reconnectProxy();
        set("generic on/off set OFF with the new keys", with(new GenericOnOff(), v -> v.setState(GenericOnOff.STATE.OFF)));
    }

    public void reconnectProxy() {
        print("proxy disconnect", await(DisconnectionCallback.class, proxy::disconnect));
        device = new BluetoothConnectableDevice(RuntimeEnvironment.getApplication(), scan(), null, null, null);
        proxy = new ProxyConnection(device);
        print("proxy connection", await(ConnectionCallback.class, proxy::connectToProxy));
    }

    /** Errors the library reports: a model the element lacks in the group, a group address out of range, a node that does not answer. */
    public void errors() {
        Group empty = (Group) attempt("group without models", () -> subnet.createGroup("Empty", null, null));
        ControlElement control = new ControlElement(node.getElements()[0], empty);
        print("scene get through a group without the scene model", await(SceneElementCallback.class,
                callback -> control.getSceneValue(new SceneGet(), callback)));
        attempt("group at 0x1234", () -> subnet.createGroup("Wrong", null, 0x1234));
        print("generic on/off with the key of a group the node is not in", await(GetElementStatusCallback.class,
                callback -> control.getStatus(new GenericOnOff(), callback)));
        print("default TTL set 1 (the node ignores it)", await(DefaultTtlCallback.class, callback -> new ConfigurationControl(node).setDefaultTtl(1, callback)));
    }

    /** The proxy's filter; the node's factory reset; the database cleared. */
    public void proxyFilterAndReset() {
        ProxyControl filter = new ProxyControl(proxy);
        print("proxy filter type accept list", await(SetFilterTypeCallback.class, callback -> filter.setFilterType(FilterType.ACCEPT_LIST, callback)));
        print("proxy filter accept 0x0001", await(ProxyCallback.class, callback -> filter.accept(0x0001, callback)));
        print("proxy filter accept the group", await(ProxyCallback.class, callback -> filter.accept(group.getAddress(), callback)));
        print("proxy filter reject the group", await(ProxyCallback.class, callback -> filter.reject(group.getAddress(), callback)));
        print("proxy filter status", await(GetFilterStatusCallback.class, filter::getFilterStatus));
        print("factory reset", await(FactoryResetCallback.class, callback -> new ConfigurationControl(node).factoryReset(callback)));
        attempt("lamp provisioned", () -> MeshLamp.inRange().get(0).node.isProvisioned());
        mesh.clearDatabase();
        attempt("networks after clearing the database", () -> mesh.getNetworks());
    }

    static VendorRegistrationSettings opcodes(int... opcodes) {
        VendorRegistrationSettings settings = new VendorRegistrationSettings();
        byte[] bytes = new byte[opcodes.length];
        for (int i = 0; i < opcodes.length; i++) {
            bytes[i] = (byte) opcodes[i];
        }
        settings.setOpCodes(bytes);
        return settings;
    }

    /** The lamp's present advertisement, as a scan of the phone receives it. */
    static ScanResult scan() {
        List<ScanResult> results = new ArrayList<>();
        ScanCallback callback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (LAMP.equals(result.getDevice().getAddress())) {
                    results.add(result);
                }
            }
        };
        BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().startScan(callback);
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner().stopScan(callback);
        return results.get(results.size() - 1);
    }
}
