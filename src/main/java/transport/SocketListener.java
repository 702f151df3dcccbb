package transport;

import java.util.Hashtable;

/**
 * Hears a SocketClient: each packet it receives (JSON objects as Hashtables, arrays as ArrayLists)
 * and the socket's open and close.
 */
public interface SocketListener {

    void onBeforeConnect();

    void onConnectStart();

    void onOpen();

    void onPacket(Hashtable packet);

    void onClose();
}
