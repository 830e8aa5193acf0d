/*
 * Checks that node app keys and net keys are equal by key index alone. A set therefore keeps one
 * entry per index whatever the updated flag, and flipping the flag after insertion leaves each
 * entry findable.
 */
package com.belrinor.bluetoothmesh.adk.internal.data_model.node;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belrinor.bluetoothmesh.adk.internal.data_model.keys.AppKeyImpl;
import com.belrinor.bluetoothmesh.adk.internal.data_model.keys.NetKeyImpl;

import org.junit.Test;

public class NodeKeyImplTest {

    @Test
    public void nodeKeysAreOneSetEntryPerIndexWhateverTheirUpdatedFlag() {
        NodeSecurityImpl security = new NodeSecurityImpl();

        security.getAppKeysImpl().add(new NodeAppKeyImpl(new AppKeyImpl(3)));
        security.getAppKeysImpl().add(new NodeAppKeyImpl(3, true));
        security.getAppKeysImpl().add(new NodeAppKeyImpl(4, false));
        // Index 3 is added twice, once through each constructor, and counts once, so the set holds
        // 3 and 4.
        assertEquals(2, security.getAppKeysImpl().size());
        for (NodeAppKeyImpl key : security.getAppKeysImpl()) {
            key.setUpdated(true);
        }
        // A fresh key with the same index still removes the entry after every flag was set, so
        // hashing cannot depend on the flag.
        assertTrue(security.getAppKeysImpl().remove(new NodeAppKeyImpl(new AppKeyImpl(3))));
        assertEquals(4, security.getAppKeysImpl().iterator().next().getAppKeyIndex());

        security.getNetKeysImpl().add(new NodeNetKeyImpl(new NetKeyImpl(0)));
        security.getNetKeysImpl().add(new NodeNetKeyImpl(0, true));
        assertEquals(1, security.getNetKeysImpl().size());
        security.getNetKeysImpl().iterator().next().setUpdated(true);
        assertTrue(security.getNetKeysImpl().remove(new NodeNetKeyImpl(new NetKeyImpl(0))));
    }
}
