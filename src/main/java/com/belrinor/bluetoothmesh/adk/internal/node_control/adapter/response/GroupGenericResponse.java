package com.belrinor.bluetoothmesh.adk.internal.node_control.adapter.response;

/**
 * Result of
 * {@link com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlBindGroupJob}
 * and {@link com.belrinor.bluetoothmesh.adk.internal.node_control.jobs.NodeControlUnbindGroupJob}
 * Currently it is empty.
 */
public class GroupGenericResponse {}
