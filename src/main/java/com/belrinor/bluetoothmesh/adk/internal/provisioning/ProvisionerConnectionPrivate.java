/*
 * Provisions one unprovisioned mesh device into a subnet by running a queue of Runnable tasks held
 * in ProvisioningTasks. Each task performs one step, often asynchronous, and on success calls
 * tasks.takeNext(this) to move on; any failure goes to handleError, which clears the queue and
 * ends the run through finishProvisioning. provision rejects blocked devices, records the device
 * UUID in a static set shared by all instances, and queues the fixed steps: database check,
 * connect, session, OOB requirements and provisioning. It then queues optional steps that go
 * through a proxy connection. The static set blocks a second concurrent run for the same UUID and
 * serves as the "still running" flag checked before reporting, and invokeCallback removes the
 * entry just before telling the caller the outcome.
 */
package com.belrinor.bluetoothmesh.adk.internal.provisioning;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.ConfigurationControl;
import com.belrinor.bluetoothmesh.adk.configuration_control.GetDeviceCompositionDataCallback;
import com.belrinor.bluetoothmesh.adk.configuration_control.SetNodeBehaviourCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectableDevice;
import com.belrinor.bluetoothmesh.adk.connectable_device.ConnectionCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.DisconnectionCallback;
import com.belrinor.bluetoothmesh.adk.connectable_device.ProxyConnection;
import com.belrinor.bluetoothmesh.adk.data_model.dcd.DeviceCompositionData;
import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.adapters.provisioning.ProvisionerOOBRequirements;
import com.belrinor.bluetoothmesh.adk.internal.adapters.provisioning.ProvisioningAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.provisioning.ProvisioningOOBAdapter;
import com.belrinor.bluetoothmesh.adk.internal.connectable_device.DeviceConnectionHandler;
import com.belrinor.bluetoothmesh.adk.internal.data_model.keys.DevKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeNetKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeSecurityImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.DatabaseException;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.provisioning.NodeProperties;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisionerConfiguration;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisionerConnection;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisionerOOB;
import com.belrinor.bluetoothmesh.adk.provisioning.ProvisioningCallback;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.ProvisionerDeviceInfo;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * A fresh task queue is built for each instance, but provisioningSet is static, so runs on
 * different instances still see each other through the device UUID.
 */
public class ProvisionerConnectionPrivate
{
    protected static final String TAG = "ProvisionerConnection";
    /**
     * Keys are ByteBuffer wrappers because byte arrays compare by identity, while ByteBuffer
     * equals and hashCode use the buffer contents. Two equal UUID arrays therefore map to one
     * entry. The set is wrapped as synchronized because callbacks from different runs may touch
     * it.
     */
    private static Set<ByteBuffer> provisioningSet = Collections.synchronizedSet(new HashSet<ByteBuffer>());

    protected final SubnetImpl subnet;
    protected final ConnectableDevice connectableDevice;
    /**
     * Queue of remaining steps for the current run. It receives this instance and can be replaced
     * through setTasks.
     */
    private ProvisioningTasks tasks = new ProvisioningTasks(this);

    /**
     * A no-op default, so invokeCallback never needs a null check. It is replaced only when
     * provision receives a non-null callback that passes the blocker checks.
     */
    private ProvisioningCallback callback = new NullCallback();
    /**
     * Read from the device at the start of each provision call. Every set helper below wraps this
     * array, so it identifies the run in provisioningSet.
     */
    protected byte[] uuid;

    /**
     * Null until ProvisionDeviceTask succeeds, or set to the matching database node when
     * CheckIfNodeExistsInDatabaseTask finds one. It is the node reported on success and the target
     * of the ConfigurationControl tasks.
     */
    protected NodeImpl node;
    /**
     * Assigned by ConnectToProxyTask. disconnectOnError uses it to decide whether the proxy link
     * must be closed before reporting.
     */
    protected ProxyConnection proxyConnection;

    /**
     * Supplies the OOB requirements, the value returned by getProvisionerOOB and the security
     * level computed for the new node. It is never assigned here.
     */
    protected ProvisionerOOB oob;

