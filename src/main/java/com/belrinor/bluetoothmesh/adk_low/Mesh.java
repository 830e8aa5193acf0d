/*
 * Entry point for the stack. It holds one shared pool, proxy, provisioner, stack, configuration
 * client and vendor client, plus the provisioner config, and builds callback-bound clients on
 * request. Callers use it in order: construct it to register the storage and message queue
 * callbacks, call add_vendor_models to build the composition bytes, call init_mesh to start native
 * code, and finally call deinit_mesh. The node handle links init_mesh to deinit_mesh.
 */
package com.belrinor.bluetoothmesh.adk_low;

import android.util.Log;

public class Mesh {

    public static final String TAG = String.format("BTMeshLow(%s)", "3.1.4.0");
    private static final int UINT16_MAX = 0xffff;
    private byte[] meshDCD;
    private final Pool pool = new Pool();
    private final Proxy proxy = new Proxy();
    private final Provisioner provisioner = new Provisioner();
    private final Stack stack = new Stack();
    private final ConfigurationClient configurationClient = new ConfigurationClient();
    private final VendorClient vendorClient = new VendorClient();
    /**
     * Holds 0 until init_mesh stores the handle returned by mesh_provisioner_init; deinit_mesh
     * passes that handle back.
     */
    private int node_handle;
    private final ProvisionerConfig provisionerConfig = new ProvisionerConfig();

    /**
     * Both callbacks go into static holders, so constructing a later Mesh replaces them for every
     * instance.
     */
    public Mesh(StorageCallback storageCallback, MessageQueueCallback messageQueueCallback) {
        StorageCallbackNative.setStorageCallback(storageCallback);
        MessageQueueCallbackNative.setMessageQueueCallback(messageQueueCallback);
        Log.d(TAG, "API VERSION: 3.1.4 BUILD NUMBER: " + BuildConfig.BUILD_NUMBER);
    }

    /**
     * With null or empty vendorModels, amountOfElements is ignored and the element count byte
     * becomes 1. Otherwise vendorModels is appended after the base bytes, so the result length is
     * the base length plus vendorModels.length.
     */
    public void add_vendor_models(byte[] vendorModels, int amountOfElements) {
        if(vendorModels == null || vendorModels.length == 0) {
            meshDCD = createMeshDCD(0);
            return;
        }
        byte[] onlyMeshDcd = createMeshDCD(amountOfElements);
        meshDCD = new byte[onlyMeshDcd.length + vendorModels.length];

        System.arraycopy(onlyMeshDcd, 0, meshDCD, 0, onlyMeshDcd.length);
        System.arraycopy(vendorModels, 0, meshDCD, onlyMeshDcd.length, vendorModels.length);
    }

    /**
     * meshDCD is handed over unchanged, so add_vendor_models has to run first; otherwise this
     * field is still null. The loadLibrary call has to come before the first native call below.
     */
    public void init_mesh() throws ApiException {
        System.loadLibrary("ble_mesh_lib");
        MeshNative.init_mesh_dcd(meshDCD);
        // initialize bgbuf based apis
        pool.bg_pool_init(pool.bg_pool_object_max());
        // Sets up the bgbuf pool with the size reported by native code, an item limit of
        // UINT16_MAX (65535) and alignment 0; bgbuf_init comes only after this.
        pool.bg_pool_init_pool(pool.bg_pool_object_bgbuf(), pool.bg_pool_bgbuf_sz(), UINT16_MAX, 0);
        pool.bgbuf_init();
        // initialize proxy
        proxy.mesh_proxy_gatt_client_init();
        proxy.mesh_proxy_gatt_server_init();

        // initialize provisioner
        node_handle = provisioner.mesh_provisioner_init(getProvisionerConfig());
    }

    /**
     * Tears down the GATT client proxy, then the provisioner identified by the handle saved in
     * init_mesh.
     */
    public void deinit_mesh() throws ApiException {
        proxy.mesh_proxy_gatt_client_deinit();
        provisioner.mesh_provisioner_deinit(node_handle);
    }

    public Pool getPool() {
        return pool;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public Stack getStack() {
        return stack;
    }

    public Provisioner getProvisioner() {
        return provisioner;
    }

    public ConfigurationClient getConfigurationClient() {
        return configurationClient;
    }

    /**
     * Each create method returns a new object bound to the given callback, whereas the get methods
     * return the single instances Mesh holds.
     */
    public ConfigurationServer createConfigurationServer(ConfigurationServerCallback callback) {
        return new ConfigurationServer(callback);
    }

    public VendorClient getVendorClient() {
        return vendorClient;
    }

    public DeviceProvisioner createDeviceProvisioner(DeviceProvisionerCallback callback) {
        return new DeviceProvisioner(callback);
    }

    public Connection createConnection(ConnectionCallback callback) {
        return new Connection(callback);
    }

    public Generic createGeneric(GenericCallback callback) {
        return new Generic(callback);
    }

    public SensorClient createSensorClient(SensorCallback callback) {
        return new SensorClient(callback);
    }

    public TimeClient createTimeClient(TimeCallback callback) {
        return new TimeClient(callback);
    }

    public LightControlClient createLightControlClient(LightControlCallback callback) {
        return new LightControlClient(callback);
    }

    public SchedulerClient createSchedulerClient(SchedulerCallback callback) {
        return new SchedulerClient(callback);
    }

    public SceneClient createSceneClient(SceneCallback callback) {
        return new SceneClient(callback);
    }

    public DeviceClient createDeviceClient(DeviceCallback callback) {
        return new DeviceClient(callback);
    }

    public ProvisionerConfig getProvisionerConfig() {
        return provisionerConfig;
    }

    // fixed device composition data; only the replay cache size and element count vary
    private byte[] createMeshDCD(int amountOfDefaultElements) {
        // Reads the replay size when the array is built and writes it low byte first: 300 gives
        // 44, 1. The element byte is the argument plus one, so 255 wraps to 0.
        int replaySize =getProvisionerConfig().getMemoryConfig().getReplaySize();
        return new byte[]{-1, 2, -80, -16, 52, 18, (byte) replaySize, (byte) (replaySize >> 8), // replay cache size, little endian
                1, 0, 0, 0, 21, (byte) (amountOfDefaultElements + 1), 0, 0, // element count
                1, 0,
                2, 0,
                3, 0,
                1, 0x10, 3, 0x10, 5, 0x10, 8, 0x10, 11, 0x10, 13, 0x10, 16, 0x10, 0x15, 0x10,
                2, 0x11, 2, 0x12, 5, 0x12, 8, 0x12,
                2, 0x13, 5, 0x13, 9, 0x13, 14, 0x13, 17, 0x13,
                -1, 2, -51, -85
        };
    }
}
