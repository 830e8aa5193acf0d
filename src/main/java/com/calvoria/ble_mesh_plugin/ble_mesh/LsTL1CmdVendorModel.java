/*
 * Builds an outgoing vendor-model message for the mesh library. getLocalVendorModel names the
 * model by the company and model identifiers, and getData puts a three-byte header in front of the
 * caller's payload. The flags given to the constructor are returned unchanged.
 */
package com.calvoria.ble_mesh_plugin.ble_mesh;

import com.belrinor.bluetoothmesh.adk.configuration.LocalVendorModel;
import com.belrinor.bluetoothmesh.adk.functionality_control.base.set.ControlValueSetVendorModel;

public class LsTL1CmdVendorModel implements ControlValueSetVendorModel {
    private static final String TAG = "LsTL1CmdVendorModel";
    /**
     * model_id={company_id, model_id}
     */
    public static int VENDOR_MODEL_LS_IDENTIFIER = 0x1111;       // 模型ID - company
    /**
     * model_id={company_id, model_id}
     */
    public static int VENDOR_MODEL_LS_QTM_MIX_IDENTIFIER = 0x1001;  // 模型ID - model

    private byte opCode;             // 具体的操作opcode
    private byte[] messageToSend;
    private FLAGS flags;

    public LsTL1CmdVendorModel(byte opCode, byte[] messageToSend, FLAGS flags) {
        this.opCode = opCode;
        this.messageToSend = messageToSend;
        this.flags = flags;
    }

    @Override
    public LocalVendorModel getLocalVendorModel() {
        return new LocalVendorModel(VENDOR_MODEL_LS_IDENTIFIER, VENDOR_MODEL_LS_QTM_MIX_IDENTIFIER);
    }

    @Override
    public byte[] getData() {
        int companyId = VENDOR_MODEL_LS_IDENTIFIER;
        byte[] companyIdBytes = new byte[2];
        // Written low byte first. For 0x1111 the two bytes are 0x11 and 0x11.
        companyIdBytes[0] = (byte) (companyId & 0xFF);
        companyIdBytes[1] = (byte) ((companyId >> 8) & 0xFF);

        // The header takes three bytes, so an empty payload gives a three-byte message. A null
        // payload throws NullPointerException when length is read.
        byte[] message = new byte[messageToSend.length + 3];
        // Sets the top two bits of the opcode. For example, opCode 0x05 becomes 0xC5.
        message[0] = (byte) (opCode | 0xC0);
        message[1] = companyIdBytes[0];
        message[2] = companyIdBytes[1];
        System.arraycopy(messageToSend, 0, message, 3, messageToSend.length);

        return message;
    }

    @Override
    public FLAGS getFlags() {
        return flags;
    }
}
