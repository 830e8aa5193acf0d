/*
 * Implements the BluetoothMesh entry point. It keeps one process-wide instance, builds the
 * database and the low-level Mesh stack, and passes network, sequence-number and proxy-connection
 * calls to helper classes. init must run before the other methods. It loads the database, creates
 * the Mesh with the database storage callback and applies the configured memory limits. Then it
 * runs init_mesh through MainThreadRunner inside a database transaction, and finally builds the
 * connectable-device helper and the network control that most accessors read. Active proxy
 * connections are held in a synchronized set, and each add or remove tells every network whether
 * at least one connection remains.
 */
package com.belrinor.bluetoothmesh.adk.internal;

import android.content.Context;

import com.belrinor.bluetoothmesh.adk.BluetoothMesh;
import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk.BuildConfig;
import com.belrinor.bluetoothmesh.adk.configuration.BluetoothMeshConfiguration;
import com.belrinor.bluetoothmesh.adk.configuration.BluetoothMeshConfigurationLimits;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyConnection;
import com.belrinor.bluetoothmesh.adk.data_model.network.Network;
import com.belrinor.bluetoothmesh.adk.data_model.network.NetworkCreationException;
import com.belrinor.bluetoothmesh.adk.data_model.network.NetworkDeletionException;
import com.belrinor.bluetoothmesh.adk.data_model.network.NetworkInitializeException;
import com.belrinor.bluetoothmesh.adk.internal.adapters.DeviceAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.DiagnosticEventAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.IvIndexAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.SequenceNumberAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackUtilsAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.GenericAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.light_control.LightControlAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scene.SceneAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.scheduler.SchedulerAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.sensor.SensorAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.time.TimeAdapter;
import com.belrinor.bluetoothmesh.adk.internal.configuration.ProvisionerDCD;
import com.belrinor.bluetoothmesh.adk.internal.connectable_device.ConnectableDeviceHelperImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.network.NetworkImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.network.NetworksControl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.Database;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseKeystore;
import com.belrinor.bluetoothmesh.adk.internal.message_queue.MeshMessageQueue;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk.internal.util.UuidUtils;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.MemoryConfig;
import com.belrinor.bluetoothmesh.adk_low.Mesh;
import com.belrinor.bluetoothmesh.adk_low.ProvisionerConfig;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class BluetoothMeshImpl extends BluetoothMesh {

    private static final String TAG = BluetoothMeshImpl.class.getSimpleName();
    /**
     * Shared instance, replaced by createInstance or setInstance; getInstance returns null until
     * one of them has run.
     */
    private static BluetoothMeshImpl instance;

    private final Context context;
    private final BluetoothMeshConfiguration configuration;
    private Database database;
    private Mesh mesh;
    private ConnectableDeviceHelperImpl connectableDeviceHelper;
    private final ProvisionerDCD provisionerDCD;
    /**
     * Wrapped with Collections.synchronizedSet so that single add, remove and size calls from
     * different threads do not interleave.
     */
    private Set<ProxyConnection> activeProxyConnections;
    private NetworksControl networksControl;
    private StackUtilsAdapter stackUtilsAdapter;

    /**
     * Only stores the configuration and builds the provisioner DCD from the local vendor models;
     * no database or stack work happens until init.
     */
    private BluetoothMeshImpl(Context context, BluetoothMeshConfiguration configuration) {
        this.context = context;
        this.configuration = configuration;
        this.activeProxyConnections = Collections.synchronizedSet(new HashSet<>());
        this.provisionerDCD = new ProvisionerDCD(configuration.getLocalVendorModels());

        Logger.d(TAG, "API VERSION: 3.1.4 BUILD NUMBER: "+BuildConfig.BUILD_NUMBER);
        Logger.d(TAG, "ADK VERSION: 3.1.4.0");
    }

    /**
     * Each call replaces the shared instance with a new one; the previous instance is left as it
     * was.
     */
    public static BluetoothMeshImpl createInstance(Context context, BluetoothMeshConfiguration configuration){
        instance = new BluetoothMeshImpl(context, configuration);
        return instance;
    }

    public static BluetoothMeshImpl getInstance(){
        return instance;
    }

    public static void setInstance(BluetoothMeshImpl instance){
        BluetoothMeshImpl.instance = instance;
    }

    /**
     * Order matters here. The database must exist before initMesh, because Mesh takes its storage
     * callback and initMesh loads it. stackUtilsAdapter must be set before
     * initConnectableDeviceHelper, which passes it to the helper; otherwise the helper would
     * receive null.
     */
    public void init() throws ApiException, DatabaseException {
        initDatabase();
        initMesh();

        stackUtilsAdapter = new StackUtilsAdapter();
        connectableDeviceHelper = initConnectableDeviceHelper();

        networksControl = new NetworksControl(database);

        registerDiagnosticEventListener();
    }

    void initDatabase() throws DatabaseException {
        database = new Database(context, new DatabaseKeystore());
        database.loadVersions();
    }

    void initMesh() throws ApiException {
        mesh = new Mesh(database.getStorageCallback(), new MeshMessageQueue());
        // Vendor models are registered on the stack before the limits are written and before
        // init_mesh runs.
        if(provisionerDCD != null)
            mesh.add_vendor_models(provisionerDCD.getProvisionerDCD(), provisionerDCD.getLocalVendorModels().size());
        // Limits go into the provisioner's MemoryConfig here, ahead of init_mesh further down.
        setLimits(configuration.getLimits(), mesh.getProvisionerConfig());

        // Migration runs before loadDatabase, so loading sees the data after any migration step.
        database.migrateIfNeeded();

        try {
            database.loadDatabase();
        } catch (DatabaseException e) {
            // Wrapped so initMesh throws only ApiException, the single type that clearDatabase
            // catches when it calls initMesh again.
            throw new ApiException(e);
        }
        initAdapters();

        getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
            @Override
            public void run() throws ApiException {
                database.runInTransaction(new ApiExceptionThrowingRunnable() {
                    @Override
                    public void run() throws ApiException {
                        // init_mesh runs inside database.runInTransaction, nested inside the
                        // MainThreadRunner call.
                        mesh.init_mesh();
                    }
                });
            }
        });
    }

    ConnectableDeviceHelperImpl initConnectableDeviceHelper() {
        return new ConnectableDeviceHelperImpl(stackUtilsAdapter);
    }

    /**
     * Provisioner entries are copied straight from the limits. Most stack sizes can only shrink:
     * with a default of 8 net keys and a limit of 4 networks, min gives 4. The net cache can only
     * grow: with a default of 2 and 4 networks, max gives 4.
     */
    private void setLimits(BluetoothMeshConfigurationLimits limits, ProvisionerConfig provisionerConfig){
        MemoryConfig memoryConfig = provisionerConfig.getMemoryConfig();
        memoryConfig.setProvisionerMaxDdbEntries(limits.getNodes());
        memoryConfig.setProvisionerMaxNodeNetKeys(limits.getNodeNetworks());
        memoryConfig.setProvisionerMaxNodeAppKeys(limits.getNodeGroups());

        memoryConfig.setMaxNetKeys(Math.min(memoryConfig.getMaxNetKeys(), limits.getNetworks()));
        memoryConfig.setNetCacheSize(Math.max(memoryConfig.getNetCacheSize(), limits.getNetworks()));
        memoryConfig.setMaxAppKeys(Math.min(memoryConfig.getMaxAppKeys(), limits.getGroups()));
        memoryConfig.setMaxAppBinds(Math.min(memoryConfig.getMaxAppBinds(), limits.getGroups()));
        // Replay, send and receive segment sizes are set straight from the limits, replacing the
        // defaults in either direction.
        memoryConfig.setReplaySize(limits.getRplSize());
        memoryConfig.setMaxSendSegs(limits.getSegmentedMessagesSent());
        memoryConfig.setMaxRecvSegs(limits.getSegmentedMessagesReceived());
        memoryConfig.setMaxProvisionSessions(Math.min(memoryConfig.getMaxProvisionSessions(), limits.getProvisionSessions()));
        memoryConfig.setMaxGattConnections(Math.min(memoryConfig.getMaxGattConnections(), limits.getGattConnections()));
    }

    private void initAdapters() {
        IvIndexAdapter.getInstance();
    }

    void registerDiagnosticEventListener() throws ApiException {
        DiagnosticEventAdapter.getInstance().registerListener();
    }

    /*
    Helpers
     */
    MainThreadRunner getMainThreadRunner(){
        // Returns a new runner on every call; nothing is cached.
        return new MainThreadRunner();
    }

    /*
     BluetoothMesh Implementation
     */
    @Override
    public BluetoothMeshConfiguration getBluetoothMeshConfiguration() {
        return configuration;
    }

    @Override
    public ConnectableDeviceHelperImpl getConnectableDeviceHelper() {
        return connectableDeviceHelper;
    }

    @Override
    public Network getNetwork(UUID networkUuid) {
        // Linear scan over all networks; returns null when no UUID matches.
        for(NetworkImpl network : networksControl.getNetworks()) {
            if(network.getUuid().equals(networkUuid)) {
                return network;
            }
        }
        return null;
    }

    @Override
    public Set<Network> getNetworks() {
        // Read-only view over the set from networksControl, so later changes to that set show
        // through it.
        return Collections.unmodifiableSet(networksControl.getNetworks());
    }

    @Override
    public Network createNetwork(String networkName) throws NetworkCreationException {
        // The UUID is random, so two networks created with the same name still get different
        // UUIDs.
        UUID networkUuid = UuidUtils.getRandomUUID();

        return networksControl.createNetwork(networkName, networkUuid);
    }

    @Override
    public void initializeNetwork(Network network, int networkKeyIndex, int ivIndex) throws NetworkInitializeException {
        networksControl.initializeNetwork(network, networkKeyIndex, ivIndex);
    }

    @Override
    public void removeNetwork(Network network) throws NetworkDeletionException {
        // The cast accepts only NetworkImpl; any other Network implementation causes a
        // ClassCastException.
        networksControl.removeNetwork((NetworkImpl) network);
    }

    @Override
    public void clearDatabase() {
        // Deinitializes the stack, clears stored data and rebuilds the stack with initMesh. An
        // ApiException is logged and not rethrown, so callers get no error from this method either
        // way.
        getMainThreadRunner().run(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "clearDatabase");
                try {
                    mesh.deinit_mesh();
                    database.clearDatabase();
                    initMesh();

                    // after clearing the database all registered models have to be initialized again
                    GenericAdapter.getInstance().initGenericClient();
                    SensorAdapter.getInstance().initSensorClient();
                    LightControlAdapter.getInstance().initLightControlClient();
                    SceneAdapter.getInstance().initSceneClient();
                    TimeAdapter.getInstance().initTimeClient();
                    SchedulerAdapter.getInstance().initSchedulerClient();
                    DeviceAdapter.getInstance().initDeviceClient();
                } catch (ApiException e) {
                    Logger.e(TAG, "clearDatabase: error="+e);
                }
            }
        });
    }

    @Override
    public int getSequenceNumber() throws BluetoothMeshException {
        try {
            // ApiException from the adapter is wrapped in the public BluetoothMeshException.
            return getSequenceNumberAdapter().get();
        } catch (ApiException e) {
            throw new BluetoothMeshException(e);
        }
    }

    @Override
    public void setSequenceNumber(int sequenceNumber) throws BluetoothMeshException {
        try {
            getSequenceNumberAdapter().set(sequenceNumber);
        } catch (ApiException e) {
            throw new BluetoothMeshException(e);
        }
    }

    @Override
    public int getSequenceNumberWrapCount() {
        // Unlike get and set, this call declares no checked exception and is returned unwrapped.
        return getSequenceNumberAdapter().getWrapCount();
    }

    SequenceNumberAdapter getSequenceNumberAdapter(){
        // A new adapter is created on each call.
        return new SequenceNumberAdapter();
    }

    /**
     * Save all local db
     */
    public void saveDatabaseNoException() {
        // DatabaseException is printed and swallowed, so callers cannot tell whether the save
        // succeeded.
        try {
            saveDatabase();
        } catch (DatabaseException e) {
            e.printStackTrace();
        }
    }

    public void saveDatabase() throws DatabaseException {
        Logger.d(TAG, "saveDatabase");
        // All networks are saved first. Timestamps are set only if that save returns normally,
        // because an exception skips the loop. Each network gets its own currentTimeMillis call,
        // so the values can differ slightly.
        database.saveDatabase(getNetworksImpl());

        for (NetworkImpl network : getNetworksImpl()) {
            network.setTimestamp(System.currentTimeMillis());
        }
    }

    public Set<NetworkImpl> getNetworksImpl(){
        // Returns the set from networksControl without the unmodifiable wrapper that getNetworks
        // adds.
        return networksControl.getNetworks();
    }

    public Mesh getMesh() {
        return mesh;
    }

    public Database getDatabase() {
        return database;
    }

    public void setMesh(Mesh mesh) {
        this.mesh = mesh;
    }

    /**
     * Package-private setters that replace collaborators after construction, bypassing init.
     */
    void setDatabase(Database database) {this.database = database;}

    void setNetworksControl(NetworksControl networksControl){
        this.networksControl = networksControl;
    }

    /*
    Proxy connection
     */
    public boolean isNodeConnected(NodeImpl node){
        Logger.v(TAG,"isNodeConnected");

        // Maps each active connection's device back to a node and returns true on the first match;
        // with no active connections it returns false.
        ConnectableDeviceHelperImpl connectableDeviceHelper = getConnectableDeviceHelper();
        for(ProxyConnection proxyConnection : getActiveConnections()) {
            NodeImpl activeNode = connectableDeviceHelper.findNode(proxyConnection.getConnectableDevice());
            if(activeNode != null && activeNode.equals(node)) {
                return true;
            }
        }
        return false;
    }

    public Set<ProxyConnection> getActiveConnections(){
        // Read-only view; adding and removing go through addActiveMeshConnection and
        // removeActiveMeshConnection.
        return Collections.unmodifiableSet(activeProxyConnections);
    }

    public void addActiveMeshConnection(ProxyConnection proxyConnection){
        Logger.v(TAG,"addActiveMeshConnection: "+proxyConnection);
        activeProxyConnections.add(proxyConnection);
        // Sends whether any connection exists after the add. The first connection sends true, and
        // a duplicate add leaves the set unchanged but still notifies every network.
        notifyNetworksAboutConnectionState(!activeProxyConnections.isEmpty());
    }

    private void notifyNetworksAboutConnectionState(boolean isConnected){
        // Every network is told the same state; per-network connections are not checked here.
        for(NetworkImpl network : getNetworksImpl()){
            network.handleProxyConnectionChange(isConnected);
        }
    }

    public void removeActiveMeshConnection(ProxyConnection proxyConnection){
        Logger.v(TAG,"removeActiveMeshConnection: "+proxyConnection);
        activeProxyConnections.remove(proxyConnection);
        // Removing the last connection sends false. Removing a connection that is not in the set
        // still notifies with the unchanged state.
        notifyNetworksAboutConnectionState(!activeProxyConnections.isEmpty());
    }

    public boolean openingConnectionsAllowed() {
        // Compares the active count with the configured GATT limit. With a limit of 2, one active
        // connection gives 1 < 2, so true; two give false.
        return activeProxyConnections.size()< configuration.getLimits().getGattConnections();
    }
}
