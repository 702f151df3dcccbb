package transport;

import packets.Packet;

import java.util.Map;

/**
 * A packet the client sends over the socket.
 */
public class OutboundPacket extends Packet {

    public OutboundPacket() {
    }

    public OutboundPacket(Map params) {
        super(params);
    }
}
