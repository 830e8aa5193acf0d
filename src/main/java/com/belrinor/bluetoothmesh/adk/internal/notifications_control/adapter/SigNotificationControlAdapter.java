/*
 * Turns publication and subscription requests for a node's model into configuration client calls
 * and reports each outcome through one RequestCallback. Every public method follows the same
 * steps: it wraps the request and caller callback in a stack callback, calls the matching client
 * function with the request's device key index, net key index, destination, element address,
 * vendor id and model id, and catches ApiException. The caller's callback can therefore fire in
 * two ways: synchronously, with a null response, when the call throws, or later through the stack
 * callback. Publication calls go through mapToPublishCallback and subscription calls through
 * mapToSubscriptionCallback.
 */
package com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.request.SigNotificationRequest;
import com.belrinor.bluetoothmesh.adk.internal.notifications_control.adapter.response.SigNotificationResponse;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.ConfigurationClient;
import com.belrinor.bluetoothmesh.adk_low.PublishParameters;
import com.belrinor.bluetoothmesh.adk_low.callback.PublishCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.SubscriptionCallback;

/**
 * Adapter class between internal Java layer and native function layer
 */
public class SigNotificationControlAdapter {

	
	/**
	 * In the shown paths exactly one of response and errorType is non-null, and the request passed
	 * back is always the one that started the call.
	 */
	public interface RequestCallback {
		void result(SigNotificationRequest request, SigNotificationResponse response, ErrorType errorType);
	}
 
 
    /**
     * Looks up the client through the mesh singleton on each call instead of caching it.
     */
    ConfigurationClient configurationClient() {
        return BluetoothMeshImpl.getInstance().getMesh().getConfigurationClient();
    }
 
 
 
 
 
 
    /**
     * Asks for the model's current publication settings; a successful response wraps the
     * PublishParameters the stack returns.
     */
    public void getPublicationSettings(SigNotificationRequest request, final RequestCallback callback) {
        PublishCallback pubCallback = mapToPublishCallback(request, callback);
 
        try {
            configurationClient().
                    mesh_configuration_client_model_publish(request.getDevKeyIndex(),request.getNetKeyIndex(),request.getDestination(),request.getElementAddress(),request.getVendorId(),request.getModelId(),pubCallback);
        } catch (ApiException e) {
            // Runs on the caller's thread before the method returns, so callers must handle a
            // result arriving during the call itself.
            callback.result(request, null, new ErrorType(e));
        }
    }
 
    /**
     * Same path as the getter, but it also sends the request's PublishParameters; the success
     * response carries the parameters the stack reports back.
     */
    public void setPublicationSettings(SigNotificationRequest request, final RequestCallback callback) {
 
        PublishCallback pubCallback = mapToPublishCallback(request, callback);
 
        try {
            configurationClient().
                    mesh_configuration_client_model_publish_set(request.getDevKeyIndex(),request.getNetKeyIndex(),request.getDestination(),request.getElementAddress(),request.getVendorId(),request.getModelId(),request.getPublishParameters(),pubCallback);
        } catch (ApiException e) {
            callback.result(request, null, new ErrorType(e));
        }
    }
 
    /**
     * Passes both the plain and the virtual address from the request and leaves the choice between
     * them to the client.
     */
    public void addSubscriptionSettings(SigNotificationRequest request, final RequestCallback callback) {
 
        SubscriptionCallback subCallback = mapToSubscriptionCallback(request, callback);
 
        try {
            configurationClient().
                    mesh_configuration_client_model_subscription_add(request.getDevKeyIndex(),request.getNetKeyIndex(),request.getDestination(),request.getElementAddress(),request.getVendorId(),request.getModelId(),request.getAddress(),request.getVirtualAddress(),subCallback);
 
 
        } catch (ApiException e) {
            callback.result(request, null, new ErrorType(e));
        }
 
    }
 
