/*
 * Holds a subnet's key refresh phase and timestamp, and derives the subnet's minimum security from
 * the security levels of its nodes.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.subnet;

import com.belrinor.bluetoothmesh.adk.data_model.Security;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.SubnetSecurity;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.util.Exclude;

public class SubnetSecurityImpl implements SubnetSecurity {

    /**
     * Boxed, so it stays null until it is set; the timestamp field behaves the same way.
     */
    private Integer keyRefreshPhase;

    private Long keyRefreshTimestamp;

    /**
     * The no-argument constructor leaves this null, so setSubnet must be called before
     * getMinSecurity.
     */
    @Exclude
    private SubnetImpl subnet;

    public SubnetSecurityImpl() {}

    public SubnetSecurityImpl(SubnetImpl subnet) {
        this.subnet = subnet;
    }

    @Override
    public Integer getKeyRefreshPhase() {
        return keyRefreshPhase;
    }

    @Override
    public Long getKeyRefreshTimestamp() {
        return keyRefreshTimestamp;
    }

    @Override
    public Security getMinSecurity() {

        // Returns LOW as soon as any node is below HIGH; a subnet with no nodes yields HIGH.
        for(NodeImpl node : subnet.getNodesImpl()) {
            if(node.getNodeSecurity().getSecurity() != Security.HIGH) {
                return Security.LOW;
            }
        }

        return Security.HIGH;
    }

    public void setKeyRefreshPhase(Integer keyRefreshPhase) {
        this.keyRefreshPhase = keyRefreshPhase;
    }

    public void setKeyRefreshTimestamp(Long keyRefreshTimestamp) {
        this.keyRefreshTimestamp = keyRefreshTimestamp;
    }

    public void setSubnet(SubnetImpl subnet) {
        this.subnet = subnet;
    }

}
