package com.belrinor.bluetoothmesh.adk.functionality_control.base.set;

import com.belrinor.bluetoothmesh.adk.configuration.LocalVendorModel;

/**
 * Sends raw bytes through a local vendor model, with the flags chosen below.
 */
public interface ControlValueSetVendorModel
{
    /// <summary>
    /// Provides Mesh message flags definition.
    /// </summary>
    enum FLAGS
    {
        /**
         * Each flag is a distinct bit, so values can be ORed together; bit 3 is unused.
         */
        REPLY (1 << 0),

        MULTICAST_REPLY (1 << 1),

        TTL0 (1 << 2),

        /**
         * Filled if message needs to be segmented in the mesh stack.
         */
        SEGTRANS (1 << 4);

        int value;
        FLAGS(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    /**
     * Local Vendor model, that will be used to send message.
     */
    LocalVendorModel getLocalVendorModel();

    /**
     * Flags, that will be used while sending message.
     */
    FLAGS getFlags();

    /**
     * Data that will be send to the device.
     */
    byte[] getData();

}
