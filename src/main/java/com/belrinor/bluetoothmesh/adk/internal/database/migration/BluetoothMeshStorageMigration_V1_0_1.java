/*
 * Upgrades mesh storage from version 1.0.0 to 1.0.1 by rewriting the transmit settings of every
 * node and the publish retransmit settings of every SIG and vendor model into new values. Each
 * setting is replaced by a new object computed from the old one, and null settings are skipped.
 * DatabaseMigrator picks this step only while the stored version is 1.0.0, which keeps the
 * arithmetic from being applied twice.
 */
package com.belrinor.bluetoothmesh.adk.internal.database.migration;

import com.belrinor.bluetoothmesh.adk.data_model.model.Retransmit;
import com.belrinor.bluetoothmesh.adk.data_model.node.NetworkTransmit;
import com.belrinor.bluetoothmesh.adk.data_model.node.RelayRetransmit;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.ModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.PublishImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.RetransmitImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NetworkTransmitImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeSettingsImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.RelayRetransmitImpl;
import com.belrinor.bluetoothmesh.adk.internal.database.storage.BluetoothMeshStorage;

class BluetoothMeshStorageMigration_V1_0_1 extends BluetoothMeshStorageMigration {

    BluetoothMeshStorageMigration_V1_0_1(BluetoothMeshStorage bluetoothMeshStorage) {
        super(bluetoothMeshStorage);
    }

    @Override
    public String getPreviousVersion() {
        return "1.0.0";
    }

    @Override
    public String getNewVersion() {
        return "1.0.1";
    }

    @Override
    public void makeFixes() {
        migrateNetworkTransmit();
        migrateRelayRetransmit();
        migrateRetransmit();
    }

    private void migrateNetworkTransmit() {
        for (NodeImpl node : databaseStructure.getNodesSet()) {
            NodeSettingsImpl nodeSettings = node.getNodeSettings();
            NetworkTransmit networkTransmit = nodeSettings.getNetworkTransmit();

            if (networkTransmit != null) {
                // Old interval i becomes (i + 1) * 10 and old count c becomes c + 1; for example
                // interval 2 and count 1 give NetworkTransmitImpl(2, 30), with count passed first.
                int intervalSteps = (networkTransmit.getInterval() + 1) * 10;
                int count = networkTransmit.getCount() + 1;
                nodeSettings.setNetworkTransmit(new NetworkTransmitImpl(count, intervalSteps));
            }
        }
    }


    private void migrateRelayRetransmit() {
        for (NodeImpl node : databaseStructure.getNodesSet()) {
            NodeSettingsImpl nodeSettings = node.getNodeSettings();
            RelayRetransmit relayRetransmit = nodeSettings.getRelayRetransmit();

            if (relayRetransmit != null) {
                // Same conversion as for network transmit: interval 0 and count 0 give
                // RelayRetransmitImpl(1, 10).
                int intervalSteps = (relayRetransmit.getInterval() + 1) * 10;
                int count = relayRetransmit.getCount() + 1;
                nodeSettings.setRelayRetransmit(new RelayRetransmitImpl(count, intervalSteps));
            }
        }
    }

    private void migrateRetransmit() {

        for (ModelImpl model : databaseStructure.getSigModelsSet()) {
            migrateRetransmitForModel(model);
        }

        for (ModelImpl model : databaseStructure.getVendorModelsSet()) {
            migrateRetransmitForModel(model);
        }
    }

    private void migrateRetransmitForModel(ModelImpl modelImpl) {
        PublishImpl publish = modelImpl.getModelSettings().getPublish();

        // Models with no publish settings are left alone.
        Retransmit retransmit = publish != null ? publish.getRetransmit() : null;

        if (retransmit != null) {
            // Count is kept and interval i becomes (i + 1) * 50; for example interval 3 gives 200.
            int count = retransmit.getCount();
            int interval = (retransmit.getInterval() + 1) * 50;

            publish.setRetransmit(new RetransmitImpl(count, interval));
        }
    }
}
