/*
 * Turns four node-control jobs into calls on a NodeControlAdapter and feeds each outcome back
 * through flow control: binding or unbinding a group's app key on a node, and adding a node to or
 * removing it from a subnet. Each visit builds a group or subnet request from the job and passes
 * it to the adapter with a callback. That callback calls FlowControl.jobDone with the job, the
 * error and a Runnable that hands the error to the job. The adapter field is the only state kept.
 * The adapter's response object is ignored in every visit, so only the error reaches the job.
 */
package com.belrinor.bluetoothmesh.adk.internal.flow_control.visitors;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControl;
import com.belrinor.bluetoothmesh.adk.internal.flow_control.FlowControlVisitor;
import com.belrinor.bluetoothmesh.adk.internal.node_control.adapter.NodeControlAdapter;
import com.belrinor.bluetoothmesh.adk.internal.node_control.adapter.request.GroupGenericRequest;
import com.belrinor.bluetoothmesh.adk.internal.node_control.adapter.request.SubnetGenericRequest;
import com.belrinor.bluetoothmesh.adk.internal.node_control.adapter.response.GroupGenericResponse;
import com.belrinor.bluetoothmesh.adk.internal.node_control.adapter.response.SubnetGenericResponse;
import com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlAddToSubnetJob;
import com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlBindGroupJob;
import com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlRemoveFromSubnetJob;
import com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlUnbindGroupJob;

public class NodeControlVisitor extends FlowControlSubVisitor {

    /**
     * Each visitor starts with its own new adapter. Every visit reads this field at the moment it
     * is called, so a replacement made through setAdapter affects only visits made after it.
     */
    private NodeControlAdapter adapter = new NodeControlAdapter();

    public NodeControlVisitor(FlowControlVisitor visitor) {
        super(visitor);
    }

    /**
     * Package-private, so only code in this package can replace the adapter.
     */
    void setAdapter(NodeControlAdapter adapter) {
        this.adapter = adapter;
    }

    public void visit(final NodeControlBindGroupJob job) {
        // Flow control is looked up once, when the job is visited, and captured for the callback,
        // so the result is reported to that same FlowControl whenever the adapter answers.
        final FlowControl flowControl = getVisitor().getFlowControl();

        GroupGenericRequest request = new GroupGenericRequest(job);
        adapter.bindAppKeyToNode(request, new NodeControlAdapter.GroupCallback() {
            @Override
            public void result(GroupGenericRequest request, final GroupGenericResponse response, final ErrorType error) {
                // The job's handler is wrapped in a Runnable given to jobDone rather than called
                // here, so whether and when handleResult runs is left to FlowControl. A null error
                // is passed on unchanged.
                flowControl.jobDone(job, error, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(error);
                    }
                });
            }
        });
    }

    public void visit(final NodeControlUnbindGroupJob job) {
        final FlowControl flowControl = getVisitor().getFlowControl();

        GroupGenericRequest request = new GroupGenericRequest(job);
        adapter.unbindAppKeyFromNode(request, new NodeControlAdapter.GroupCallback() {
            @Override
            public void result(GroupGenericRequest request, GroupGenericResponse response, final ErrorType error) {
                flowControl.jobDone(job, error, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(error);
                    }
                });
            }
        });
    }

    /**
     * Same steps as the group visits, but with a SubnetGenericRequest and a SubnetCallback in
     * place of the group types.
     */
    public void visit(final NodeControlAddToSubnetJob job) {
        final FlowControl flowControl = getVisitor().getFlowControl();

        SubnetGenericRequest request = new SubnetGenericRequest(job);
        adapter.addNodeToSubnet(request, new NodeControlAdapter.SubnetCallback() {
            @Override
            public void result(SubnetGenericRequest request, SubnetGenericResponse response, final ErrorType error) {
                flowControl.jobDone(job, error, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(error);
                    }
                });
            }
        });
    }

    public void visit(final NodeControlRemoveFromSubnetJob job) {
        final FlowControl flowControl = getVisitor().getFlowControl();

        SubnetGenericRequest request = new SubnetGenericRequest(job);
        adapter.removeNodeFromSubnet(request, new NodeControlAdapter.SubnetCallback() {
            @Override
            public void result(SubnetGenericRequest request, SubnetGenericResponse response, final ErrorType error) {
                flowControl.jobDone(job, error, new Runnable() {
                    @Override
                    public void run() {
                        job.handleResult(error);
                    }
                });
            }
        });
    }
}