    public ProvisionerConnectionPrivate(Subnet subnet, ConnectableDevice connectableDevice)
    {
        Logger.v(TAG, "ProvisionerConnection: " + connectableDevice + ", " + subnet);
        this.subnet            = (SubnetImpl) subnet;
        this.connectableDevice = connectableDevice;
    }

    /**
     * Synchronized and guarded by the set, so only the first finish of a run reports.
     * invokeCallback removes the UUID, which turns any later finish for that UUID into a no-op.
     */
    synchronized void finishProvisioning(ErrorType error)
    {
        if (!isBeingProvisioned()) return;
        if (error != null)
            disconnectOnError(error);
        else
            invokeCallback(null);
    }

    /**
     * Without a live proxy connection, it reports the error and then drops the device link. With a
     * live proxy connection, it closes the proxy first and reports from the disconnect callback,
     * so the set entry stays until that callback arrives.
     */
    void disconnectOnError(final ErrorType error)
    {
        if (proxyConnection == null || !proxyConnection.isConnected())
        {
            invokeCallback(error);
            connectableDevice.disconnect();
        }
        else //if proxy connection is active, disconnect from proxy first
            proxyConnection.disconnect(new DisconnectionCallback()
            {
                @Override
                public void success(ConnectableDevice connectableDevice)
                {
                    invokeCallback(error);
                }

                @Override
                public void error(ConnectableDevice connectableDevice, ErrorType error)
                {
                    // This parameter shadows the outer error, so this branch reports the
                    // disconnection's own error rather than the one that triggered it.
                    invokeCallback(error);
                }
            });
    }

    /**
     * The entry is removed before the callback runs, so code inside the callback can call
     * provision again for the same UUID without getting PROVISIONING_ALREADY_PENDING.
     */
    private void invokeCallback(ErrorType error) {
        removeFromProvisioningSet();
        if (error != null) callback.error(connectableDevice, subnet, error);
        else               callback.success(connectableDevice, subnet, node);
    }

    private void addToProvisioningSet() { provisioningSet.add(ByteBuffer.wrap(uuid)); }
    private void removeFromProvisioningSet() { provisioningSet.remove(ByteBuffer.wrap(uuid)); }
    private boolean isBeingProvisioned() { return provisioningSet.contains(ByteBuffer.wrap(uuid)); }

    //<editor-fold desc="public interface">
    public synchronized void provision(ProvisionerConfiguration configuration, NodeProperties nodeProperties, ProvisioningCallback callback){
        // Must be read before getProvisioningBlocker, which checks this field for null and for an
        // already pending run.
        this.uuid = connectableDevice.getUUID();
        Logger.d(TAG, "provision");
        ErrorType.TYPE error = getProvisioningBlocker();
        if (error != null)
        {
            Logger.d(TAG, "provision: " + error);
            (callback != null ? callback : this.callback).error(connectableDevice, subnet, new ErrorType(error));
            return;
        }

        if (callback != null) this.callback = callback;

        // Registered before any task starts, so isBeingProvisioned holds for the whole chain until
        // invokeCallback removes it.
        addToProvisioningSet();

        // Cleared so that a node from an earlier run on this instance cannot be reported as this
        // run's result.
        node = null;

        setupConnectableDevice(configuration);
        setupTasks(nodeProperties, configuration);
        // Starts the first queued task, passing null because no task has finished yet.
        tasks.takeNext(null);
    }

    /**
     * The checks run in a fixed order and the first match wins. A device advertising the mesh
     * proxy service gets NODE_ALREADY_PROVISIONED even if it also advertises the unprovisioned
     * service. A null UUID is only reported once both service checks pass.
     */
    private ErrorType.TYPE getProvisioningBlocker()
    {
        if (connectableDevice.hasService(ProxyConnection.MESH_PROXY_SERVICE))
            return ErrorType.TYPE.NODE_ALREADY_PROVISIONED;
        if (!isDeviceProvisionable())
            return ErrorType.TYPE.COULD_NOT_PROVISION;
        if (uuid == null)
            return ErrorType.TYPE.COULD_NOT_READ_SERVICE_DATA;
        if (isBeingProvisioned())
            return ErrorType.TYPE.PROVISIONING_ALREADY_PENDING;

        return null;
    }

