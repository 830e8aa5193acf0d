/*
 * Holds the inputs of a key refresh for one subnet: the groups, the blacklisted nodes, a phase
 * timeout and a result callback. It passes them to the shared key refresh adapter. Instances come
 * only from the nested Builder, since the constructor is private. start, suspend and resume each
 * pass the subnet's network key index to the adapter, and start and resume also pass the same
 * callback.
 */
package com.belrinor.bluetoothmesh.adk.key_refresh;

import com.belrinor.bluetoothmesh.adk.data_model.group.Group;
import com.belrinor.bluetoothmesh.adk.data_model.node.Node;
import com.belrinor.bluetoothmesh.adk.data_model.subnet.Subnet;
import com.belrinor.bluetoothmesh.adk.internal.adapters.KeyRefreshAdapter;
import com.belrinor.bluetoothmesh.adk.internal.data_model.group.GroupImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.node.NodeImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.subnet.SubnetImpl;

import java.util.HashSet;
import java.util.Set;

public class KeyRefresh {
    private final SubnetImpl subnet;
    private final Set<GroupImpl> groups;
    private final Set<NodeImpl> blacklist;
    private final KeyRefreshCallback keyRefreshCallback;
    private final int phaseTimeout;

    private KeyRefresh(
            SubnetImpl subnet,
            Set<GroupImpl> groups,
            Set<NodeImpl> blacklist,
            int phaseTimeout,
            KeyRefreshCallback keyRefreshCallback) {

        // Both must be set, since start and the getters use each of them; empty sets pass.
        if(groups == null || blacklist == null) {
            throw new IllegalArgumentException("Either groups or blacklist nodes have to be set");
        }

        // The sets are stored as received, without copying, so later changes to the sets given to
        // the Builder also reach start.
        this.subnet = subnet;
        this.groups = groups;
        this.blacklist = blacklist;
        this.keyRefreshCallback = keyRefreshCallback;
        this.phaseTimeout = phaseTimeout;
    }

    public Subnet getSubnet() {
        return subnet;
    }

    /**
     * Builds a fresh copy on each call, so edits to the result leave the stored groups untouched.
     */
    public Set<Group> getGroups() {
        return new HashSet<>(groups);
    }

    public Set<Node> getBlacklist() {
        return new HashSet<>(blacklist);
    }

    public int getPhaseTimeout() {
        return phaseTimeout;
    }

    public void start() {
        // Passes the stored sets themselves, not the getters' copies; a null subnet fails only
        // here, since neither the Builder nor the constructor checks it.
        getAdapter().start(subnet.getNetKey().getKeyIndex(), groups, blacklist, phaseTimeout, keyRefreshCallback);
    }

    public void suspend() {
        getAdapter().suspend(subnet.getNetKey().getKeyIndex());
    }

    public void resume() {
        getAdapter().resume(subnet.getNetKey().getKeyIndex(), keyRefreshCallback);
    }

    KeyRefreshAdapter getAdapter() {
        return KeyRefreshAdapter.getInstance();
    }


    public static class Builder {
        private Set<NodeImpl> internalBlacklist;
        private Set<GroupImpl> internalGroups;
        private int phaseTimeout = 60000; // timeout set by default to 60 seconds
        private final SubnetImpl internalSubnet;
        private final KeyRefreshCallback internalKeyRefreshCallback;

        public Builder(Subnet subnet, KeyRefreshCallback internalKeyRefreshCallback) {
            this.internalSubnet = (SubnetImpl) subnet;
            this.internalKeyRefreshCallback = internalKeyRefreshCallback;
        }

        public Builder setGroups(Set<Group> internalGroups) {
            // The double cast does not check elements, so a Group that is not a GroupImpl is not
            // caught here.
            this.internalGroups = (Set<GroupImpl>)(Set<?>) internalGroups;
            return this;
        }

        public Builder setBlacklist(Set<Node> internalBlacklist) {
            this.internalBlacklist = (Set<NodeImpl>)(Set<?>) internalBlacklist;
            return this;
        }

        /**
         * Returns void, so it cannot be chained; the value, in milliseconds going by the default,
         * is not range-checked.
         */
        public void setPhaseTimeout(int phaseTimeout) {
            this.phaseTimeout = phaseTimeout;
        }

        public KeyRefresh build() {
            // Both setGroups and setBlacklist must have been called, or the constructor throws.
            return new KeyRefresh(internalSubnet, internalGroups, internalBlacklist, phaseTimeout, internalKeyRefreshCallback);
        }
    }
}
