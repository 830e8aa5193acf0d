package com.belrinor.bluetoothmesh.adk.internal.node_control.adapter.response;

/**
 * Result of
 * {@link com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlAddToSubnetJob}
 * Currently it is empty.
 */
public class SubnetGenericResponse {}
