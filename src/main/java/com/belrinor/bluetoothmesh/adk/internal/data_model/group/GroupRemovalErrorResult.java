/*
 * Carries six lists for nodes, SIG models and vendor models: one list each of those that were
 * unbound, and one list each of those that were not, with each failed entry paired with an
 * ErrorType. It only holds these lists behind getters and setters. Every list starts empty, so a
 * reader needs no null check unless a setter stored null.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.group;

import com.belrinor.bluetoothmesh.adk.ErrorType;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.SigModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.model.VendorModelImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class GroupRemovalErrorResult {
    /**
     * The lists of unbound entries hold the objects alone, with no error attached.
     */
    private List<NodeImpl> unboundNodes = new ArrayList<>();
    private List<SigModelImpl> unboundSigModels = new ArrayList<>();
    private List<VendorModelImpl> unboundVendorModels = new ArrayList<>();
    /**
     * The lists of entries not unbound pair each object with the ErrorType recorded for it.
     */
    private List<Pair<NodeImpl, ErrorType>> notUnboundNodes = new ArrayList<>();
    private List<Pair<SigModelImpl, ErrorType>> notUnboundSigModels = new ArrayList<>();
    private List<Pair<VendorModelImpl, ErrorType>> notUnboundVendorModels = new ArrayList<>();

    /**
     * Getters return the live list, so a caller can append to it directly without a setter.
     */
    public List<NodeImpl> getUnboundNodes() {
        return unboundNodes;
    }

    /**
     * Setters replace the list reference outright; the list is not copied, and null is stored as
     * given.
     */
    public void setUnboundNodes(List<NodeImpl> unboundNodes) {
        this.unboundNodes = unboundNodes;
    }

    public List<SigModelImpl> getUnboundSigModels() {
        return unboundSigModels;
    }

    public void setUnboundSigModels(List<SigModelImpl> unboundSigModels) {
        this.unboundSigModels = unboundSigModels;
    }

    public List<VendorModelImpl> getUnboundVendorModels() {
        return unboundVendorModels;
    }

    public void setUnboundVendorModels(List<VendorModelImpl> unboundVendorModels) {
        this.unboundVendorModels = unboundVendorModels;
    }

    public List<Pair<NodeImpl, ErrorType>> getNotUnboundNodes() {
        return notUnboundNodes;
    }

    public void setNotUnboundNodes(List<Pair<NodeImpl, ErrorType>> notUnboundNodes) {
        this.notUnboundNodes = notUnboundNodes;
    }

    public List<Pair<SigModelImpl, ErrorType>> getNotUnboundSigModels() {
        return notUnboundSigModels;
    }

    public void setNotUnboundSigModels(List<Pair<SigModelImpl, ErrorType>> notUnboundSigModels) {
        this.notUnboundSigModels = notUnboundSigModels;
    }

    public List<Pair<VendorModelImpl, ErrorType>> getNotUnboundVendorModels() {
        return notUnboundVendorModels;
    }

    public void setNotUnboundVendorModels(List<Pair<VendorModelImpl, ErrorType>> notUnboundVendorModels) {
        this.notUnboundVendorModels = notUnboundVendorModels;
    }
}
