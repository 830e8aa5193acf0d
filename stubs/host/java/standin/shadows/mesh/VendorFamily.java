// Part of the stand-in for the native mesh stack (stubs/host, standin.shadows.mesh): how a node's
// vendor models answer a vendor message that reached them. The node keeps each message it heard
// ({model, source, destination, opcode and parameters}); when the sender asked for a reply, the
// model answers its source with the same opcode and parameters, the status of what was set; a
// model with a publication also publishes that status.
package standin.shadows.mesh;

import java.util.Arrays;

final class VendorFamily {
    static final int FLAG_REPLY = 1;

    private VendorFamily() {
    }

    /** message is the whole access message: the three-byte vendor opcode, then the parameters. */
    static void message(MeshNode node, MeshNode.ModelState model, int src, int dst, int appKeyIndex, byte[] message, int flags) {
        byte[] opcode = Arrays.copyOf(message, 3);
        byte[] parameters = Arrays.copyOfRange(message, 3, message.length);
        node.vendorMessages.add(new Object[] {model, src, dst, opcode, parameters});
        if ((flags & FLAG_REPLY) != 0) {
            byte[] appKey = (byte[]) node.appKeys.get(appKeyIndex)[1];
            MeshStack.get().vendorFromNode(node.address + model.element, src, appKey, opcode, parameters, 5);
        }
        int[] publication = model.publication;
        if (publication != null && publication[0] != 0 && node.appKeys.containsKey(publication[1])) {
            byte[] appKey = (byte[]) node.appKeys.get(publication[1])[1];
            MeshStack.get().vendorFromNode(node.address + model.element, publication[0], appKey, opcode, parameters, publication[2]);
        }
    }
}
