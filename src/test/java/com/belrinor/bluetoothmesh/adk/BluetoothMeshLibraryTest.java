/*
 * Exercises the Bluetooth mesh library end to end through a shared example driver. Each test
 * starts the library, usually provisions the one lamp in range, then makes library calls and
 * checks two things: the answers the library gives and the state the lamp's node itself holds
 * (relay, keys, bindings, subscriptions, IV index). Calls that answer through a callback go
 * through `await`, which hands back the first callback invocation as an `Answer` (method name plus
 * arguments), or null if none comes within its window. Time-driven work such as heartbeats, key
 * refresh and message delivery is advanced explicitly with `DartSide.pump`. Order matters: `start`
 * comes first, then `networks` fills the example's network, subnet and group fields, which
 * `provision`, `bind` and `control` all read.
 */
package com.belrinor.bluetoothmesh.adk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static standin.host.MeshLibraryExample.await;
import static standin.host.MeshLibraryExample.with;

import com.belrinor.bluetoothmesh.adk.configuration.LocalVendorModel;
import com.belrinor.bluetoothmesh.adk.configuration_control.ConfigurationControl;
import com.belrinor.bluetoothmesh.adk.configuration_control.DefaultTtlCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.FactoryResetCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatPublication;
import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatPublicationCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.ServerConfigurationControl;
import com.belrinor.bluetoothmesh.adk.configuration_control.SetNodeBehaviourCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.iv_index.IvIndexControl;
import com.belrinor.bluetoothmesh.adk.connectable_device.FilterType;
import com.belrinor.bluetoothmesh.adk.connectable_device.GetFilterStatusCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyControl;
import com.belrinor.bluetoothmesh.adk.connectable_device.SetFilterTypeCallback;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.network.Network;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.GroupAddressIncorrectException;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.GroupCreationException;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.export_data.ExportKeys;
import com.belrinor.bluetoothmesh.adk.functionality_binder.FunctionalityBinder;
import com.belrinor.bluetoothmesh.adk.functionality_binder.FunctionalityBinderCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.ControlElement;
import com.belrinor.bluetoothmesh.adk.functionality_control.GetElementSensorStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.GetElementStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.SetElementStatusCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.ControlRequestParameters;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.SensorPropertiesGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlElementCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlLightOnOff;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMode;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlLightOnOffSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlModeSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.SceneElementCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.scene.request.SceneGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.request.get.SchedulerActionGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerActionStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.scheduler.response.SchedulerElementCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.sensor.SensorStatus;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericLevel;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.GenericOnOff;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.LightingLightnessActual;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.LightningLightnessDefault;
import com.belrinor.bluetoothmesh.adk.functionality_control.specific.LightningLightnessLast;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.TimeElementCallback;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.get.TimeGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.set.TimeSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.time.status.TimeStatus;
import com.belrinor.bluetoothmesh.adk.importer.ImportException;
import com.belrinor.bluetoothmesh.adk.key_refresh.KeyRefresh;
import com.belrinor.bluetoothmesh.adk.key_refresh.KeyRefreshCallback;
import com.belrinor.bluetoothmesh.adk.node_control.NodeControl;
import com.belrinor.bluetoothmesh.adk.node_control.NodeControlCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.LocalVendorRegistrator;
import com.belrinor.bluetoothmesh.adk.notification_control.PublicationSettingsCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.SubscriptionControl;
import com.belrinor.bluetoothmesh.adk.notification_control.SubscriptionSettingsCallback;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.LocalVendorSettings;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.PublicationSettings;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.SubscriptionSettings;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.devices.mesh.MeshLamp;
import standin.host.DartSide;
import standin.host.MeshLibraryExample;
import standin.host.MeshLibraryExample.Answer;
import standin.shadows.mesh.MeshIds;
import standin.shadows.mesh.MeshNode;