    protected void setupConnectableDevice(ProvisionerConfiguration configuration) {
        // A null configuration means separate GATT connections, matching ConnectToProxyTask's use
        // of the same flag.
        if (configuration != null)
            connectableDevice.setUsingOneGattConnection(configuration.isUsingOneGattConnection());
        else
            connectableDevice.setUsingOneGattConnection(false);
    }

    protected void setupTasks(NodeProperties nodeProperties, ProvisionerConfiguration configuration)
    {
        // A default configuration supplies the retry count and decides which optional steps are
        // queued when the caller passes none.
        if (configuration == null)
            configuration = new ProvisionerConfiguration();

        setupCommonTasks(nodeProperties, configuration.getConnectionRetryCount());
        setupProvisionerConfigurationTasks(configuration);
    }

    private boolean isDeviceProvisionable() { return connectableDevice.hasService(ProvisionerConnection.MESH_UNPROVISIONED_SERVICE); }
    //</editor-fold>

    //<editor-fold desc="tasks handling">
    private void setupCommonTasks(NodeProperties nodeProperties, int connectionRetryCount)
    {
        tasks.add(new CheckIfNodeExistsInDatabaseTask());
        tasks.add(new ConnectToDeviceTask(connectionRetryCount));
        tasks.add(new CreateSessionTask(nodeProperties));
        tasks.add(new SetOOBRequirementsTask());
        tasks.add(new ProvisionDeviceTask(nodeProperties));
    }

    /**
     * Builds the optional tail of the queue. Enabling only the proxy without keeping the
     * connection gives ConnectToProxy, SetupProxy, DisconnectFromProxy. Enabling nothing but
     * keeping the connection gives just ConnectToProxy. Enabling nothing and not keeping it adds
     * no tasks, so the run ends after ProvisionDeviceTask.
     */
    private void setupProvisionerConfigurationTasks(ProvisionerConfiguration configuration)
    {
        List<Runnable> runnables = new LinkedList<>();
        if (configuration.isEnablingProxy())                        runnables.add(new SetupProxyTask());
        if (configuration.isGettingDeviceCompositionData())         runnables.add(new GetDeviceCompositionDataTask());
        if (configuration.isEnablingNodeIdentity())                 runnables.add(new SetupNodeIdentityTask());
        if (runnables.isEmpty() && !configuration.isKeepingProxyConnection()) return;

        // Inserted at the front because every configuration step talks to the node through this
        // proxy connection.
        runnables.add(0, new ConnectToProxyTask(configuration.isUsingOneGattConnection(), configuration.getConnectionRetryCount()));
        if (!configuration.isKeepingProxyConnection())          runnables.add(new DisconnectFromProxyTask());

        tasks.addAll(runnables);
    }

    class CheckIfNodeExistsInDatabaseTask implements Runnable {
        @Override
        public void run() {
            Logger.d(TAG, "checkIfNodeExistInDatabaseTask");

            // check if node exists in database
            for (Node node : subnet.getNodes()){
                if (Arrays.equals(node.getUuid(), uuid)){
                    Logger.e(TAG, "Node already in database");
                    // The existing node is stored, but the run ends through the error path, so the
                    // caller receives NODE_EXIST_IN_DATABASE rather than a success.
                    ProvisionerConnectionPrivate.this.node = (NodeImpl) node;
                    handleError(new ErrorType(ErrorType.TYPE.NODE_EXIST_IN_DATABASE));
                    return;
                }
            }
            tasks.takeNext(this);
        }
    }

    /**
     * Each retry prepends a new task with one fewer retry and advances past this one. A count of 2
     * therefore allows up to three connection attempts before the error is reported.
     */
    class ConnectToDeviceTask implements Runnable
    {
        private final int retryCount;

        ConnectToDeviceTask(int retryCount)
        {
            this.retryCount = retryCount;
        }

