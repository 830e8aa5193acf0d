package com.belrinor.bluetoothmesh.adk.cryptography_binder;

import com.belrinor.bluetoothmesh.adk.BluetoothMeshException;
import com.belrinor.bluetoothmesh.adk.configuration.LocalVendorModel;
import com.belrinor.bluetoothmesh.adk.data_model.key.AppKey;
import com.belrinor.bluetoothmesh.adk.internal.cryptography_binder.LocalModelBindingAdapter;

/**
 * Binds AppKey for {@link LocalVendorModel}
 *
 */
public class LocalVendorCryptoBinder {

    private AppKey appKey;
    /**
     * Default adapter. setLocalModelBindingAdapter can replace it, and bind and unbind always go
     * through whichever adapter is set.
     */
    private LocalModelBindingAdapter localModelBindingAdapter= new LocalModelBindingAdapter();

    /**
     * Package-private constructor that leaves appKey null until setAppKey is called. bind and
     * unbind pass that null to the adapter and the model unchanged.
     */
    LocalVendorCryptoBinder(){
    }

    /**
     * Creates a binder for provided AppKey
     * @param appKey key to be bound
     */
    public LocalVendorCryptoBinder(AppKey appKey) {
        this.appKey = appKey;
    }

    void setAppKey(AppKey appKey){
        this.appKey = appKey;
    }

    void setLocalModelBindingAdapter(LocalModelBindingAdapter localModelBindingAdapter){
        this.localModelBindingAdapter = localModelBindingAdapter;
    }

    /**
     * Binds the AppKey provided in constructor to provided vendor model
     * @param vendorModel model to bind
     * @throws BluetoothMeshException thrown when internal error occurred
     */
    public void bindAppKey(LocalVendorModel vendorModel) throws BluetoothMeshException {
        // The adapter call comes first. If it throws, the model's local bound-key set is not
        // updated, so the two stay in step.
        localModelBindingAdapter.bind(vendorModel, appKey);
        vendorModel.addBoundAppKey(appKey);
    }

    /**
     * Unbinds the AppKey provided in constructor from provided vendor model
     * @param vendorModel model to unbind
     * @throws BluetoothMeshException thrown when internal error occurred
     */
    public void unbindAppKey(LocalVendorModel vendorModel) throws BluetoothMeshException {
        // Same order as binding. The model still lists the key if the adapter unbind fails.
        localModelBindingAdapter.unbind(vendorModel, appKey);
        vendorModel.removeUnboundAppKey(appKey);
    }

}
