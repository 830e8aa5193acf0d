/*
 * Keeps a model's subscription addresses and publish settings; each subscription change builds an
 * AddressImpl from the settings, changes the set, and then asks the mesh singleton to save the
 * database.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.model;

import com.belrinor.bluetoothmesh.adk.data_model.model.Address;
import com.belrinor.bluetoothmesh.adk.data_model.model.ModelSettings;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.Exclude;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.SubscriptionSettings;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ModelSettingsImpl implements ModelSettings {

    /**
     * Membership uses AddressImpl equality, which compares only the int value.
     */
    private Set<AddressImpl> subscriptions = new HashSet<>();
    private PublishImpl publish;

    @Exclude
    private BluetoothMeshImpl bluetoothMesh = BluetoothMeshImpl.getInstance();

    @Override
    public Set<Address> getSubscriptions() {
        return Collections.unmodifiableSet(subscriptions);
    }

    public Set<AddressImpl> getSubscriptionsImpl() {
        return subscriptions;
    }

    @Override
    public PublishImpl getPublish() {
        return publish;
    }

    public void setPublish(PublishImpl publish) {
        this.publish = publish;
    }

    public void addSubscription(SubscriptionSettings subscriptionSettings) {
        AddressImpl address = createAddress(subscriptionSettings);
        if (address != null) {
            subscriptions.add(address);
            bluetoothMesh.saveDatabaseNoException();
        }
    }

    /**
     * Removal works on a newly built address that matches a stored entry by value, so the instance
     * need not be the one originally added.
     */
    public void removeSubscription(SubscriptionSettings subscriptionSettings) {
        AddressImpl address = createAddress(subscriptionSettings);
        if (address != null) {
            subscriptions.remove(address);
            bluetoothMesh.saveDatabaseNoException();
        }
    }

    /**
     * Clears and saves even when the set is already empty.
     */
    public void clearSubscriptions() {
        subscriptions.clear();
        bluetoothMesh.saveDatabaseNoException();
    }

    /**
     * Returns null for any kind other than node, group and virtual address, in which case add and
     * remove change nothing and make no save.
     */
    private AddressImpl createAddress(SubscriptionSettings subscriptionSettings) {

        switch (subscriptionSettings.getKind()) {
            case NODE:
                // A node subscription is stored as the node's primary element address.
                return new AddressImpl(subscriptionSettings.getNode().getPrimaryElementAddress());
            case GROUP:
                return new AddressImpl(subscriptionSettings.getGroup().getAddress());
            case VIRTUAL_ADDRESS:
                return new AddressImpl(subscriptionSettings.getVirtualAddress());
        }

        return null;
    }
}