        @Override
        public void run()
        {
            Logger.d(TAG, "connectToDeviceTask:retryCount=" + retryCount);
            // An already connected device skips straight to the next step.
            if (connectableDevice.isConnected())
            {
                tasks.takeNext(this);
                return;
            }

            DeviceConnectionHandler deviceConnectionHandler = new DeviceConnectionHandler(connectableDevice);
            deviceConnectionHandler.connect(new DeviceConnectionHandler.DeviceConnectionHandlerListener() {
                @Override
                public void onConnected()
                {
                    Logger.d(TAG, "connectToDeviceTask onConnected");
                    tasks.takeNext(ConnectToDeviceTask.this);
                }

                @Override
                public void onError(ErrorType error)
                {
                    Logger.d(TAG, "connectToDeviceTask onError " + error);
                    if (retryCount > 0)
                    {
                        tasks.prepend(new ConnectToDeviceTask(retryCount - 1));
                        tasks.takeNext(ConnectToDeviceTask.this);
                    }
                    else
                        handleError(error);
                }

                @Override
                public void onDisconnected()
                {
                    Logger.d(TAG, "connectToDeviceTask onDisconnected");
                }
            });
            
        }
    }

    class CreateSessionTask implements Runnable
    {
        private final NodeProperties nodeProperties;

        CreateSessionTask(NodeProperties nodeProperties)
        {
            this.nodeProperties = nodeProperties;
        }

        @Override
        public void run()
        {
            Logger.d(TAG, "createSessionTask");

            // Without node properties, the attention timer passed to the session is 0.
            int attentionTimer = (nodeProperties != null) ? nodeProperties.getAttentionTimer() : 0;

            try
            {
                // The session is keyed by this subnet's network key index and the device UUID.
                ProvisioningAdapter.getInstance().createSession(
                        subnet.getNetKey().getKeyIndex(),
                        uuid,
                        attentionTimer
                );
                tasks.takeNext(this);
            }
            catch (ApiException apiException)
            {
                Logger.e(TAG, "createSessionTask " + apiException);
                handleError(new ErrorType(apiException));
            }
        }
    }

    class SetOOBRequirementsTask implements Runnable
    {
        @Override
        public void run()
        {
            Logger.d(TAG, "setOOBRequirementsTask");
            ProvisioningOOBAdapter.SetOOBRequirementsCallback callback = new ProvisioningOOBAdapter.SetOOBRequirementsCallback()
            {
                @Override
                public void success()
                {
                    Logger.d(TAG, "setOOBRequirementsTask success");
                    tasks.takeNext(SetOOBRequirementsTask.this);
                }

                @Override
                public void error(ErrorType error)
                {
                    Logger.e(TAG, "setOOBRequirementsTask error " + error);
                    handleError(error);
                }
            };

            ProvisioningOOBAdapter oobAdapter = ProvisioningOOBAdapter.getInstance();
            oobAdapter.setOOBRequirements(uuid, ProvisionerOOBRequirements.parse(oob), callback);
        }
    }

    class ProvisionDeviceTask implements Runnable
    {
        private final NodeProperties nodeProperties;

        ProvisionDeviceTask(NodeProperties nodeProperties)
        {
            this.nodeProperties = nodeProperties;
        }

        @Override
        public void run()
        {
            Logger.d(TAG, "provisionDeviceTask");
            ProvisioningAdapter.getInstance().provisionDevice(
                    connectableDevice.getGattHandle(),
                    uuid,
                    nodeProperties,
                    getDeviceProvisionerCallback(this)
            );
        }
    }