/**
 * Robolectric supplies the Android application, Bluetooth adapter and main looper that the library
 * and the example driver use inside a plain JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothMeshLibraryTest {
    /**
     * Printed results go to a null stream and are discarded, so the tests inspect returned values
     * and node state instead. JUnit 4 builds a new test-class instance per test method, so every
     * test gets a fresh driver.
     */
    private final MeshLibraryExample example = new MeshLibraryExample(new PrintStream(OutputStream.nullOutputStream()));

    /** The library with a network, the lamp provisioned into its subnet and reached through its proxy; the lamp's node. */
    private MeshNode provisioned() throws Exception {
        // Brings the library up with one lamp in range and an emptied database, so no network
        // survives from an earlier test.
        example.start();
        // Creates the "Home" network with subnet "Room" and group "Hall" and stores them in the
        // driver's fields, which `provision` needs in order to provision into that subnet.
        example.networks();
        example.provision();
        // `provision` takes the first lamp in range too, so this is the same device. Its node is
        // the device-side view that the tests compare with what the library reports.
        return MeshLamp.inRange().get(0).node;
    }

    private ControlElement control(Group group) {
        // Pairs the node's first element with the given group. Requests through it only reach
        // models that have been bound to that group (see `aModelTheGroupLacksIsRefused`).
        return new ControlElement(example.node.getElements()[0], group);
    }

    private Answer bind(Group group, int... modelIds) {
        // The node is bound to the group before any of its models is bound to the group's key.
        await(NodeControlCallback.class, callback -> new NodeControl(example.node).bind(group, callback));
        // Stays null when no model IDs are given, so callers passing none get null back.
        Answer bound = null;
        for (int id : modelIds) {
            // Each binding's answer overwrites the previous one, so only the last model's outcome
            // is returned; an earlier failure goes unreported. `sigModel` gives null for an ID the
            // element lacks.
            bound = await(FunctionalityBinderCallback.class, callback -> new FunctionalityBinder(group).bindModel(example.sigModel(id), callback));
        }
        return bound;
    }

    @Test
    public void networksAndSequenceNumbers() throws Exception {
        example.start();
        BluetoothMesh mesh = example.mesh;
        Network home = mesh.createNetwork("Home");
        Network spare = mesh.createNetwork("Spare");
        assertEquals(spare, mesh.getNetwork(spare.getUuid()));
        mesh.removeNetwork(spare);
        assertEquals(1, mesh.getNetworks().size());
        // Unicast address 0x0001 for the local side, IV index 3; the next line checks that the IV
        // index took effect.
        mesh.initializeNetwork(home, 0x0001, 3);
        assertEquals(3, new IvIndexControl().getValue());

        // 0xFFFFFF is the largest 24-bit mesh sequence number. The messages that provisioning
        // sends push it past that value, so the test expects a wrap count of 1 and a restarted,
        // positive number.
        mesh.setSequenceNumber(0xFFFFFF);
        assertEquals(0xFFFFFF, mesh.getSequenceNumber());
        Subnet subnet = home.createSubnet("Room");
        // This test builds its own network instead of calling `networks()`, so it must fill the
        // driver fields that `provision` reads.
        example.network = home;
        example.subnet = subnet;
        // With a null third argument the library picks the group address itself; passing 0x1234
        // there is refused in `aGroupAddressOutOfRangeIsRefused`.
        example.group = subnet.createGroup("Hall", null, null);
        example.provision();
        assertEquals(1, mesh.getSequenceNumberWrapCount());
        assertTrue(mesh.getSequenceNumber() > 0);

        // Clearing the database is expected to drop every network, the one just provisioned
        // included.
        mesh.clearDatabase();
        assertTrue(mesh.getNetworks().isEmpty());
    }

    @Test
    public void importerBuildsANetworkAndRefusesCollidingNodes() throws Exception {
        example.start();
        UUID uuid = UUID.randomUUID();
        // Imports one network: subnet "Main", group 0xC001, scene 3 and nodes at 0x0010 and
        // 0x0012, all put into that subnet.
        MeshLibraryExample.importData(uuid, 0x0010, 0x0012).performImport();
        Network imported = example.mesh.getNetwork(uuid);
        assertEquals(2, imported.getSubnets().iterator().next().getNodes().size());
        assertEquals(3, imported.getScenes().iterator().next().getNumber());
        // Exports the keys as JSON for all networks.
        String keys = new ExportKeys(example.mesh.getNetworks()).export();
        // `bytes(0x10)` yields 0x10, 0x11, …, 0x1F, which hex-encodes to the expected string; that
        // array is the network key given at index 0. The JSON goes into the assertion message so
        // that a failure shows what was exported.
        assertTrue(keys, keys.contains("\"value\":\"101112131415161718191A1B1C1D1E1F\""));

        // Empties the database so that the second import starts with no networks.
        example.mesh.clearDatabase();
        try {
            // Both nodes are given unicast address 0x0010, so the import is expected to throw
            // `ImportException`. Reaching the next line means it did not.
            MeshLibraryExample.importData(uuid, 0x0010, 0x0010).performImport();
            throw new AssertionError("imported");
        } catch (ImportException e) {
            // After the failed import the database must still be empty, which shows that nothing
            // was left half-created.
            assertTrue(example.mesh.getNetworks().isEmpty());
        }
    }

    @Test
    public void nodeConfigurationAndTheLocalHeartbeatSubscription() throws Exception {
        MeshNode lamp = provisioned();
        ConfigurationControl control = new ConfigurationControl(example.node);
        // `args[1]` of the `DefaultTtlCallback` answer is read as the TTL the node reports back.
        assertEquals(9, await(DefaultTtlCallback.class, callback -> control.setDefaultTtl(9, callback)).args[1]);
        await(SetNodeBehaviourCallback.class, callback -> control.setRelay(true, 3, 4, callback));
        // The lamp stores relay as 1 for on, with the retransmit count (3) and interval steps (4)
        // exactly as sent.
        assertEquals(List.of(1, 3, 4), List.of(lamp.relay, lamp.relayCount, lamp.relaySteps));

        List<Integer> heard = new ArrayList<>();
        // Subscribes the local configuration server to heartbeats from the lamp's address to
        // 0x0001. The lambda records only the source address of each heartbeat heard.
        new ServerConfigurationControl().setHeartbeatSubscription(lamp.address, 0x0001, 5, (src, dst, features) -> heard.add(src));
        // Heartbeats go to 0x0001, the local address given to `initializeNetwork` by the example's
        // `networks()`. The driver's own output labels this publication as two heartbeats one
        // second apart, with the relay feature.
        HeartbeatPublication publication = new HeartbeatPublication(0x0001, 2, 1, 5, EnumSet.of(HeartbeatPublication.Feature.RELAY), 0);
        await(HeartbeatPublicationCallback.class, callback -> control.setHeartbeatPublication(publication, callback));
        // 1300 ms of pumping is expected to cover both heartbeats; a shorter pump could catch only
        // the first.
        DartSide.pump(1300);
        assertEquals(List.of(lamp.address, lamp.address), heard);
        // The local subscription counts the same two heartbeats that the handler recorded.
        assertEquals(2, new ServerConfigurationControl().getHeartbeatSubscription().getCount());

        // The answer's method name tells success apart from an error callback. After the reset the
        // lamp is no longer provisioned.
        assertEquals("success", await(FactoryResetCallback.class, control::factoryReset).method);
        assertFalse(lamp.isProvisioned());
    }

    @Test
    public void ivUpdateAndKeyRefresh() throws Exception {
        MeshNode lamp = provisioned();
        IvIndexControl iv = new IvIndexControl();
        int before = iv.getValue();
        // In test mode `requestUpdate` raises the IV index by one at once. The next assertions
        // expect the same new value both locally and on the lamp.
        iv.setUpdateTestModeEnabled(true);
        iv.requestUpdate();
        assertEquals(before + 1, iv.getValue());
        assertEquals(before + 1, lamp.ivIndex);

        // A copy of the old key is taken so that the comparison below still holds the old bytes
        // even if the lamp's array is rewritten in place.
        byte[] oldKey = lamp.netKeys.get(0).clone();
        List<String> result = new ArrayList<>();
        new KeyRefresh.Builder(example.subnet, new KeyRefreshCallback() {
            @Override
            public void success() {
                result.add("success");
            }

            @Override
            public void error(ErrorType error) {
                result.add("error " + error);
            }
        }).setGroups(example.subnet.getGroups()).setBlacklist(new HashSet<>()).build().start();
        // 300 ms lets the refresh run through its phases before the result is checked.
        DartSide.pump(300);
        assertEquals(List.of("success"), result);
        // The arrays are compared through their string forms because `assertNotEquals` on two
        // arrays compares references, not contents.
        assertNotEquals(java.util.Arrays.toString(oldKey), java.util.Arrays.toString(lamp.netKeys.get(0)));
        // The lamp's new network key must match the subnet's current key in the library.
        assertArrayEquals(lamp.netKeys.get(0), example.subnet.getNetKey().getKey());

        // the lamp's beacon tells of a network IV index far ahead: the handler gets it first, then the node's own
        List<Integer> recovery = new ArrayList<>();
        iv.setRecoveryNeededHandler((network, local) -> recovery.addAll(List.of(network, local)));
        // The lamp's index is set 5 past the local value (before + 1), that is before + 6.
        // Reconnecting the proxy lets the lamp's beacon carry that value to the library.
        lamp.ivIndex = before + 6;
        example.reconnectProxy();
        // The handler receives the network's index first, then the local one.
        assertEquals(List.of(before + 6, before + 1), recovery);
    }

    @Test
    public void aFailedKeyRefreshResumeIsReportedAndAStartThenRuns() throws Exception {
        provisioned();
        List<String> result = new ArrayList<>();
        KeyRefresh refresh = new KeyRefresh.Builder(example.subnet, new KeyRefreshCallback() {
            @Override
            public void success() {
                result.add("success");
            }

            @Override
            public void error(ErrorType error) {
                result.add("error");
            }
        }).setGroups(example.subnet.getGroups()).setBlacklist(new HashSet<>()).build();
        // `resume` is called with no refresh started, and the test expects it to be reported as an
        // error.
        refresh.resume();
        // The short pump lets that error arrive before `start`, which fixes the expected order of
        // "error" then "success".
        DartSide.pump(50);
        refresh.start();
        DartSide.pump(300);
        assertEquals(List.of("error", "success"), result);
    }

    @Test
    public void nodeControlAndBinding() throws Exception {
        MeshNode lamp = provisioned();
        Subnet garden = example.network.createSubnet("Garden");
        // The binding callback's success method is named "succeed", not "success".
        assertEquals("succeed", await(NodeControlCallback.class, callback -> new NodeControl(example.node).addTo(garden, callback)).method);
        // The lamp's network keys are keyed by key index; the new subnet's key is expected at
        // index 1.
        assertTrue(lamp.netKeys.containsKey(1));
        // 0x1000 is the SIG Generic OnOff Server model.
        Answer bound = bind(example.group, 0x1000);
        // The full answer is the failure message, so a binding error shows its arguments.
        assertEquals(bound.toString(), "succeed", bound.method);
        int appKeyIndex = example.group.getAppKey().getKeyIndex();
        // The model is bound to exactly one application key, the group's, as a set with a single
        // index.
        assertEquals(java.util.Set.of(appKeyIndex), lamp.model(lamp.address, MeshNode.SIG, 0x1000).boundAppKeys);

        await(FunctionalityBinderCallback.class, callback -> new FunctionalityBinder(example.group).unbindModel(example.sigModel(0x1000), callback));
        // Unbinding from the same group leaves the model with no bound key.
        assertTrue(lamp.model(lamp.address, MeshNode.SIG, 0x1000).boundAppKeys.isEmpty());
    }

    @Test
    public void subscriptionPublicationAndLocalVendorModels() throws Exception {
        MeshNode lamp = provisioned();
        bind(example.group, 0x1000);
        SubscriptionControl onOff = new SubscriptionControl(example.sigModel(0x1000));
        SubscriptionSettings subscribed = await(SubscriptionSettingsCallback.class,
                callback -> onOff.addSubscriptionSettings(new SubscriptionSettings(example.group), callback)).arg(SubscriptionSettings.class);
        PublicationSettings publication = new PublicationSettings(example.group);
        // The TTL of 6 is checked on the lamp's side below.
        publication.setTtl(6);
        PublicationSettings published = await(PublicationSettingsCallback.class,
                callback -> onOff.setPublicationSettings(publication, callback)).arg(PublicationSettings.class);
        // the answers name the group that the node reports
        assertEquals(example.group, subscribed.getGroup());
        assertEquals(example.group, published.getGroup());
        MeshNode.ModelState server = lamp.model(lamp.address, MeshNode.SIG, 0x1000);
        // Only the group's address is subscribed so far.
        assertEquals(List.of(example.group.getAddress()), server.subscriptions);
        byte[] label = new byte[16];
        // A 16-byte virtual label. The node subscribes to the virtual address derived from it,
        // which `MeshIds.virtualAddress` computes for the check.
        label[0] = 0x40;
        await(SubscriptionSettingsCallback.class, callback -> onOff.addSubscriptionSettings(new SubscriptionSettings(label), callback));
        // Subscriptions keep their order of addition: the group first, then the virtual address.
        assertEquals(List.of(example.group.getAddress(), MeshIds.virtualAddress(label)), server.subscriptions);
        // On the lamp, `publication[0]` holds the publish address and `publication[2]` the TTL.
        assertEquals(List.of(example.group.getAddress(), 6), List.of(server.publication[0], server.publication[2]));

        LocalVendorRegistrator registrator = new LocalVendorRegistrator(new LocalVendorModel(0x1111, 0x1001));
        // Registers the local vendor model with opcode 0x01 and a handler that ignores every
        // message. Only the registered flag is checked here.
        registrator.registerSettings(new LocalVendorSettings(new byte[] {1}, (model, source, destination, appKeyIndex, opCode, parameters, ttl) -> { }));
        assertTrue(registrator.isRegistered());
        registrator.unregister();
        assertFalse(registrator.isRegistered());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void functionalityControlKeepsAndComputesStates() throws Exception {
        provisioned();
        // Binds every model that the later status, scene, time, scheduler, sensor and
        // light-control requests reach.
        bind(example.group, 0x1000, 0x1002, 0x1200, 0x1201, 0x1203, 0x1204, 0x1206, 0x1207, 0x1100, 0x1101, 0x1300, 0x130F, 0x1310);
        ControlElement control = control(example.group);
        // `set` sends an acknowledged set through the group and waits for its answer, so ON is in
        // place before the get.
        example.set("on", with(new GenericOnOff(), v -> v.setState(GenericOnOff.STATE.ON)));
        Answer onOff = await(GetElementStatusCallback.class, callback -> control.getStatus(new GenericOnOff(), callback));
        assertEquals(GenericOnOff.STATE.ON, onOff.arg(GenericOnOff.class).getState());

        // This sets the level to 1200 and stores scene 5, sets the level to -5000, then recalls
        // scene 5. That leaves the level at 1200. It also sets the clock and puts scheduler entry
        // 3 at 18:30 recalling scene 6.
        example.scenesTimeAndScheduler();
        Answer level = await(GetElementStatusCallback.class, callback -> control.getStatus(new GenericLevel(), callback));
        assertEquals(1200, (int) level.arg(GenericLevel.class).getLevel());
        TimeStatus time = await(TimeElementCallback.class, callback -> control.getTimeValue(new TimeGet(), callback)).arg(TimeStatus.class);
        // The clock was set to 0x2A1B3C4D5 TAI seconds and then pumped for 1100 ms, so a read
        // afterwards must be past that value.
        assertTrue(time.getTaiSeconds() > 0x2A1B3C4D5L);
        SchedulerActionStatus entry = await(SchedulerElementCallback.class,
                callback -> control.getScheduleRegister(new SchedulerActionGet(3), callback)).arg(SchedulerActionStatus.class);
        assertEquals(List.of(18, 30, 6), List.of(entry.getHour(), entry.getMinute(), entry.getScene()));

        SensorStatus temperature = await(GetElementSensorStatusCallback.class, callback -> control.getSensorStatus(new SensorStatus(),
                SensorPropertiesGet.SensorPropertiesGetForSensorStatus(0x004F), callback)).arg(SensorStatus.class);
        // The raw sensor data is compared byte for byte as the lamp reports it.
        assertArrayEquals(new byte[] {(byte) 0xE0, 0x09, 45}, temperature.getData());
        // Acknowledged, so each light-control call below waits for the lamp's status.
        LightControlMessageFlags acknowledged = LightControlMessageFlags.withAcknowledged(true);
        await(LightControlElementCallback.class, callback -> control.setLightControlValue(new LightControlModeSet(LightControlMode.ON, acknowledged), callback));
        await(LightControlElementCallback.class, callback -> control.setLightControlValue(
                new LightControlLightOnOffSet(LightControlLightOnOff.NOT_OFF_AND_NOT_STANDBY, 1, acknowledged), callback));
        Answer lightness = await(GetElementStatusCallback.class, callback -> control.getStatus(new LightingLightnessActual(), callback));
        // Lightness is a 16-bit unsigned value, so 0xFFFF is its highest level. The test expects
        // it after the light controller is switched on.
        assertEquals(0xFFFF, (int) lightness.arg(LightingLightnessActual.class).getLightness());
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void lightnessDefaultAndLastAreReadUnsigned() throws Exception {
        provisioned();
        bind(example.group, 0x1300, 0x1301);
        ControlElement control = control(example.group);
        // 0xC000 is 49152, above Short.MAX_VALUE. Read as a signed 16-bit value it would come back
        // as -16384.
        example.set("default", with(new LightningLightnessDefault(), v -> v.setLightness(0xC000)));
        Answer byDefault = await(GetElementStatusCallback.class, callback -> control.getStatus(new LightningLightnessDefault(), callback));
        Answer last = await(GetElementStatusCallback.class, callback -> control.getStatus(new LightningLightnessLast(), callback));
        // Both values are checked as unsigned: 0xC000 rather than -16384, and 0xFFFF rather than
        // -1.
        assertEquals(List.of(0xC000, 0xFFFF), List.of(byDefault.arg(LightningLightnessDefault.class).getLightness(),
                last.arg(LightningLightnessLast.class).getLightness()));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void anUnacknowledgedSetIsAnsweredOnce() throws Exception {
        provisioned();
        bind(example.group, 0x1000);
        ControlElement control = control(example.group);
        List<String> answers = new ArrayList<>();
        // `ControlRequestParameters(false)` makes an unacknowledged set. The callback records each
        // answer so that a second one would show up.
        control.setStatus(with(new GenericOnOff(), v -> v.setState(GenericOnOff.STATE.ON)), new ControlRequestParameters(false),
                new SetElementStatusCallback<GenericOnOff>() {
                    @Override
                    public void success(Element element, Group group, GenericOnOff status) {
                        answers.add("success");
                    }

                    @Override
                    public void error(Element element, Group group, ErrorType errorType) {
                        answers.add("error");
                    }
                });
        // The get makes the lamp send an on/off status. That status must not reach the earlier
        // set's callback again.
        await(GetElementStatusCallback.class, callback -> control.getStatus(new GenericOnOff(), callback));
        // An extra pump gives any late duplicate answer time to arrive before the count is
        // checked.
        DartSide.pump(50);
        assertEquals(List.of("success"), answers);
    }

    @Test
    public void provisioningWithOobSetsTheAddressAndTheProxyFilters() throws Exception {
        MeshNode lamp = provisioned();
        // 0x0020 is the address that `provision` asks for through `NodeProperties`; the lamp and
        // the library must agree on it.
        assertEquals(0x0020, lamp.address);
        assertEquals(0x0020, (int) example.node.getPrimaryElementAddress());
        // The primary element reports location 0.
        assertEquals(0, (int) example.node.getElements()[0].getLocation());

        ProxyControl filter = new ProxyControl(example.proxy);
        await(SetFilterTypeCallback.class, callback -> filter.setFilterType(FilterType.ACCEPT_LIST, callback));
        await(ProxyCallback.class, callback -> filter.accept(0x0001, callback));
        // `args[1]` of the filter status is read as the number of addresses in the proxy's filter
        // list.
        int accepted = (int) await(GetFilterStatusCallback.class, filter::getFilterStatus).args[1];
        await(ProxyCallback.class, callback -> filter.reject(0x0001, callback));
        // Rejecting 0x0001 again must shrink the list by exactly one.
        assertEquals(accepted - 1, await(GetFilterStatusCallback.class, filter::getFilterStatus).args[1]);
    }

    @Test
    public void aModelTheGroupLacksIsRefused() throws Exception {
        provisioned();
        // No model is bound to the group here, so the scene request has no model to go to.
        Answer answer = await(SceneElementCallback.class, callback -> control(example.group).getSceneValue(new SceneGet(), callback));
        // The refusal comes as an `ErrorType` argument carrying this exact message.
        assertEquals("Can not find model", answer.arg(ErrorType.class).getMessage());
    }

    @Test
    public void aGroupAddressOutOfRangeIsRefused() throws Exception {
        example.start();
        Subnet subnet = example.mesh.createNetwork("Home").createSubnet("Room");
        try {
            // 0x1234 is a unicast address, outside the group address range (0xC000–0xFEFF), so
            // creating the group is refused.
            subnet.createGroup("Wrong", null, 0x1234);
            throw new AssertionError("created");
        } catch (GroupCreationException e) {
            // `createGroup` wraps the address error as the cause of a `GroupCreationException`.
            assertTrue(e.getCause() instanceof GroupAddressIncorrectException);
        }
    }

    @Test
    public void aPickedGroupAddressIsFreeInEverySubnetOfTheNetwork() throws Exception {
        example.start();
        Network home = example.mesh.createNetwork("Home");
        // Groups in two different subnets of one network, each with its address left to the
        // library.
        Group hall = home.createSubnet("Room").createGroup("Hall", null, null);
        Group porch = home.createSubnet("Garden").createGroup("Porch", null, null);
        // The picked addresses must differ across subnets, not just within one.
        assertNotEquals(hall.getAddress(), porch.getAddress());
    }

    @Test
    public void aNodeThatDoesNotAnswerTimesOut() throws Exception {
        provisioned();
        // The node does not answer this TTL set. If no answer came within `await`'s window, `ttl`
        // would be null and the next line would fail with a NullPointerException rather than an
        // assertion.
        Answer ttl = await(DefaultTtlCallback.class, callback -> new ConfigurationControl(example.node).setDefaultTtl(1, callback));
        assertEquals("error", ttl.method);
        Answer onOff = await(GetElementStatusCallback.class, callback -> control(example.group).getStatus(new GenericOnOff(), callback));
        // The get is expected to end in the library's TIMEOUT error type, not in a different
        // refusal.
        assertEquals(ErrorType.TYPE.TIMEOUT, onOff.arg(ErrorType.class).getType());
    }
}