    /**
     * Takes no address because it drops every subscription of the model, not a single one.
     */
    public void clearSubscriptionSettings(SigNotificationRequest request, final RequestCallback callback) {
 
        SubscriptionCallback subCallback = mapToSubscriptionCallback(request, callback);
 
        try {
            configurationClient().
                    mesh_configuration_client_model_subscription_clear
                            (request.getDevKeyIndex(),request.getNetKeyIndex(),request.getDestination(),request.getElementAddress(),request.getVendorId(),request.getModelId(),subCallback);
 
 
        } catch (ApiException e) {
            callback.result(request, null, new ErrorType(e));
        }
 
    }
 
 
    /**
     * A successful response wraps the raw byte array the stack returns as the subscription list.
     */
    public void getSubscriptionSettings(SigNotificationRequest request, final RequestCallback callback) {
 
        SubscriptionCallback subCallback = mapToSubscriptionCallback(request, callback);
 
        try {
            configurationClient().
                    mesh_configuration_client_model_subscription(request.getDevKeyIndex(),request.getNetKeyIndex(),request.getDestination(),request.getElementAddress(),request.getVendorId(),request.getModelId(),subCallback);
 
        } catch (ApiException e) {
            callback.result(request, null, new ErrorType(e));
        }
    }
 
	/**
	 * Removes one subscription, identified by the request's plain or virtual address.
	 */
	public void removeSubscriptionSettings(SigNotificationRequest request, final RequestCallback callback) {
 
        SubscriptionCallback subCallback = mapToSubscriptionCallback(request, callback);
 
        try {
            configurationClient().
                    mesh_configuration_client_model_subscription_del(request.getDevKeyIndex(),request.getNetKeyIndex(),request.getDestination(),request.getElementAddress(),request.getVendorId(),request.getModelId(),request.getAddress(),request.getVirtualAddress(),subCallback);
 
        } catch (ApiException e) {
            callback.result(request, null, new ErrorType(e));
        }
 
    }
 
    /**
     * Passes the same address pair as add and remove, routed through the same subscription
     * callback mapping.
     */
    public void setSubscriptionSettings(SigNotificationRequest request, final RequestCallback callback) {
 
	    SubscriptionCallback subCallback = mapToSubscriptionCallback(request, callback);
 
        try {
            configurationClient().
                    mesh_configuration_client_model_subscription_set
            		(request.getDevKeyIndex(),request.getNetKeyIndex(),request.getDestination(),request.getElementAddress(),request.getVendorId(),request.getModelId(),request.getAddress(),request.getVirtualAddress(),subCallback);
 
        } catch (ApiException e) {
            callback.result(request, null, new ErrorType(e));
        }
 
    }
 
 
 
 
    /**
     * Captures the request and callback so the asynchronous result can be matched back to its
     * call; success builds a response from the parameters with a null error, and failure turns the
     * stack's int error code into an ErrorType with a null response.
     */
    private PublishCallback mapToPublishCallback(final SigNotificationRequest request, final SigNotificationControlAdapter.RequestCallback callback) {
        return new PublishCallback() {
            @Override
            public void success(PublishParameters parameters) {
 
                SigNotificationResponse response = new SigNotificationResponse(parameters);
                callback.result(request, response, null);
            }
 
            @Override
            public void failure(int errorCode) {
                callback.result(request, null, new ErrorType(errorCode));
 
            }
        };
    }
 
    /**
     * Works the same way as the publish mapping, except that success wraps the byte array
     * subscription list in the response.
     */
    private SubscriptionCallback mapToSubscriptionCallback(final SigNotificationRequest request, final SigNotificationControlAdapter.RequestCallback callback) {
 
        return new SubscriptionCallback() {
            @Override
            public void success(byte[] subscriptionList) {
 
                SigNotificationResponse response = new SigNotificationResponse(subscriptionList);
                callback.result(request, response, null);
            }
 
            @Override
            public void failure(int errorCode) {
                callback.result(request, null, new ErrorType(errorCode));
 
            }
        };
    }
 
 
}
