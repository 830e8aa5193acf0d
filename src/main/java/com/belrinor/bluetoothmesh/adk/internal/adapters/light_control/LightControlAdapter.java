/*
 * Connects Light Control get and set requests to a lazily created low-level LC client and routes
 * each incoming reply, via message(), to the callbacks whose requests match it. Acknowledged get
 * and set requests wait in the unicast or multicast list, chosen by isGroupRequest. Notification
 * handlers wait in the element or group list, and registering one first subscribes the LC model to
 * the server address. A matched unicast entry is completed once and removed. Multicast and
 * notification entries stay until removeHandler cancels them with TASK_CANCELED or a failed send
 * removes them. A send that throws ApiException reports the error through the same callback it was
 * given.
 */
package com.belrinor.bluetoothmesh.adk.internal.adapters.light_control;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlElementPublicationHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlGroupHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlGroupPublicationHandler;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.LightControlMessageFlags;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.get.LightControlPropertyGet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlLightOnOffSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlModeSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlOccupancyModeSet;
import com.belrinor.bluetoothmesh.adk.functionality_control.light_control.set.LightControlPropertySet;
import com.belrinor.bluetoothmesh.adk.internal.BluetoothMeshImpl;
import com.belrinor.bluetoothmesh.adk.internal.adapters.StackModelFinder;
import com.belrinor.bluetoothmesh.adk.internal.util.ApiExceptionThrowingRunnable;
import com.belrinor.bluetoothmesh.adk.internal.util.Constants;
import com.belrinor.bluetoothmesh.adk.internal.util.Logger;
import com.belrinor.bluetoothmesh.adk.internal.util.MainThreadRunner;
import com.belrinor.bluetoothmesh.adk_low.ApiException;
import com.belrinor.bluetoothmesh.adk_low.LightControlCallback;
import com.belrinor.bluetoothmesh.adk_low.LightControlClient;
import com.belrinor.bluetoothmesh.adk_low.Model;
import com.belrinor.bluetoothmesh.adk_low.Stack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LightControlAdapter implements LightControlCallback {

	private static String TAG = "LightControlAdapter";

	/**
	 * The private constructor means this eager default is the only instance created here;
	 * getInstance returns whatever setInstance last stored.
	 */
	private static LightControlAdapter instance = new LightControlAdapter();

	public static LightControlAdapter getInstance() {
		return instance;
	}

	public static void setInstance(LightControlAdapter instance) {
		LightControlAdapter.instance = instance;
	}

	/**
	 * Static, so it is shared by every adapter instance; it is built with whichever instance first
	 * reaches initLightControlClient passed to createLightControlClient.
	 */
	private static LightControlClient client = null;

	/**
	 * Lazily creates the client on first use; the instance lock keeps two concurrent first calls
	 * from both running initLightControlClient on the same instance.
	 */
	synchronized LightControlClient getClient() throws ApiException {
		if (client == null)
			initLightControlClient();
		return client;
	}

	/**
	 * The client field is assigned before the model lookup and mesh_lc_client_init run, so if
	 * either of those throws, the field is already non-null and getClient will not retry the
	 * initialisation.
	 */
	public synchronized void initLightControlClient() throws ApiException {
		client = BluetoothMeshImpl.getInstance().getMesh().createLightControlClient(this);
		Model model = getStackModelFinder().getLCModel();
		client.mesh_lc_client_init(model);
	}

	/**
	 * Unicast and multicast hold pending get and set requests. The two notification lists hold
	 * handlers that stay registered. Each list is synchronized per call; the response lookups
	 * iterate over copies.
	 */
	final List<Value> unicastCallbacks = Collections.synchronizedList(new ArrayList<Value>());
	final List<Value> multicastCallbacks = Collections.synchronizedList(new ArrayList<Value>());
	final List<Value> elementNotificationCallbacks = Collections.synchronizedList(new ArrayList<Value>());
	final List<Value> groupNotificationCallbacks = Collections.synchronizedList(new ArrayList<Value>());

	/**
	 * Pairs a request with the callback that receives its replies, cancellation or send error.
	 */
	class Value {
		private final LightControlClientRequest request;
		private final LightControlClientCallback callback;

		Value(LightControlClientRequest request, LightControlClientCallback callback) {
			this.request = request;
			this.callback = callback;
		}

		public LightControlClientRequest getRequest() {
			return request;
		}

		public LightControlClientCallback getCallback() {
			return callback;
		}
	}

	private LightControlAdapter() {
	}

	/**
	 * A null response with a non-null error means the send failed or the entry was cancelled; a
	 * null response with a null error means an unacknowledged set was sent; a reply arrives with a
	 * null error.
	 */
	public interface LightControlClientCallback {
		void result(LightControlClientRequest request, LightControlClientResponse response, ErrorType errorType);
	}

	/**
	 * Cancels only the first pending multicast entry whose request holds this handler, compared by
	 * reference; the loop returns right after the removal so iteration does not continue over the
	 * changed list.
	 */
	public synchronized void removeHandler(LightControlGroupHandler handler) {
		for (Value value : multicastCallbacks) {
			if (value.request.getHandler() == handler) {
				value.callback.result(value.request, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
				multicastCallbacks.remove(value);
				return;
			}
		}
	}

	/**
	 * The entry is removed before shouldUnsubscribeModel runs, because otherwise the entry itself
	 * would still reference the model and keep it subscribed.
	 */
	public synchronized void removeHandler(LightControlElementPublicationHandler handler) {
		for (Value value : elementNotificationCallbacks) {
			if (value.request.getElementPublicationHandler() == handler) {
				value.callback.result(value.request, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
				elementNotificationCallbacks.remove(value);

				// unsubscribe from Model if needed
				if (shouldUnsubscribeModel(value.request.getModel()))
					unsubscribe(value.request.getModel(), value.request.getServerAddress(), null);

				return;
			}
		}
	}

	/**
	 * The unsubscribe check spans both notification lists, so a model stays subscribed while any
	 * element or group handler still uses that same Model object.
	 */
	public synchronized void removeHandler(LightControlGroupPublicationHandler handler) {
		for (Value value : groupNotificationCallbacks) {
			if (value.request.getGroupPublicationHandler() == handler) {
				value.callback.result(value.request, null, new ErrorType(ErrorType.TYPE.TASK_CANCELED));
				groupNotificationCallbacks.remove(value);

				// unsubscribe from Model if needed
				if (shouldUnsubscribeModel(value.request.getModel()))
					unsubscribe(value.request.getModel(), value.request.getServerAddress(), null);

				return;
			}
		}
	}

	/**
	 * The callback is registered before the send so that a reply delivered during or right after
	 * the send can find it; on ApiException the entry is taken out again and the callback gets the
	 * error instead of a reply.
	 */
	public void getMode(final LightControlClientRequest request, LightControlClientCallback callback) {
		addCallback(request, callback);

		try {
			getClient().mesh_lc_client_mode_get(request.getModel(), request.getServerAddress(), request.getAppKeyIndex());
		} catch (ApiException e) {
			Logger.e(TAG, "getMode error: " + e.toString());
			removeCallback(request);
			callback.result(request, null, new ErrorType(e));
		}
	}

	public void getOccupancyMode(final LightControlClientRequest request, LightControlClientCallback callback) {
		addCallback(request, callback);

		try {
			getClient().mesh_lc_client_om_get(request.getModel(), request.getServerAddress(), request.getAppKeyIndex());
		} catch (ApiException e) {
			Logger.e(TAG, "getOccupancyMode error: " + e.toString());
			removeCallback(request);
			callback.result(request, null, new ErrorType(e));
		}
	}

	public void getLightOnOff(final LightControlClientRequest request, LightControlClientCallback callback) {
		addCallback(request, callback);

		try {
			getClient().mesh_lc_client_light_onoff_get(request.getModel(), request.getServerAddress(), request.getAppKeyIndex());
		} catch (ApiException e) {
			Logger.e(TAG, "getLightOnOff error: " + e.toString());
			removeCallback(request);
			callback.result(request, null, new ErrorType(e));
		}
	}

	/**
	 * The property ID is read from the request state before registration, so it is sent with the
	 * query and compared again by matchesResponse when the reply arrives.
	 */
	public void getProperty(final LightControlClientRequest<LightControlPropertyGet> request, LightControlClientCallback callback) {
		LightControlPropertyGet state = request.getState();

		addCallback(request, callback);

		try {
			getClient().mesh_lc_client_property_get(request.getModel(), request.getServerAddress(), request.getAppKeyIndex(), state.getPropertyId());
		} catch (ApiException e) {
			Logger.e(TAG, "getProperty error: " + e.toString());
			removeCallback(request);
			callback.result(request, null, new ErrorType(e));
		}
	}

	public void setMode(final LightControlClientRequest<LightControlModeSet> request, LightControlClientCallback callback) {
		LightControlModeSet state = request.getState();

		// Only acknowledged sets are registered, because only they expect a status reply to
		// complete them.
		boolean isAcknowledged = request.getFlags().getAcknowledged();
		if (isAcknowledged)
			addCallback(request, callback);

		try {
			getClient().mesh_lc_client_mode_set(request.getModel(), request.getServerAddress(), request.getAppKeyIndex(), parseFlags(request.getFlags()), state.getMode().getValue());
		} catch (ApiException e) {
			Logger.e(TAG, "setMode error: " + e.toString());
			// For an unacknowledged set nothing was registered, so this lookup finds no entry and
			// the removal does nothing.
			removeCallback(request);
			callback.result(request, null, new ErrorType(e));
			return;
		}

		// For unacknowledged sets no reply will arrive, so completion is reported right after
		// sending, with a null response and a null error. If sending failed, the callback has
		// already run with the error and this step is not reached.
		if (!isAcknowledged)
			callback.result(request, null, null);
	}

	public void setProperty(final LightControlClientRequest<LightControlPropertySet> request, LightControlClientCallback callback) {
		LightControlPropertySet state = request.getState();

		boolean isAcknowledged = request.getFlags().getAcknowledged();
		if (isAcknowledged)
			addCallback(request, callback);

		try {
			getClient().mesh_lc_client_property_set(request.getModel(), request.getServerAddress(), request.getAppKeyIndex(),
					parseFlags(request.getFlags()), state.getPropertyId(), state.getPropertyValue());
		} catch (ApiException e) {
			Logger.e(TAG, "setProperty error: " + e.toString());
			removeCallback(request);
			callback.result(request, null, new ErrorType(e));
			return;
		}

		if (!isAcknowledged)
			callback.result(request, null, null);
	}

	public void setOccupancyMode(final LightControlClientRequest<LightControlOccupancyModeSet> request, LightControlClientCallback callback) {
		LightControlOccupancyModeSet state = request.getState();

		boolean isAcknowledged = request.getFlags().getAcknowledged();
		if (isAcknowledged)
			addCallback(request, callback);

		try {
			getClient().mesh_lc_client_om_set(request.getModel(), request.getServerAddress(), request.getAppKeyIndex(),
					parseFlags(request.getFlags()), state.getMode().getValue());
		} catch (ApiException e) {
			Logger.e(TAG, "setOccupancyMode error: " + e.toString());
			removeCallback(request);
			callback.result(request, null, new ErrorType(e));
			return;
		}

		if (!isAcknowledged)
			callback.result(request, null, null);
	}

	public void setLightOnOff(final LightControlClientRequest<LightControlLightOnOffSet> request,
							  LightControlClientCallback callback) {
		LightControlLightOnOffSet state = request.getState();

		boolean isAcknowledged = request.getFlags().getAcknowledged();
		if (isAcknowledged)
			addCallback(request, callback);

		try {
			// Absent transition time and delay are sent as -1 by parseOptional; for example, a
			// null delay becomes -1 and a delay of 3 stays 3.
			getClient().mesh_lc_client_light_onoff_set(request.getModel(), request.getServerAddress(), request.getAppKeyIndex(),
					parseFlags(request.getFlags()), state.getLightOnOff().getValue(), state.getTransactionId(),
					parseOptional(state.getTransitionTime()), parseOptional(state.getDelay()));
		} catch (ApiException e) {
			Logger.e(TAG, "setLightOnOff error: " + e.toString());
			removeCallback(request);
			callback.result(request, null, new ErrorType(e));
			return;
		}

		if (!isAcknowledged)
			callback.result(request, null, null);
	}

	@Override
	public void message(Model model, int origin, int destination, int appKeyIndex, EVENT_TYPE eventType, byte[] data) {
		LightControlClientResponse response = new LightControlClientResponse();
		response.setModel(model);
		response.setAppKeyIndex(appKeyIndex);
		response.setSrc(origin);
		response.setDst(destination);
		response.setEventType(eventType);
		response.setData(data);

		// Unicast matches are processed first and removed, while the multicast and notification
		// passes leave their entries registered.
		processResponseForUnicast(response);
		processResponseForMulticast(response);
		processResponseForElementNotifications(response);
		processResponseForGroupNotifications(response);
	}

	/**
	 * Maps the acknowledged flag to the LC client flag value: an acknowledged request gives 2, any
	 * other gives 0.
	 */
	private int parseFlags(LightControlMessageFlags flags) {
		int result = 0;
		// acknowledged flag of the LC client
		if (flags.getAcknowledged())
			result = 2;

		return result;
	}

	private int parseOptional(Integer integer) {
		return integer == null ? -1 : integer;
	}

	/**
	 * Routes by isGroupRequest so that group replies are later matched against several source
	 * addresses, while unicast entries are matched against one address and removed.
	 */
	private void addCallback(LightControlClientRequest request, LightControlClientCallback callback) {
		Value materializedValue = new Value(request, callback);
		if (request.isGroupRequest()) {
			multicastCallbacks.add(materializedValue);
		} else {
			unicastCallbacks.add(materializedValue);
		}
	}

	/**
	 * Uses the identity overload of findUnicastValue for both lists, so only the exact request
	 * object that was added is removed, even when an equal-looking request is also pending.
	 */
	private void removeCallback(LightControlClientRequest request) {
		if (request.isGroupRequest()) {
			Value value = findUnicastValue(multicastCallbacks, request);
			if (value != null)
				multicastCallbacks.remove(value);
		} else {
			Value value = findUnicastValue(unicastCallbacks, request);
			if (value != null)
				unicastCallbacks.remove(value);
		}
	}


	/**
	 * The handler is stored only after the subscription succeeds, so a failed subscribe leaves no
	 * entry behind and reports the error straight away.
	 */
	public void addNotification(final LightControlClientRequest request, LightControlClientCallback callback) {
		Value materializedValue = new Value(request, callback);

		try {
			subscribe(request.getModel(), request.getServerAddress(), Constants.NO_VIRTUAL_ADDRESS);
		} catch (ApiException e) {
			callback.result(request, null, new ErrorType(e));
			return;
		}

		if (request.isGroupRequest()) {
			groupNotificationCallbacks.add(materializedValue);
		} else {
			elementNotificationCallbacks.add(materializedValue);
		}
	}

	/**
	 * Runs the subscription add through MainThreadRunner, and any ApiException thrown there
	 * reaches the caller of subscribe.
	 */
	void subscribe(final Model model, final int address, final byte[] virtualAddress) throws ApiException {
		getMainThreadRunner().run(new ApiExceptionThrowingRunnable() {
			@Override
			public void run() throws ApiException {
				getStack().mesh_stack_model_subscription_add(model, address, virtualAddress);
			}
		});
	}

	/**
	 * Unlike subscribe, failures here are only logged at debug level, so removeHandler completes
	 * even if the stack rejects the removal.
	 */
	void unsubscribe(final Model model, final int address, final byte[] virtualAddress) {
		getMainThreadRunner().run(new Runnable() {
			@Override
			public void run() {
				try {
					getStack().mesh_stack_model_subscription_del(model, address, virtualAddress);
				} catch (ApiException e) {
					Logger.d(TAG, e.toString());
				}
			}
		});
	}

	/**
	 * Compares Model objects by reference and checks only the two notification lists; pending get
	 * and set entries for the same model do not keep it subscribed.
	 */
	private boolean shouldUnsubscribeModel(Model model) {
		for (Value value : elementNotificationCallbacks) {
			if (value.request.getModel() == model)
				return false;
		}

		for (Value value : groupNotificationCallbacks) {
			if (value.request.getModel() == model)
				return false;
		}
		return true;
	}

	/**
	 * Each pass searches a fresh copy of the list, completes the first match and removes it,
	 * repeating until no entry matches. Two pending getMode calls with equal model, address, app
	 * key and a matching state are therefore both completed by one reply.
	 */
	private void processResponseForUnicast(LightControlClientResponse response) {
		while (true) {
			Value foundValue = findUnicastValue(unicastCallbacks, response);
			if (foundValue == null)
				break;

			foundValue.callback.result(foundValue.request, response, null);
			unicastCallbacks.remove(foundValue);
		}
	}

	/**
	 * Matched group requests are called for every reply they match and are not removed here, so a
	 * group query can collect replies from many nodes.
	 */
	private void processResponseForMulticast(LightControlClientResponse response) {
		List<Value> foundCallbacks = findMulticastValue(multicastCallbacks, response);
		for (Value value : foundCallbacks) {
			value.callback.result(value.request, response, null);
		}
	}

	private void processResponseForElementNotifications(LightControlClientResponse response) {
		List<Value> foundCallbacks = findMulticastValue(elementNotificationCallbacks, response);
		for (Value value : foundCallbacks) {
			value.callback.result(value.request, response, null);
		}
	}

	private void processResponseForGroupNotifications(LightControlClientResponse response) {
		List<Value> foundCallbacks = findMulticastValue(groupNotificationCallbacks, response);
		for (Value value : foundCallbacks) {
			value.callback.result(value.request, response, null);
		}
	}

	/**
	 * Matches only the same request object, which is what removeCallback needs when undoing its
	 * own registration.
	 */
	Value findUnicastValue(List<Value> callbacks, LightControlClientRequest request) {
		for (Value value : callbacks) {
			if (value.request == request)
				return value;
		}
		return null;
	}

	/**
	 * Iterates over a copy so callbacks and concurrent adds or removes cannot disturb the loop.
	 * Model ID, server address against the reply source, app key index and state must all match,
	 * and the reply's destination is not checked.
	 */
	Value findUnicastValue(List<Value> callbacks, LightControlClientResponse response) {
		for (Value value : new ArrayList<>(callbacks)) {
			boolean isModelMatching = value.request.getModel().getModelId() == response.getModel().getModelId();
			boolean isSourceMatching = value.request.getServerAddress() == response.getSrc();
			boolean isAppKeyIndexMatching = value.request.getAppKeyIndex() == response.getAppKeyIndex();
			boolean isStateMatching = value.request.getState().matchesResponse(response);
			if (isModelMatching && isSourceMatching && isAppKeyIndexMatching && isStateMatching) {
				return value;
			}
		}
		return null;
	}

	/**
	 * The source matches either the server address or any address in the request's source list,
	 * and a null list falls back to the server address alone. For example, with server address 5,
	 * source addresses [7, 9] and a reply from 9, the source matches through the list.
	 */
	List<Value> findMulticastValue(List<Value> callbacks, LightControlClientResponse response) {
		List<Value> foundCallbacks = new ArrayList<>();

		for (Value value : new ArrayList<>(callbacks)) {
			boolean isModelMatching = value.request.getModel().getModelId() == response.getModel().getModelId();
			boolean isSourceMatching = value.request.getServerAddress() == response.getSrc()
					|| (value.request.getSourceAddresses() == null ? false : value.request.getSourceAddresses().contains(response.getSrc()));
			boolean isApKeyIndexMatching = value.request.getAppKeyIndex() == response.getAppKeyIndex();
			boolean isStateMatching = value.request.getState().matchesResponse(response);
			if (isModelMatching && isSourceMatching && isApKeyIndexMatching && isStateMatching) {
				foundCallbacks.add(value);
			}
		}
		return foundCallbacks;
	}

	/**
	 * A new runner is created for every subscribe or unsubscribe, and getStack resolves the stack
	 * afresh on each call.
	 */
	MainThreadRunner getMainThreadRunner() {
		return new MainThreadRunner();
	}

	Stack getStack() {
		return BluetoothMeshImpl.getInstance().getMesh().getStack();
	}

	StackModelFinder getStackModelFinder() {
		return new StackModelFinder();
	}
}