    /**
     * Receives the running task so that takeNext can be told which step finished once the
     * asynchronous result arrives.
     */
    private ProvisioningAdapter.DeviceProvisionerCallback getDeviceProvisionerCallback(final Runnable currentTask)
    {
        return new ProvisioningAdapter.DeviceProvisionerCallback()
        {
            @Override
            public void success(DevKeyImpl devKey, ProvisionerDeviceInfo provisionerDeviceInfo)
            {
                Logger.d(TAG, "provisionDeviceTask success");
                // A result that arrives after the run has already ended is dropped. No node is
                // created or stored.
                if (!isBeingProvisioned()) return;
                node = createNode(devKey, provisionerDeviceInfo);
                addNodeToMeshStructure(node);
                tasks.takeNext(currentTask);
            }

            @Override
            public void error(ErrorType error)
            {
                Logger.e(TAG, "provisionDeviceTask error " + error);
                handleError(error);
            }

            @Override
            public ProvisionerOOB getProvisionerOOB()
            {
                return oob;
            }

            private NodeImpl createNode(DevKeyImpl devKey, ProvisionerDeviceInfo provisionerDeviceInfo)
            {
                // The node takes its name from the device and carries the UUID, subnet and device
                // key. Its primary element address comes from the provisioning result, and it gets
                // the subnet's network key, a security level derived from oob and a cleared
                // blacklist flag.
                NodeImpl          node         = new NodeImpl(connectableDevice.getName(), uuid, subnet, devKey);
                NodeSecurityImpl  nodeSecurity = node.getNodeSecurity();

                node.setPrimaryElementAddress(provisionerDeviceInfo.getMeshAddress());

                nodeSecurity.getNetKeysImpl().add(new NodeNetKeyImpl(subnet.getNetKey()));
                nodeSecurity.setSecurity(OOBHelper.calculateSecurity(oob));
                nodeSecurity.setBlacklisted(false);
                return node;
            }

            private void addNodeToMeshStructure(NodeImpl node)
            {
                try
                {
                    // The node is added to the subnet's list and then to the network. A
                    // DatabaseException is only printed, and the chain still continues to the next
                    // task.
                    subnet.getNodesImpl().add(node);
                    subnet.getNetworkImpl().addNode(node);
                }
                catch (DatabaseException e)
                {
                    e.printStackTrace();
                }
            }
        };
    }

    class ConnectToProxyTask implements Runnable
    {
        private final boolean isUsingOneGattConnection;
        private final int retryCount;
        /**
         * Only these two connection failures are retried. Any other error type, or a retry count
         * of 0, fails the run immediately.
         */
        private final Set<ErrorType.TYPE> connectionErrorTypes;

        ConnectToProxyTask(boolean isUsingOneGattConnection, int retryCount)
        {
            this.isUsingOneGattConnection = isUsingOneGattConnection;
            this.retryCount               = retryCount;
            Set<ErrorType.TYPE> tempSet = new HashSet<>();
            tempSet.add(ErrorType.TYPE.COULD_NOT_CONNECT_TO_DEVICE);
            tempSet.add(ErrorType.TYPE.COULD_NOT_REFRESH_BLUETOOTH_DEVICE);
            this.connectionErrorTypes = Collections.unmodifiableSet(tempSet);
        }

        @Override
        public void run()
        {
            Logger.d(TAG, "connectToProxyTask:retryCount=" + retryCount);
            proxyConnection = new ProxyConnection(connectableDevice);
            // The negated one-GATT-connection flag is what is passed to connectToProxy.
            proxyConnection.connectToProxy(!isUsingOneGattConnection, new ConnectionCallback()
            {
                @Override
                public void success(ConnectableDevice connectableDevice)
                {
                    Logger.d(TAG, "connectToProxyTask success");
                    tasks.takeNext(ConnectToProxyTask.this);
                }

                @Override
                public void error(ConnectableDevice connectableDevice, ErrorType error)
                {
                    Logger.e(TAG, "connectToProxyTask error " + error);
                    if (retryCount > 0 && connectionErrorTypes.contains(error.getType()))
                        retry();
                    else
                        handleError(error);
                }

                private void retry()
                {
                    tasks.prepend(new ConnectToProxyTask(isUsingOneGattConnection, retryCount - 1));
                    tasks.takeNext(ConnectToProxyTask.this);
                }
            });
        }
    }

    class SetupProxyTask implements Runnable
    {
        @Override
        public void run()
        {
            Logger.d(TAG, "setupProxyTask");
            // The returned status is logged but not checked, so the chain continues whatever
            // status the node reports.
            new ConfigurationControl(node).setProxy(true, new SetNodeBehaviourCallback()
            {
                @Override
                public void success(Node node, boolean status)
                {
                    Logger.d(TAG, "setupProxyTask success: " + status);
                    tasks.takeNext(SetupProxyTask.this);
                }

                @Override
                public void error(Node node, ErrorType error)
                {
                    Logger.e(TAG, "setupProxyTask error: " + error);
                    handleError(error);
                }
            });
        }
    }

