/*
 * Collects a model's optional publish settings and its subscription addresses, and converts them
 * into a model settings object. performImport converts the publish part only when one was created,
 * and converts every subscription into the settings' subscription collection.
 */
package com.belrinor.bluetoothmesh.adk.importer;

import com.belrinor.bluetoothmesh.adk.internal.data_model.model.ModelSettingsImpl;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ModelSettingsImport extends Validatable {

    private PublishImport publish;
    private Set<AddressImport> subscriptions = new HashSet<>();

    ModelSettingsImport() {
    }

    @Override
    void setValidators() {
        // Only the publish part gets a validator here.
        validators.add(new Validator(publish));
    }

    public PublishImport createPublish() {
        // Each call replaces any earlier publish object, so only the last one is imported.
        return publish = new PublishImport();
    }

    public AddressImport createSubscription(int address) {
        AddressImport ai = new AddressImport(address);
        // Subscriptions live in a HashSet, so whether two addresses collapse into one entry
        // depends on AddressImport's equality.
        subscriptions.add(ai);
        return ai;
    }

    public AddressImport createSubscription(byte[] address) {
        AddressImport ai = new AddressImport(address);
        subscriptions.add(ai);
        return ai;
    }

    public PublishImport getPublish() {
        return publish;
    }

    public Set<AddressImport> getSubscriptions() {
        return Collections.unmodifiableSet(subscriptions);
    }

    ModelSettingsImpl performImport() {
        ModelSettingsImpl impl = new ModelSettingsImpl();
        // Without a createPublish call the converted settings carry no publish value.
        if (publish != null) {
            impl.setPublish(publish.performImport());
        }
        for (AddressImport ai : subscriptions) {
            impl.getSubscriptionsImpl().add(ai.performImport());
        }
        return impl;
    }

}
