/*
 * Subscribes a handler to notifications for one generic SIG model value through GenericAdapter.
 * The private subscribe packs model, element address, group address, virtual address and handler
 * into one GenericControlGetRequest and registers it. The returned MeshTask unregisters that same
 * request object. An ApiException from either step goes to handler.error and is not thrown to the
 * caller.
 */
package com.belrinor.bluetoothmesh.adk.functionality_control;

import com.belrinor.bluetoothmesh.adk.data_model.element.Element;
import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.get.ControlValueGetSigModel;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.GenericAdapter;
import com.belrinor.bluetoothmesh.adk.internal.adapters.generic.request.GenericControlGetRequest;
import com.belrinor.bluetoothmesh.adk.notification_control.settings.ModelNotificationHandler;
import com.belrinor.bluetoothmesh.adk_low.ApiException;

public class ControlModelNotifications {

    /**
     * Set once from GenericAdapter.getInstance in the constructor and used for both subscribing
     * and unsubscribing.
     */
    GenericAdapter genericAdapter;

    public ControlModelNotifications() {
        genericAdapter = GenericAdapter.getInstance();
    }

    private MeshTask subscribe(ControlValueGetSigModel model, int elementAddress, int groupAddress, byte[] virtualAddress, ModelNotificationHandler handler) {
        GenericControlGetRequest request = new GenericControlGetRequest();
        request.setControlValueGetSigModel(model);
        request.setElementAddress(elementAddress);
        request.setAddress(groupAddress);
        request.setVirtualAddress(virtualAddress);
        request.setNotificationHandler(handler);

        try {
            genericAdapter.subscribeToRequest(request);
        } catch (ApiException ex) {
            handler.error(ex);
        }

        return new MeshTask() {
            @Override
            public void cancel() {
                try {
                    genericAdapter.unsubscribeFromRequest(request);
                } catch (ApiException ex) {
                    handler.error(ex);
                }
            }
        };
    }

    /**
     * Passes a null virtual address, so only the element and group addresses from the given
     * objects fill the request.
     */
    public MeshTask subscribe(ControlValueGetSigModel model, Element element, Group group, ModelNotificationHandler handler) {
        return subscribe(model, element.getAddress(), group.getAddress(), null, handler);
    }
}
