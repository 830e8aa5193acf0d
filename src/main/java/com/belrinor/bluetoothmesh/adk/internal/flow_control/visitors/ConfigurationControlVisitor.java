/*
 * Turns each configuration job into a request to a node through one shared adapter and reports the
 * outcome back to flow control. Every visit overload wraps the job in a new generic request and
 * passes an anonymous status callback. Both callback branches call jobDone with the job, an error
 * that is null on success, and a Runnable that hands the result to the job. The job's result
 * handler is therefore called only from that Runnable, never directly inside the callback. Each
 * failure code becomes a single ErrorType that both the jobDone report and the job's handler
 * receive.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.configuration_control.HeartbeatPublication;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.ConfigurationControlAdapter;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.ConfigurationControlGenericRequest;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.HeartbeatSubscriptionImpl;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeFactoryResetJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetDefaultTtlJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetDeviceCompositionDataJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetFriendJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetHeartbeatPublicationJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetHeartbeatSubscriptionJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetIdentityJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetLpnPollTimeoutJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetProxyJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetRelayJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetRetransmissionJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeGetSNBJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetDefaultTtlJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetFriendJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetHeartbeatPublicationJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetHeartbeatSubscriptionJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetIdentityJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetProxyJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetRelayJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetRetransmissionJob;
import com.belrinor.bluetoothmesh.adk.internal.configuration_control.jobs.ConfigureNodeSetSNBJob;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk_low.callback.DCDCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.DefaultTtlCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.FriendPolltimeoutCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.FriendStatusCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.HeartbeatPublicationCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.HeartbeatSubscriptionCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.IdentityStatusCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.ProxyStatusCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.RelayStatusCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.ResetCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.RetransmissionConfigurationCallback;
import com.belrinor.bluetoothmesh.adk_low.callback.SNBCallback;

public class ConfigurationControlVisitor extends FlowControlSubVisitor {

    /**
     * One adapter is created with the visitor and shared by all overloads, while each call gets
     * its own ConfigurationControlGenericRequest built from the job, so each request carries only
     * its own job.
     */
    ConfigurationControlAdapter adapter = new ConfigurationControlAdapter();

    public ConfigurationControlVisitor(FlowControlVisitor visitor) {
        super(visitor);
    }


    /**
     * Reads the node's proxy state. On success the int status becomes a boolean by a nonzero test,
     * so 0 gives false and 1 (or any other nonzero value) gives true. On failure the job receives
     * null for the state together with the error.
     */
    public void visit(final ConfigureNodeGetProxyJob job) {
        // The adapter call's return value is not used here; the outcome comes back only through
        // the callback below.
        adapter.getProxy(new ConfigurationControlGenericRequest(job), new ProxyStatusCallback() {
            @Override
            public void success(int status) {
                // A null error passed to jobDone marks success, and the Runnable carries the
                // delivery of the result to the job.
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        // status is effectively final, so the anonymous Runnable can capture it;
                        // the comparison is evaluated only when the Runnable runs.
                        job.handleProxyResultForNode(status != 0, null);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                // Building the ErrorType once means jobDone and the job's handler see the same
                // object for the same failure; every overload below follows this pattern.
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleProxyResultForNode(null, errorType);
                    }
                });
            }
        });
    }

    /**
     * Reads the relay state together with its retransmission count and interval steps. Only value
     * is reduced to a boolean; count and intervalSteps pass through unchanged.
     */
    public void visit(final ConfigureNodeGetRelayJob job) {
        adapter.getRelay(new ConfigurationControlGenericRequest(job), new RelayStatusCallback() {
            @Override
            public void success(final int value, final int count, final int intervalSteps) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        // For example, success(1, 3, 10) reaches the job as handleResult(true, 3,
                        // 10, null), and success(0, 3, 10) as handleResult(false, 3, 10, null).
                        job.handleResult(value != 0, count, intervalSteps, null);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        // On failure all three result slots are null and only the error is set, so
                        // the handler must accept nulls in those positions.
                        job.handleResult(null, null, null, errorType);
                    }
                });
            }
        });
    }

    /**
     * Reads the friend state using the same pattern as the proxy read: a nonzero status means
     * true, and a failure yields null plus the error.
     */
    public void visit(final ConfigureNodeGetFriendJob job) {
        adapter.getFriend(new ConfigurationControlGenericRequest(job), new FriendStatusCallback() {
            @Override
            public void success(int status) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        job.handleFriendResultForNode(status != 0, null);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleFriendResultForNode(null, errorType);
                    }
                });
            }
        });
    }

    /**
     * Reads node identity. The callback reports both an index and a value, but only value is
     * forwarded, as value != 0, so the index goes no further than this callback.
     */
    public void visit(final ConfigureNodeGetIdentityJob job) {
        adapter.getIdentity(new ConfigurationControlGenericRequest(job), new IdentityStatusCallback() {
            @Override
            public void success(int index, int value) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        // For example, success(0, 1) delivers true and success(3, 0) delivers
                        // false; the index has no effect on the result.
                        job.handleIdentityResultForNode(value != 0, null);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleIdentityResultForNode(null, errorType);
                    }
                });
            }
        });
    }

    /**
     * Reads the network retransmission settings. count and intervalSteps reach the job exactly as
     * the callback reports them, e.g. success(2, 5) gives handleResult(2, 5, null).
     */
    public void visit(final ConfigureNodeGetRetransmissionJob job) {
        adapter.getRetransmissionConfiguration(new ConfigurationControlGenericRequest(job), new RetransmissionConfigurationCallback() {
            @Override
            public void success(final int count, final int intervalSteps) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(count, intervalSteps, null);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(null, null, errorType);
                    }
                });
            }
        });
    }

    /**
     * Writes retransmission settings from the job's request. What the job receives are the values
     * the callback reports back after the write, not the values that were requested.
     */
    public void visit(final ConfigureNodeSetRetransmissionJob job) {
        adapter.setRetransmissionConfiguration(new ConfigurationControlGenericRequest(job), new RetransmissionConfigurationCallback() {
            @Override
            public void success(final int count, final int intervalSteps) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(count, intervalSteps, null);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        // Failure mirrors the get overload: both numeric slots are null and only
                        // the error is set.
                        job.handleResult(null, null, errorType);
                    }
                });
            }
        });
    }

    /**
     * Writes the proxy state. The status reported after the write is reduced to a boolean by the
     * same nonzero test used in the get overload.
     */
    public void visit(final ConfigureNodeSetProxyJob job) {
        adapter.setProxy(new ConfigurationControlGenericRequest(job), new ProxyStatusCallback() {
            @Override
            public void success(int status) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        job.handleProxyResultForNode(status != 0, null);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleProxyResultForNode(null, errorType);
                    }
                });
            }
        });
    }

    /**
     * Writes relay settings. The reported value, count and interval steps are forwarded, with
     * value turned into a boolean by the nonzero test and the other two left as ints.
     */
    public void visit(final ConfigureNodeSetRelayJob job) {
        adapter.setRelay(new ConfigurationControlGenericRequest(job), new RelayStatusCallback() {
            @Override
            public void success(final int value, final int count, final int intervalSteps) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(value != 0, count, intervalSteps, null);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(null, null, null, errorType);
                    }
                });
            }
        });
    }

    /**
     * Writes the friend state. The status reported on success is reduced to a boolean by the
     * nonzero test, and a failure delivers null plus the error to the same handler method.
     */
    public void visit(final ConfigureNodeSetFriendJob job) {
        adapter.setFriend(new ConfigurationControlGenericRequest(job), new FriendStatusCallback() {
            @Override
            public void success(int status) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        job.handleProxyResultForNode(status != 0, null);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleProxyResultForNode(null, errorType);
                    }
                });
            }
        });
    }

    /**
     * Writes node identity. As in the get overload, only the reported value is forwarded as a
     * boolean and the index is dropped.
     */
    public void visit(final ConfigureNodeSetIdentityJob job) {
        adapter.setIdentity(new ConfigurationControlGenericRequest(job), new IdentityStatusCallback() {
            @Override
            public void success(int index, int value) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        job.handleIdentityResultForNode(value != 0, null);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleIdentityResultForNode(null, errorType);
                    }
                });
            }
        });
    }

    /**
     * Asks the node to factory reset. Success carries no data, so the job only gets handleSuccess.
     * Failure goes to the separate handleError rather than to a result method with null values.
     */
    public void visit(final ConfigureNodeFactoryResetJob job) {
        adapter.factoryReset(new ConfigurationControlGenericRequest(job), new ResetCallback() {
            @Override
            public void success() {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        job.handleSuccess();
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleError(errorType);
                    }
                });
            }
        });
    }

    /**
     * Fetches device composition data as raw bytes. The array reference the callback received is
     * handed to the job as it is; this method neither parses nor copies it.
     */
    public void visit(final ConfigureNodeGetDeviceCompositionDataJob job) {
        adapter.getDeviceCompositionData(new ConfigurationControlGenericRequest(job), new DCDCallback() {
            @Override
            public void success(final byte[] data) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(data);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        // Failure uses the handleResult overload that takes an ErrorType, so no
                        // null byte array is passed.
                        job.handleResult(errorType);
                    }
                });
            }
        });
    }

    /**
     * Writes the beacon setting through setSecureNetworkBeacon. The callback already reports a
     * boolean, so no nonzero conversion is needed. handleResult is overloaded on boolean and on
     * ErrorType to separate the two outcomes.
     */
    public void visit(final ConfigureNodeSetSNBJob job) {
        adapter.setSecureNetworkBeacon(new ConfigurationControlGenericRequest(job), new SNBCallback() {
            @Override
            public void success(final boolean beacon) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(beacon);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(errorType);
                    }
                });
            }
        });
    }

    /**
     * Reads the beacon setting through getSecureNetworkBeacon; apart from the adapter method it
     * calls, this is the same as the set overload.
     */
    public void visit(final ConfigureNodeGetSNBJob job) {
        adapter.getSecureNetworkBeacon(new ConfigurationControlGenericRequest(job), new SNBCallback() {
            @Override
            public void success(final boolean beacon) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(beacon);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(errorType);
                    }
                });
            }
        });
    }

    /**
     * Reads the default TTL. The int from the callback reaches the job unchanged, and this method
     * does no range check on it.
     */
    public void visit(final ConfigureNodeGetDefaultTtlJob job) {
        adapter.getDefaultTTL(new ConfigurationControlGenericRequest(job), new DefaultTtlCallback() {
            @Override
            public void success(final int defaultTtl) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(defaultTtl);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(errorType);
                    }
                });
            }
        });
    }

    /**
     * Writes the default TTL; the job receives the TTL value the callback reports back, which may
     * differ from the requested value only if the adapter reports a different one.
     */
    public void visit(final ConfigureNodeSetDefaultTtlJob job) {
        adapter.setDefaultTTL(new ConfigurationControlGenericRequest(job), new DefaultTtlCallback() {
            @Override
            public void success(final int defaultTtl) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(defaultTtl);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(errorType);
                    }
                });
            }
        });
    }

    /**
     * Reads the heartbeat publication. The six callback values are packed into a
     * HeartbeatPublication in the order destination, countLog, periodLog, ttl, features,
     * netKeyIndex, so that order must match the constructor's parameters.
     */
    public void visit(final ConfigureNodeGetHeartbeatPublicationJob job) {
        adapter.getHeartbeatPublication(new ConfigurationControlGenericRequest(job), new HeartbeatPublicationCallback() {
            @Override
            public void success(final int destination, final int countLog, final int periodLog, final int ttl, final int features, final int netKeyIndex) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        // The object is built inside the Runnable, so it is created only if and
                        // when the Runnable is run, not when the callback fires.
                        HeartbeatPublication publication = new HeartbeatPublication(destination, countLog, periodLog, ttl, features, netKeyIndex);
                        job.handleResult(publication);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(errorType);
                    }
                });
            }
        });
    }

    /**
     * Reads the heartbeat subscription. source, destination, countLog, periodLog, hopMin and
     * hopMax are passed in that order to a new HeartbeatSubscriptionImpl, which is what the job
     * receives.
     */
    public void visit(final ConfigureNodeGetHeartbeatSubscriptionJob job) {
        adapter.getHeartbeatSubscription(new ConfigurationControlGenericRequest(job), new HeartbeatSubscriptionCallback() {
            @Override
            public void success(final int source, final int destination, final int countLog, final int periodLog, final int hopMin, final int hopMax) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(new HeartbeatSubscriptionImpl(source, destination, countLog, periodLog, hopMin, hopMax));
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(errorType);
                    }
                });
            }
        });
    }

    /**
     * Writes the heartbeat subscription. The values the callback reports back are packed and
     * delivered exactly as in the get overload, with the same six-argument order.
     */
    public void visit(final ConfigureNodeSetHeartbeatSubscriptionJob job) {
        adapter.setHeartbeatSubscription(new ConfigurationControlGenericRequest(job), new HeartbeatSubscriptionCallback() {
            @Override
            public void success(final int source, final int destination, final int countLog, final int periodLog, final int hopMin, final int hopMax) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(new HeartbeatSubscriptionImpl(source, destination, countLog, periodLog, hopMin, hopMax));
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(errorType);
                    }
                });
            }
        });
    }

    /**
     * Writes the heartbeat publication. The values the callback echoes back are packed exactly as
     * in the get overload, again built lazily inside the Runnable.
     */
    public void visit(final ConfigureNodeSetHeartbeatPublicationJob job) {
        adapter.setHeartbeatPublication(new ConfigurationControlGenericRequest(job), new HeartbeatPublicationCallback() {
            @Override
            public void success(final int destination, final int countLog, final int periodLog, final int ttl, final int features, final int netKeyIndex) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        HeartbeatPublication publication = new HeartbeatPublication(destination, countLog, periodLog, ttl, features, netKeyIndex);
                        job.handleResult(publication);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(errorType);
                    }
                });
            }
        });
    }

    /**
     * Reads the poll timeout through a FriendPolltimeoutCallback. The timeout int is forwarded
     * unchanged, with no unit conversion or validation in this method.
     */
    public void visit(final ConfigureNodeGetLpnPollTimeoutJob job) {
        adapter.getPollTimeout(new ConfigurationControlGenericRequest(job), new FriendPolltimeoutCallback() {
            @Override
            public void success(final int pollTimeout) {
                getVisitor().getFlowControl().jobDone(job, null, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(pollTimeout);
                    }
                });
            }

            @Override
            public void failure(final int errorCode) {
                final ErrorType errorType = new ErrorType(errorCode);
                getVisitor().getFlowControl().jobDone(job, errorType, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(errorType);
                    }
                });
            }
        });
    }

}
