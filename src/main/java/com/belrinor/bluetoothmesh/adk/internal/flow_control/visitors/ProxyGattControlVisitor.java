/*
 * Sends proxy filter changes over a GATT proxy connection: allowing an address, denying an
 * address, or setting the filter type. Each visit reads the value from the job, along with the key
 * index of the subnet's network key and the GATT handle of the connection's device, and calls the
 * matching ProxyGattAdapter method. The adapter answers through success or failure, and both go to
 * FlowControl.jobDone: success passes a null error, failure passes the adapter's error. The
 * Runnable given to jobDone then calls job.handle with that same error. This class does not extend
 * FlowControlSubVisitor; it holds the FlowControlVisitor itself.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.connectable_device.ProxyGattAdapter;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs.ProxyGattAllowPacketsSetJob;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs.ProxyGattDenyPacketsSetJob;
import com.belrinor.bluetoothmesh.adk.internal.proxy_control.jobs.ProxyGattSetFilterTypeJob;

public class ProxyGattControlVisitor {

    private final FlowControlVisitor flowControlVisitor;
    /**
     * Package-private and not final, so code in this package can replace the adapter after
     * construction. It starts as the instance returned by ProxyGattAdapter.getInstance().
     */
    ProxyGattAdapter proxyGattAdapter;

    public ProxyGattControlVisitor(FlowControlVisitor flowControlVisitor) {
        this.flowControlVisitor = flowControlVisitor;
        proxyGattAdapter = ProxyGattAdapter.getInstance();
    }

    public void visit(final ProxyGattAllowPacketsSetJob job) {
        // The chains through getSubnet().getNetKey() and
        // getProxyConnection().getConnectableDevice() must not meet a null. A null throws before
        // the adapter is called, and then no callback completes the job.
        proxyGattAdapter.allowAddress(job.getAllowAddress(),
                job.getSubnet().getNetKey().getKeyIndex(),
                job.getProxyConnection().getConnectableDevice().getGattHandle(),
                new ProxyGattAdapter.ProxyGattCallback() {
                    @Override
                    public void success() {
                        // Flow control is fetched from the visitor when the callback fires, not
                        // when the job is visited. The null error tells jobDone the job succeeded.
                        flowControlVisitor.getFlowControl().jobDone(job, null, new Runnable() {
                            @Override
                            public void run() {
                                job.handle(null);
                            }
                        });
                    }

                    @Override
                    public void failure(final ErrorType errorType) {
                        // The same error object goes to jobDone and, through the Runnable, to
                        // job.handle.
                        flowControlVisitor.getFlowControl().jobDone(job, errorType, new Runnable() {
                            @Override
                            public void run() {
                                job.handle(errorType);
                            }
                        });
                    }
                });
    }

    public void visit(final ProxyGattDenyPacketsSetJob job) {
        // Same steps as the allow visit, with the job's deny address in place of the allow
        // address.
        proxyGattAdapter.denyAddress(job.getDenyAddress(),
                job.getSubnet().getNetKey().getKeyIndex(),
                job.getProxyConnection().getConnectableDevice().getGattHandle(),
                new ProxyGattAdapter.ProxyGattCallback() {
                    @Override
                    public void success() {
                        flowControlVisitor.getFlowControl().jobDone(job, null, new Runnable() {
                            @Override
                            public void run() {
                                job.handle(null);
                            }
                        });
                    }

                    @Override
                    public void failure(final ErrorType errorType) {
                        flowControlVisitor.getFlowControl().jobDone(job, errorType, new Runnable() {
                            @Override
                            public void run() {
                                job.handle(errorType);
                            }
                        });
                    }
                });
    }

    public void visit(final ProxyGattSetFilterTypeJob job) {
        // Sends the job's filter type instead of an address. Both callbacks are handled exactly as
        // in the allow visit.
        proxyGattAdapter.setFilter(job.getFilterType(),
                job.getSubnet().getNetKey().getKeyIndex(),
                job.getProxyConnection().getConnectableDevice().getGattHandle(),
                new ProxyGattAdapter.ProxyGattCallback() {
                    @Override
                    public void success() {
                        flowControlVisitor.getFlowControl().jobDone(job, null, new Runnable() {
                            @Override
                            public void run() {
                                job.handle(null);
                            }
                        });
                    }

                    @Override
                    public void failure(final ErrorType errorType) {
                        flowControlVisitor.getFlowControl().jobDone(job, errorType, new Runnable() {
                            @Override
                            public void run() {
                                job.handle(errorType);
                            }
                        });
                    }
                });
    }
}