    class GetDeviceCompositionDataTask implements Runnable
    {
        @Override
        public void run()
        {
            Logger.d(TAG, "setupNodeTask");
            // Requests composition data page 0 from the new node. Success advances only while the
            // run is still registered.
            new ConfigurationControl(node).getDeviceCompositionData(0, new GetDeviceCompositionDataCallback()
            {
                @Override
                public void success(Node node, DeviceCompositionData data, Element[] modifiedElements)
                {
                    Logger.d(TAG, "setupNodeTask success");
                    if (!isBeingProvisioned()) return;
                    tasks.takeNext(GetDeviceCompositionDataTask.this);
                }

                @Override
                public void error(Node node, ErrorType error)
                {
                    Logger.e(TAG, "setupNodeTask error: " + error);
                    handleError(error);
                }
            });
        }
    }

    class SetupNodeIdentityTask implements Runnable
    {
        @Override
        public void run()
        {
            Logger.d(TAG, "setupNodeIdentityTask");
            // Enables node identity for this subnet. As with the proxy step, the status is logged
            // only.
            new ConfigurationControl(node).setNodeIdentity(true, subnet, new SetNodeBehaviourCallback()
            {
                @Override
                public void success(Node node, boolean status)
                {
                    Logger.d(TAG, "setupNodeIdentityTask success: " + status);
                    tasks.takeNext(SetupNodeIdentityTask.this);
                }

                @Override
                public void error(Node node, ErrorType error)
                {
                    Logger.e(TAG, "setupNodeIdentityTask error: " + error);
                    handleError(error);
                }
            });
        }
    }

    class DisconnectFromProxyTask implements Runnable
    {
        @Override
        public void run()
        {
            Logger.d(TAG, "disconnectFromProxyTask");
            // proxyConnection is always set here, because this task is only queued after a
            // ConnectToProxyTask placed at the front of the same tail.
            proxyConnection.disconnect(new DisconnectionCallback()
            {
                @Override
                public void success(ConnectableDevice connectableDevice)
                {
                    Logger.d(TAG, "disconnectFromProxyTask success");
                    tasks.takeNext(DisconnectFromProxyTask.this);
                }

                @Override
                public void error(ConnectableDevice connectableDevice, ErrorType error)
                {
                    Logger.e(TAG, "disconnectFromProxyTask error " + error);
                    handleError(error);
                }
            });
        }
    }

    private void handleError(ErrorType error)
    {
        // Clearing comes first so that no queued step runs after a failure has been reported.
        tasks.clear();
        finishProvisioning(error);
    }

    void handleTasksFinished() {
        Logger.d(TAG, "provisioning completed");
        // A null error routes finishProvisioning to the success report with the current node.
        finishProvisioning(null);
    }
    //</editor-fold>
    //<editor-fold desc="getters/setters">
    boolean isProvisioning() { return isBeingProvisioned();}

    /**
     * Removes only this instance's UUID from the shared set. Entries for other runs are left in
     * place.
     */
    void resetStatics() {
        removeFromProvisioningSet();
    }

    /**
     * Replaces the queue that the task classes and handleError use. This should be set before
     * provision, which fills and starts it.
     */
    void setTasks(ProvisioningTasks provisioningTasks){
        tasks = provisioningTasks;
    }

    void setProxyConnection(ProxyConnection proxyConnection){
        this.proxyConnection = proxyConnection;
    }

    void setNode(NodeImpl node){
        this.node = node;
    }
    //</editor-fold>
    private static class NullCallback implements ProvisioningCallback
    {
        @Override
        public void success(ConnectableDevice connectableDevice, Subnet subnet, Node node)
        {
        }

        @Override
        public void error(ConnectableDevice connectableDevice, Subnet subnet, ErrorType error)
        {
        }
    }

}
