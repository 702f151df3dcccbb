/*
 * Keeps one websocket chat connection open through SocketClient, tracks its state and reconnect
 * retries, and routes each incoming packet to listeners by the packet's integer mtype. Room and
 * message listeners are stored per category id in listenersbyType, and most room events find their
 * list by parsing the packet's ctype string. The inner ConnectionListener receives the socket's
 * open, packet and close callbacks and writes the shared fields state, checking, retryCount,
 * timer, sessionId and authToken, which the outer methods also read and reset. The socket is
 * created only inside connect, so connect must run before the send, resume and history calls can
 * reach it. After an unplanned close, a timer chain resends the handshake with growing delays
 * until the state is CONNECTED or the chain is cancelled.
 */
package app.chat.messaging;

import android.util.Log;

import app.chat.Chat;
import app.chat.listeners.AbstractConnectionListener;
import app.chat.listeners.ChatListener;
import app.chat.listeners.ContactUpdateHandler;
import app.chat.listeners.CustomMessageHandler;
import app.chat.listeners.NoOpChatListener;
import app.chat.listeners.NoOpEventListener;
import app.chat.listeners.NoOpInviteListener;
import app.chat.listeners.NoOpJoinListener;
import app.chat.listeners.NoOpMessageListener;
import app.chat.listeners.NoOpBroadcastListener;
import app.chat.listeners.NoOpPresenceListener;
import app.chat.listeners.NoOpRoomListener;
import app.chat.listeners.NoOpTypingListener;
import app.util.flags.BitFlags;
import messaging.ChatMember;
import messaging.WmMessageType;
import rooms.ChatRoom;
import connection.ConnectionException;
import transport.OutboundPacket;
import transport.ResourceViewModel;
import transport.SocketClient;
import transport.SocketListener;
import transport.WmsException;
import packets.Packet;
import packets.Result;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * handles the notification AND SOCKET CONNECTION
 */


public class WmsConnection {

    public static final String TAG = "WMSLibrary";

    /**
     * Supplies the domain, subdomain, SSL flag and background status that connect and onPacket
     * read, and receives the lifecycle callbacks and log lines; connect throws if it is unset.
     */
    private AbstractConnectionListener config;

    /**
     * Receives the custom, cross-product, ACS and presence packets, plus every mtype that no
     * branch of onPacket handles.
     */
    private CustomMessageHandler extListener;
    /**
     * Receives the contact packets: WM_CONTACTS_MSG by status code, status changes, and contact
     * update or detail lists; while it is null those packets are consumed without effect.
     */
    private ContactUpdateHandler contactsListener;


    /**
     * Moves DISCONNECTED to CONNECTING in connect, to CONNECTED on onOpen or mtype -3 or -4, and
     * back to DISCONNECTED on close; RECONNECTED marks an unplanned drop, which connect turns back
     * into DISCONNECTED before it opens again.
     */
    private ConnectionState state = ConnectionState.DISCONNECTED ;
    /**
     * When true, onClose reports onDisconnect(true) and schedules no retry; it is set by
     * cancelReconnect, keepAlive and mtype -5, and cleared by connect and resume.
     */
    private boolean manualStop = false;

    /**
     * Holds the pending reconnect task; each path that stops retrying calls cancel then purge, and
     * scheduleReconnect makes a new Timer because a cancelled java.util.Timer refuses new tasks.
     */
    private Timer timer;
    /**
     * Index into delays for the next retry, raised by one per attempt but never past 3, so it
     * always stays a valid index of the four-entry list.
     */
    private int retryCount = 0;
    /**
     * True while a reconnect chain is running, so a second onClose does not start a parallel
     * chain; cleared on open, on mtype -3 or -4, and in connect.
     */
    private boolean checking;
    /**
     * Taken from the sid field of the mtype 0 packet and passed back in openSocket and
     * sendHandshake; resetSession sets it to null.
     */
    private String sessionId = null;
    /**
     * Taken from the xa field of the mtype 0 packet; like sessionId it is sent with every later
     * open or handshake until resetSession clears it.
     */
    private String authToken = null;

    /**
     * Guards only the lazy creation of socket and timer in connect; no other field access takes
     * it.
     */
    private Object lock = new Object();

    /**
     * Retry delays in milliseconds, indexed by retryCount: after a drop the first handshake retry
     * waits 3000, the next 5000, then 15000, and every retry after that 30000.
     */
    List<Long> delays = Arrays.asList(3000l, 5000l, 15000l, 30000l);

    /**
     * Created once by connect and reused for every later open, handshake, send and close.
     */
    private SocketClient socket;

    /**
     * Wall-clock millis when an open or handshake starts; the first mtype 0, -3 or -4 packet
     * afterwards logs the elapsed time and sets it back to 0, so only that first packet is timed.
     */
    public Long connectStartTime = 0l;
    /**
     * Set by mtype -11 and -25 to make the next onClose skip the disconnect callbacks and the
     * RECONNECTED state; onClose clears it again, so it covers one close only.
     */
    public boolean forceReconnect = false;

    /**
     * Maps a category id to its listeners in registration order; incoming packets parse their
     * ctype string with Integer.valueOf to find the list, so a ctype of "3" reaches listeners
     * added under the category with id 3.
     */
    public HashMap<Integer, ArrayList<ChatListener>> listenersbyType = new HashMap<Integer, ArrayList<ChatListener>>();


    /**
     * Return the current state of the connection.
     */
    public boolean isConnected() {

        // Follows state rather than the socket, so it can be false while the socket is open but
        // the server has not yet sent the open or mtype -3/-4 signal.
        return state == ConnectionState.CONNECTED;
    }

    /**
     * returns the connection status of the websocket
     */
    public boolean isSocketConnected() {
        try {
            // Asks the socket itself instead of state; a socket not yet created by connect counts
            // as not connected.
            return socket != null ? socket.isConnected() : false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * send the event packet
     *
     * @param packet
     * @throws WmsException
     * @throws ConnectionException
     */
    public void sendPacket(final OutboundPacket packet) throws WmsException, ConnectionException {
        // Only a CONNECTED state is checked. A send that fails afterwards is thrown to the caller
        // as a ConnectionException.
        if (state != ConnectionState.CONNECTED) {
            throw new WmsException(101, "No connection available");
        }

        try {
            socket.sendPacket(packet);
        } catch (Exception e) {
            // Only the exception's string form is passed on, so callers get the class name and
            // message as text.
            throw new ConnectionException(String.valueOf(e));
        }
    }

    /**
     * set the contacts listener which receives contact message packets and calls the specific callbacks
     *
     * @param l
     */
    public void setContactsListener(ContactUpdateHandler l) {

        // A later call replaces the earlier handler; passing null makes contact packets be read
        // and dropped.
        this.contactsListener = l;
    }

    /**
     * add the listener for the given category
     *
     * @param catgType
     * @param rListener
     */
    public void addListener(final Chat.Category catgType, final NoOpChatListener rListener) {

        // Each addListener overload runs these same steps and differs only in the listener type it
        // accepts; a null category or listener is ignored.
        if (catgType == null || rListener == null) {
            return;
        }

        // A fresh list is used only when the category has none yet; otherwise the stored list is
        // changed in place.
        ArrayList<ChatListener> listeners = new ArrayList<ChatListener>();

        if (listenersbyType.containsKey(catgType.getId())) {
            listeners = listenersbyType.get(catgType.getId());
        }

        // contains compares with equals, so one listener added twice under the same category is
        // called once per packet, but adding it under two categories makes it fire for both
        // ctypes.
        if (!listeners.contains(rListener)) {
            listeners.add(rListener);
            // For an existing category this puts back the same list; it matters only when the list
            // was just created.
            listenersbyType.put(catgType.getId(), listeners);
        }
    }

    /**
     * @param catgType
     * @param rListener
     */
    public void addListener(final Chat.Category catgType, final NoOpMessageListener rListener) {

        // Same registration steps as the first overload, for message listeners.
        if (catgType == null || rListener == null) {
            return;
        }

        ArrayList<ChatListener> listeners = new ArrayList<ChatListener>();

        if (listenersbyType.containsKey(catgType.getId())) {
            listeners = listenersbyType.get(catgType.getId());
        }

        if (!listeners.contains(rListener)) {
            listeners.add(rListener);
            listenersbyType.put(catgType.getId(), listeners);
        }
    }

    /**
     * @param catgType
     * @param rListener
     */
    public void addListener(final Chat.Category catgType, final NoOpRoomListener rListener) {

        // Same registration steps as the first overload, for room listeners.
        if (catgType == null || rListener == null) {
            return;
        }

        ArrayList<ChatListener> listeners = new ArrayList<ChatListener>();

        if (listenersbyType.containsKey(catgType.getId())) {
            listeners = listenersbyType.get(catgType.getId());
        }

        if (!listeners.contains(rListener)) {
            listeners.add(rListener);
            listenersbyType.put(catgType.getId(), listeners);
        }
    }

    /**
     * @param catgType
     * @param presenceListener
     */
    public void addListener(final Chat.Category catgType, final NoOpPresenceListener presenceListener) {

        // Same registration steps as the first overload, for presence listeners.
        if (catgType == null || presenceListener == null) {
            return;
        }

        ArrayList<ChatListener> listeners = new ArrayList<ChatListener>();

        if (listenersbyType.containsKey(catgType.getId())) {
            listeners = listenersbyType.get(catgType.getId());
        }

        if (!listeners.contains(presenceListener)) {
            listeners.add(presenceListener);
            listenersbyType.put(catgType.getId(), listeners);
        }
    }

    /**
     * @param catgType
     * @param typingListener
     */
    public void addListener(final Chat.Category catgType, final NoOpTypingListener typingListener) {

        // Same registration steps as the first overload, for typing listeners.
        if (catgType == null || typingListener == null) {
            return;
        }

        ArrayList<ChatListener> listeners = new ArrayList<ChatListener>();

        if (listenersbyType.containsKey(catgType.getId())) {
            listeners = listenersbyType.get(catgType.getId());
        }

        if (!listeners.contains(typingListener)) {
            listeners.add(typingListener);
            listenersbyType.put(catgType.getId(), listeners);
        }
    }


    /**
     * @param catgType
     * @param inviteListener
     */
    public void addListener(final Chat.Category catgType, final NoOpInviteListener inviteListener) {

        // Same registration steps as the first overload, for invite listeners.
        if (catgType == null || inviteListener == null) {
            return;
        }

        ArrayList<ChatListener> listeners = new ArrayList<ChatListener>();

        if (listenersbyType.containsKey(catgType.getId())) {
            listeners = listenersbyType.get(catgType.getId());
        }

        if (!listeners.contains(inviteListener)) {
            listeners.add(inviteListener);
            listenersbyType.put(catgType.getId(), listeners);
        }
    }

    /**
     * @param catgType
     * @param joinListener
     */
    public void addListener(final Chat.Category catgType, final NoOpJoinListener joinListener) {

        // Same registration steps as the first overload, for join listeners.
        if (catgType == null || joinListener == null) {
            return;
        }

        ArrayList<ChatListener> listeners = new ArrayList<ChatListener>();

        if (listenersbyType.containsKey(catgType.getId())) {
            listeners = listenersbyType.get(catgType.getId());
        }

        if (!listeners.contains(joinListener)) {
            listeners.add(joinListener);
            listenersbyType.put(catgType.getId(), listeners);
        }
    }


    /**
     * @param catgType
     * @param eventListener
     */
    public void addListener(final Chat.Category catgType, final NoOpEventListener eventListener) {

        // Same registration steps as the first overload, for event listeners.
        if (catgType == null || eventListener == null) {
            return;
        }

        ArrayList<ChatListener> listeners = new ArrayList<ChatListener>();

        if (listenersbyType.containsKey(catgType.getId())) {
            listeners = listenersbyType.get(catgType.getId());
        }

        if (!listeners.contains(eventListener)) {
            listeners.add(eventListener);
            listenersbyType.put(catgType.getId(), listeners);
        }
    }


    /**
     * @param catgType
     * @param broadcastlistener
     */
    public void addListener(final Chat.Category catgType, final NoOpBroadcastListener broadcastlistener) {

        // Same registration steps as the first overload, for broadcast listeners.
        if (catgType == null || broadcastlistener == null) {
            return;
        }

        ArrayList<ChatListener> listeners = new ArrayList<ChatListener>();

        if (listenersbyType.containsKey(catgType.getId())) {
            listeners = listenersbyType.get(catgType.getId());
        }

        if (!listeners.contains(broadcastlistener)) {
            listeners.add(broadcastlistener);
            listenersbyType.put(catgType.getId(), listeners);
        }
    }


    /**
     * Turns socket events into state changes on the outer connection and into calls on the stored
     * listeners; its methods write the outer fields without taking lock.
     */
    private class ConnectionListener implements SocketListener {


        @Override
        public void onBeforeConnect() {

            // Logs the start of a connect attempt before handing it on to the config listener.
            if(config != null) config.onLog("connect started onBeforeConnect--->");
            config.onBeforeconnect();
        }

        @Override
        public void onOpen() {

            // State is set to CONNECTED before config.onOpen runs, so sendPacket and sendRaw
            // already work inside that callback.
            state = ConnectionState.CONNECTED;

            checking = false;

            // Stops any pending retry chain; resetting retryCount makes the next drop start again
            // from the 3000 ms delay.
            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            retryCount = 0;

            config.onOpen();

            if(config != null) config.onLog("onOpen time --->" + (System.currentTimeMillis() - connectStartTime));
        }

        @Override
        public void onPacket(final Hashtable p) {

            Integer mtype = null;
            try {
                // The value is read through toString, so a numeric or a string mtype both parse; a
                // packet without mtype throws and is dropped by the outer catch.
                mtype = Integer.valueOf(p.get("mtype").toString());

                try {
                    // While the app is in the background, each packet stops the retry chain and
                    // sets manualStop, then pings if connected; the inner catch keeps a failure
                    // here from stopping the dispatch below.
                    if (config != null && config.isAppinBackground()) {

                        cancelReconnect();
                        keepAlive();
                    }
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }

                // Logs the first packet type only while a connect attempt is still being timed.
                if(connectStartTime != 0l && config != null) config.onLog("onConnect first mtype --->" + mtype);


                // mtype 0 is the connect acknowledgement: it ends the timing, stores the session
                // id and token for later handshakes, and passes the user identity with any
                // optional fields to onConnect.
                if (mtype == 0) {

                    if(connectStartTime != 0l) {

                        if(config != null) config.onLog("onConnect time --->" + (System.currentTimeMillis() - connectStartTime));

                        connectStartTime = 0l;
                    }

                    Hashtable meta = new Hashtable();

                    // With no config the acknowledgement is consumed without storing sid or xa.
                    if (config != null) {

                        Hashtable msg = (Hashtable) p.get("msg");
                        String uname = (String) msg.get("uname");
                        String orgid = (String) msg.get("orgid");
                        String rsid = (String) msg.get("rsid");
                        String deprecated = (String) msg.get("deprecated");
                        if (deprecated != null) {
                            meta.put("deprecated", deprecated);
                        }
                        String nname = (String) msg.get("nname");
                        if (nname != null) {
                            meta.put("nname", nname);
                        }
                        // Assigned even when xa is missing, so a missing field replaces an earlier
                        // token with null; sid at the next step behaves the same.
                        authToken = (String) msg.get("xa");
                        String emailid = (String) msg.get("emailid");
                        if (emailid != null) {
                            meta.put("emailid", emailid);
                        }
                        sessionId = (String) msg.get("sid");
                        String timestamp = (String) msg.get("t");
                        if (timestamp != null) {
                            meta.put("t", timestamp);
                        }

                        String ttl = (String) msg.get("ttl");
                        if (ttl != null) {
                            meta.put("ttl", ttl);
                        }

                        config.onConnect(uname, orgid, rsid, sessionId, authToken, meta);
                    }
                    return;
                }


                // mtype -3 marks the connection live again like onOpen, clearing the retry chain
                // and count, but reports it through onReconnect.
                if (mtype == -3) {

                    if(connectStartTime != 0l) {

                        if(config != null) config.onLog("onReconnect time --->" + (System.currentTimeMillis() - connectStartTime));

                        connectStartTime = 0l;
                    }

                    state = ConnectionState.CONNECTED;

                    checking = false;

                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                    }
                    retryCount = 0;
                    config.onReconnect();
                    return;
                }

                // mtype -4 has the same effect as -3 and reports through onNetworkUp instead.
                if (mtype == -4) {

                    if(connectStartTime != 0l) {

                        if(config != null) config.onLog("onNetworkUp time --->" + (System.currentTimeMillis() - connectStartTime));

                        connectStartTime = 0l;
                    }

                    state = ConnectionState.CONNECTED;

                    checking = false;

                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                    }
                    retryCount = 0;
                    config.onNetworkUp();
                    return;
                }

                // mtype -11 only marks the next close as forced and does nothing else now.
                if(mtype == -11) {

                    forceReconnect = true;

                    return;
                }

                // A join packet carries the room details; optional fields go into meta only when
                // present, and every listener of the packet's ctype gets onJoin.
                if (mtype == WmMessageType.WM_JOIN.getCode()) {

                    Hashtable msg = (Hashtable) p.get("msg");
                    String ctype = (String) msg.get("ctype");
                    String chid = (String) msg.get("chid");
                    String cgrp = (String) msg.get("customgroup");
                    String title = (String) msg.get("title");
                    String history = (String) msg.get("history");
                    String pcount = (String) msg.get("pcount");
                    String interval = (String) msg.get("blockpnsinterval");

                    ArrayList users = (ArrayList) msg.get("users");
                    String persistannonusers = (String) msg.get("persistannonusers");


                    String creator = (String) msg.get("creator");

                    String addinfo = (String) msg.get("addinfo");

                    Hashtable meta = new Hashtable();

                    // The value must be a Boolean; any other type throws and the outer catch drops
                    // the whole packet.
                    if (msg.containsKey("isfollower")) {
                        Boolean isFollower = (Boolean) msg.get("isfollower");
                        meta.put("isfollower", isFollower);
                    }

                    Object context = msg.get("context");

                    if (context != null) {
                        meta.put("context", context);
                    }

                    if (cgrp != null) {
                        meta.put("customgroup", cgrp);
                    }

                    if (persistannonusers != null) {
                        // Parsed to an Integer before it is stored; a non-numeric value throws and
                        // drops the packet.
                        meta.put("persistannonusers", Integer.parseInt(persistannonusers));
                    }

                    // A blank creator is left out, so listeners never see an empty creator key.
                    if (creator != null && creator.trim().length() > 0) {
                        meta.put("creator", creator);
                    }


                    // A ctype with no registered category yields null and the join is silently
                    // consumed.
                    ArrayList<ChatListener> dataListeners = listenersbyType.get(Integer.valueOf(ctype));
                    if (dataListeners != null) {

                        for (ChatListener roomListener : dataListeners) {
                            roomListener.onJoin(chid, title, history, users, interval, addinfo, pcount, meta);
                        }

                    }


                    return;
                }

                if (mtype == WmMessageType.WM_TXT_MSG.getCode()) {

                    // Each entry of the list gets its own meta map, so a key put for one entry
                    // does not carry over to the entries after it.
                    Hashtable meta = new Hashtable();

                    Hashtable msg = (Hashtable) p.get("msg");

                    String ctype = (String) msg.get("ctype");
                    // Boolean.parseBoolean gives true only for the text true in any letter case;
                    // any other value or a missing key leaves nc false.
                    boolean nc = false;
                    if (msg.containsKey("nc")) {
                        String sync = (String) msg.get("nc");
                        nc = Boolean.parseBoolean(sync);
                    }


                    // A packet with msglist is a batch of entries; without it the msg table itself
                    // is handled as the one entry.
                    ArrayList messagelist = new ArrayList();

                    if (msg.containsKey("msglist")) {
                        messagelist = (ArrayList) msg.get("msglist");
                    }else {
                        messagelist.add(msg);
                    }

                    // an error in any entry ends the whole list
                    for (Iterator iterator = messagelist.iterator(); iterator.hasNext(); ){

                        Hashtable data = (Hashtable) iterator.next();
                        meta = new Hashtable();


                        String chid = (String)data.get("chid");
                        String sender = (String)data.get("sender");
                        String dname = (String)data.get("dname");

                        String cgrp = (String) data.get("customgroup");

                        Object message = data.get("msg");

                        Object metaObj = data.get("meta");

                        try {
                            if (data.containsKey("includesenderinunread")) {
                                // A non-Boolean value throws ClassCastException, caught here so
                                // the entry continues without the unread key.
                                boolean includesenderinunread = (Boolean) data.get("includesenderinunread");
                                if (includesenderinunread) {
                                    meta.put("unread", true);
                                }
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }

                        String msgid = (String) data.get("msgid");
                        String msguid = (String) data.get("msguid");

                        // -1 means no revision; when both keys exist version wins, and a
                        // non-Integer value leaves -1 through the catch.
                        int revision = -1;

                        try {
                            if (data.containsKey("version")) {
                                revision = (Integer) data.get("version");
                            } else if (data.containsKey("revision")) {
                                revision = (Integer) data.get("revision");
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }

                        // For ctype "11" the entry belongs to a thread: chid is swapped for
                        // threadchatid and the thread fields are copied into meta. pcount is
                        // parsed last, so a bad pcount loses only itself, while an earlier failure
                        // skips the fields after it.
                        if (ctype.equals("11")) {
                            try {
                                if (data.containsKey("threadchatid"))
                                    chid = (String) data.get("threadchatid");

                                if (data.containsKey("channelData"))
                                    meta.put("channelData", data.get("channelData"));

                                if (data.containsKey("isfirstthreadmessage")) {
                                    meta.put("isfirstthreadmessage", (Boolean) data.get("isfirstthreadmessage"));
                                }

                                if (data.containsKey("post_in_parent")) {
                                    meta.put("post_in_parent", (Boolean) data.get("post_in_parent"));
                                }

                                if (data.containsKey("parentchatid")) {
                                    meta.put("parentchatid", (String) data.get("parentchatid"));
                                }

                                if (data.containsKey("parentmsguid")) {
                                    meta.put("parentmsguid", (String) data.get("parentmsguid"));
                                }

                                if (data.containsKey("parentmessagesenderid")) {
                                    meta.put("parentmessagesenderid", (String) data.get("parentmessagesenderid"));
                                }

                                if (data.containsKey("title")) {
                                    meta.put("threadtitle", (String) data.get("title"));
                                }
                                if (data.containsKey("pcount")) {
                                    meta.put("pcount", Integer.valueOf((String) data.get("pcount")));
                                }
                            } catch (Exception e) {
                                Log.getStackTraceString(e);
                            }
                        }

                        //add revision if set
                        if (revision != -1) {
                            meta.put("revision", revision);
                        }

                        if (cgrp != null) {
                            meta.put("customgroup", cgrp);
                        }

                        // m, h and ht are read per entry; h and ht go into meta only when present,
                        // while m is passed to the listener as its own argument.
                        String message_info = (String) data.get("m");
                        String message_highlighted_info = (String) data.get("h");
                        String highlighted_target_type = (String) data.get("ht");


                        if (message_highlighted_info != null) {
                            meta.put("h", message_highlighted_info);
                        }

                        if (highlighted_target_type != null) {
                            meta.put("ht", highlighted_target_type);
                        }

                        String history = (String) data.get("history");


                        String mod = null;
                        // a per-message mtype replaces the packet's one for this and the following entries
                        String msgmtype = (String) data.get("mtype");
                        if (msgmtype != null) {
                            mtype = Integer.valueOf(msgmtype);
                        }

                        // The reply_to, lmsgaddinfo, lmsgtime and lmsguid checks put a key into
                        // meta only when it is present with a non-null value.
                        if(data.containsKey("reply_to")) {

                            Object reply_to = data.get("reply_to");
                            if(reply_to != null) {

                                meta.put("reply_to", reply_to);
                            }
                        }

                        if(data.containsKey("lmsgaddinfo")) {

                            Object lmsgaddinfo = data.get("lmsgaddinfo");
                            if(lmsgaddinfo != null) {
                                meta.put("lmsgaddinfo", lmsgaddinfo);
                            }
                        }

                        if(data.containsKey("lmsgtime")) {

                            Object lmsgtime = data.get("lmsgtime");
                            if(lmsgtime != null) {
                                meta.put("lmsgtime", lmsgtime);
                            }
                        }

                        if(data.containsKey("lmsguid")) {

                            Object lmsguid = data.get("lmsguid");
                            if(lmsguid != null) {
                                meta.put("lmsguid", lmsguid);
                            }
                        }

                        // Unlike the keys above, temp_info is copied even when its value is null.
                        if (data.containsKey("temp_info")) {
                            meta.put("temp_info", data.get("temp_info"));
                        }

                        try {
                            // The three translation fields are grouped under a single translations
                            // key, which is added only when at least one of them exists.
                            Hashtable translations = new Hashtable();
                            if (data.containsKey("language_detection_version")) {
                                translations.put("language_detection_version", data.get("language_detection_version"));
                            }
                            if (data.containsKey("detected_language")) {
                                translations.put("detected_language", data.get("detected_language"));
                            }
                            if (data.containsKey("translation")) {
                                translations.put("translation", data.get("translation"));
                            }
                            if (!translations.isEmpty()) {
                                meta.put("translations", translations);
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }


                        // String.valueOf turns a missing time into the text "null" rather than a
                        // null reference.
                        String time = String.valueOf(data.get("time"));

                        String addinfo = (String) data.get("addinfo");
                        // A ctype with no registered category skips dispatch but the loop still
                        // runs through the other entries.
                        List<ChatListener> listeners = listenersbyType.get(Integer.valueOf(ctype));
                        if (listeners != null) {

                            // The entry is sent by the mtype in effect after any per-entry
                            // override: text goes to onMessage, attachment goes to onAttachment
                            // with mod, and any other code reaches no listener.
                            if (mtype == WmMessageType.WM_TXT_MSG.getCode()) {
                                for (ChatListener handler : listeners) {
                                    handler.onMessage(chid, sender, dname,  history, message, msgid, msguid, time, nc, addinfo, metaObj, message_info, meta);
                                }
                            } else if (mtype == WmMessageType.WM_NFY_ATTACH.getCode()) {
                                mod = (String) data.get("mod");
                                for (ChatListener handler : listeners) {
                                    handler.onAttachment(chid, sender, dname,  message, msgid, msguid, history, mod, nc, time, addinfo, metaObj, message_info, meta);
                                }

                            }

                        }
                    }

                    return;
                }

                // Attachment packets reuse the batch layout of the text branch but read fewer
                // fields, and they have no translations or temp_info and no thread
                // isfirstthreadmessage or post_in_parent keys.
                if (mtype == WmMessageType.WM_NFY_ATTACH.getCode()) {



                    // As in the text branch, each entry of the list gets its own meta map. Every
                    // entry is delivered through onAttachment, whatever its own mtype.
                    Hashtable meta = new Hashtable();

                    Hashtable msg = (Hashtable) p.get("msg");


                    String ctype = (String) msg.get("ctype");
                    boolean nc = false;
                    if (msg.containsKey("nc")) {
                        String sync = (String) msg.get("nc");
                        nc = Boolean.parseBoolean(sync);
                    }


                    // As in the text branch, the msg table is the single entry unless msglist is
                    // given.
                    ArrayList messagelist = new ArrayList();

                    if (msg.containsKey("msglist")) {
                        messagelist = (ArrayList) msg.get("msglist");
                    }else {
                        messagelist.add(msg);
                    }

                    // an error in any entry ends the whole list
                    for (Iterator iterator = messagelist.iterator(); iterator.hasNext(); ){

                        Hashtable data = (Hashtable) iterator.next();
                        meta = new Hashtable();


                        String chid = (String)data.get("chid");
                        String sender = (String)data.get("sender");
                        String cgrp = (String) data.get("customgroup");
                        Object metaObj = data.get("meta");
                        // A missing time becomes the text "null" here too.
                        String timestamp = String.valueOf(data.get("time"));

                        String mod = (String) data.get("mod");

                        String message_info = (String) data.get("m");
                        String message_highlighted_info = (String) data.get("h");
                        String highlighted_target_type = (String) data.get("ht");

                        String history = (String) data.get("history");

                        String msgid = (String) data.get("msgid");
                        String msguid = (String) data.get("msguid");

                        if(data.containsKey("reply_to")) {

                            Object reply_to = data.get("reply_to");
                            if(reply_to != null) {

                                meta.put("reply_to", reply_to);
                            }
                        }

                        if(data.containsKey("lmsgaddinfo")) {

                            Object lmsgaddinfo = data.get("lmsgaddinfo");
                            if(lmsgaddinfo != null) {
                                meta.put("lmsgaddinfo", lmsgaddinfo);
                            }
                        }

                        if(data.containsKey("lmsgtime")) {

                            Object lmsgtime = data.get("lmsgtime");
                            if(lmsgtime != null) {
                                meta.put("lmsgtime", lmsgtime);
                            }
                        }

                        if(data.containsKey("lmsguid")) {

                            Object lmsguid = data.get("lmsguid");
                            if(lmsguid != null) {
                                meta.put("lmsguid", lmsguid);
                            }
                        }

                        // Same thread handling as the text branch: chid becomes threadchatid and
                        // parent and thread fields go into meta, with pcount parsed to an Integer.
                        if (ctype.equals("11")) {
                            try {
                                if (data.containsKey("threadchatid"))
                                    chid = (String) data.get("threadchatid");

                                if (data.containsKey("channelData"))
                                    meta.put("channelData", data.get("channelData"));

                                if (data.containsKey("parentchatid")) {
                                    meta.put("parentchatid", (String) data.get("parentchatid"));
                                }

                                if (data.containsKey("parentmsguid")) {
                                    meta.put("parentmsguid", (String) data.get("parentmsguid"));
                                }

                                if (data.containsKey("parentmessagesenderid")) {
                                    meta.put("parentmessagesenderid", (String) data.get("parentmessagesenderid"));
                                }

                                if (data.containsKey("title")) {
                                    meta.put("threadtitle", (String) data.get("title"));
                                }

                                if (data.containsKey("pcount")) {
                                    meta.put("pcount", Integer.valueOf((String) data.get("pcount")));
                                }
                            } catch (Exception e) {
                                Log.getStackTraceString(e);
                            }
                        }


                        if (message_highlighted_info != null) {
                            meta.put("h", message_highlighted_info);
                        }

                        if (highlighted_target_type != null) {
                            meta.put("ht", highlighted_target_type);
                        }

                        try {
                            if(data.containsKey("includesenderinunread")) {

                                // The cast to Boolean then auto-unboxing throws on a wrong type or
                                // a null value; both are caught so the entry continues without the
                                // unread key.
                                Boolean flag = (Boolean)data.get("includesenderinunread");

                                if(flag) {

                                    meta.put("unread", true);
                                }
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }

                        int revision = -1;

                        try {
                            if (data.containsKey("version")) {
                                revision = (Integer) data.get("version");
                            } else if (data.containsKey("revision")) {
                                revision = (Integer) data.get("revision");
                            }
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                        }

                        //add revision if set
                        if (revision != -1) {
                            meta.put("revision", revision);
                        }

                        if (cgrp != null) {
                            meta.put("customgroup", cgrp);
                        }

                        String addinfo = (String) data.get("addinfo");

                        String dname = (String)data.get("dname");
                        Object message = data.get("msg");

                        // Each entry is looked up afresh, though ctype comes from the packet and
                        // stays the same for the whole batch.
                        ArrayList<ChatListener> listeners = listenersbyType.get(Integer.valueOf(ctype));
                        if (listeners != null) {

                            for (ChatListener handler : listeners) {

                                    handler.onAttachment(chid, sender, dname,  message, msgid, msguid, history, mod, nc, timestamp, addinfo, metaObj, message_info, meta);
                            }

                        }
                    }


                    return;
                }


                // Presence in a room: status "1" calls onMemberIn, "0" calls onMemberOut, and any
                // other value reaches no listener; a new ChatMember with scode and smsg is built
                // for each listener call.
                if (mtype == WmMessageType.WM_NFY_USERSTATUS.getCode()) {

                    Hashtable msg = (Hashtable) p.get("msg");
                    String chid = (String) msg.get("chid");
                    String uname = (String) msg.get("uname");
                    String dname = (String) msg.get("dname");
                    String status = (String) msg.get("status");
                    String scode = (String) msg.get("scode");
                    String smsg = (String) msg.get("smsg");
                    String ctype = (String) msg.get("ctype");

                    List<ChatListener> listeners = listenersbyType.get(Integer.valueOf(ctype));

                    if (listeners != null) {
                        for (ChatListener handler : listeners) {
                            // A missing status throws here and the outer catch ends the packet,
                            // but only when the ctype has listeners.
                            if (status.equals("1")) {
                                handler.onMemberIn(chid, uname, dname ,  new ChatMember(scode, smsg));
                            } else if (status.equals("0")) {
                                handler.onMemberOut(chid, uname, dname ,  new ChatMember(scode, smsg));
                            }
                        }
                    }

                    return;
                }


                // Member addition: the operating user comes from the nested opruser table, and its
                // zuid falls back to uname when opruser has no zuid key.
                if (mtype == WmMessageType.WM_NFY_MEMBERADD.getCode()) {

                    Hashtable msg = (Hashtable) p.get("msg");
                    String chid = (String) msg.get("chid");
                    String time = (String) msg.get("time");
                    Hashtable opruser = (Hashtable) msg.get("opruser");

                    String pcount = (String) msg.get("pcount");

                    String uname = (String) opruser.get("uname");
                    String zuid = opruser.containsKey("zuid")?(String)opruser.get("zuid"):uname;
                    String nname = (String) opruser.get("nname");

                    ArrayList users = (ArrayList) msg.get("users");


                    String ctype = (String) msg.get("ctype");
                    // For thread chats the event is reported against threadchatid when the packet
                    // carries one.
                    if(ctype.equals("11")) {
                        if (msg.containsKey("threadchatid"))
                            chid = (String) msg.get("threadchatid");
                    }

                    List<ChatListener> listeners = listenersbyType.get(Integer.valueOf(ctype));

                    if (listeners != null) {
                        for (ChatListener handler : listeners) {
                            handler.onMembersAdded(chid, zuid, nname, users, pcount ,time);
                        }
                    }

                    return;
                }


                // Member removal follows the same steps as addition and calls onMembersDeleted.
                if (mtype == WmMessageType.WM_NFY_MEMBERDELETE.getCode()) {

                    Hashtable msg = (Hashtable) p.get("msg");
                    String chid = (String) msg.get("chid");
                    String time = (String) msg.get("time");
                    Hashtable opruser = (Hashtable) msg.get("opruser");

                    String pcount = (String) msg.get("pcount");

                    String uname = (String) opruser.get("uname");
                    String zuid = opruser.containsKey("zuid")?(String)opruser.get("zuid"):uname;
                    String nname = (String) opruser.get("nname");

                    ArrayList users = (ArrayList) msg.get("users");


                    String ctype = (String) msg.get("ctype");
                    if(ctype.equals("11")) {
                        if (msg.containsKey("threadchatid"))
                            chid = (String) msg.get("threadchatid");
                    }

                    List<ChatListener> listeners = listenersbyType.get(Integer.valueOf(ctype));

                    if (listeners != null) {
                        for (ChatListener handler : listeners) {
                            handler.onMembersDeleted(chid, zuid, nname, users, pcount ,time);
                        }
                    }

                    return;
                }

                // An invite passes the room id, the zuid and the nname field to each listener as
                // the owner name.
                if (mtype == WmMessageType.WM_NFY_INVITE.getCode()) {

                    Hashtable msg = (Hashtable) p.get("msg");
                    String chid = (String) msg.get("chid");
                    String zuid = (String) msg.get("zuid");
                    String ownername = (String) msg.get("nname");

                    String ctype = (String) msg.get("ctype");

                    List<ChatListener> listeners = listenersbyType.get(Integer.valueOf(ctype));

                    if (listeners != null) {
                        for (ChatListener handler : listeners) {
                            handler.onInvite(chid, zuid, ownername);
                        }
                    }

                    return;
                }


                // A removal reads the same three fields as an invite and calls onRemove.
                if (mtype == WmMessageType.WM_NFY_REMOVE.getCode()) {

                    Hashtable msg = (Hashtable) p.get("msg");
                    String chid = (String) msg.get("chid");
                    String zuid = (String) msg.get("zuid");
                    String ownername = (String) msg.get("nname");

                    String ctype = (String) msg.get("ctype");

                    List<ChatListener> listeners = listenersbyType.get(Integer.valueOf(ctype));

                    if (listeners != null) {
                        for (ChatListener handler : listeners) {
                            handler.onRemove(chid, zuid, ownername);
                        }
                    }

                    return;
                }


                // An info message nests a second msg table: the outer one holds chid, ctype, time
                // and the last-message fields, the inner one holds mode, title, access and the
                // operating user.
                if (mtype == WmMessageType.WM_NFY_INFOMSG.getCode()) {


                    Hashtable msg = (Hashtable) p.get("msg");
                    String chid = (String) msg.get("chid");
                    Hashtable msg1 = (Hashtable) msg.get("msg");
                    String mode = (String) msg1.get("mode");
                    // The title field is passed to listeners in the flag position of
                    // onInfoMessage.
                    String flag = (String) msg1.get("title");
                    String access = (String) msg1.get("access");
                    Hashtable opruser = (Hashtable) msg1.get("opruser");
                    Hashtable oprcontext = (Hashtable) msg1.get("oprcontext");

                    Object lmsgtime = msg.get("lmsgtime");

                    Hashtable meta = new Hashtable();

                    if(oprcontext != null) {
                        meta.put("oprcontext",oprcontext);
                    }

                    if(lmsgtime != null) {
                        meta.put("lmsgtime",lmsgtime);
                    }

                    Object lmsguid = msg.get("lmsguid");
                    if(lmsguid != null) {
                        meta.put("lmsguid", lmsguid);
                    }

                    String pcount = (String) msg.get("pcount");

                    // A blank pcount is left out of meta; it is kept as text, not parsed.
                    if(pcount != null && pcount.trim().length() > 0) {
                        meta.put("pcount",pcount);
                    }


                    String zuid = (String) opruser.get("zuid");
                    // Only zuid is read from opruser, and it is passed as the uname as well.
                    String uname = zuid;
                    String nname = (String) opruser.get("nname");

                    String ctype = (String) msg.get("ctype");
                    if(ctype.equals("11")) {
                        if (msg.containsKey("threadchatid"))
                            chid = (String) msg.get("threadchatid");
                    }

                    String msguid = (String) msg.get("msguid");

                    String addinfo = (String) msg.get("addinfo");
                    String timestamp = (String) msg.get("time");

                    Object message = msg1.get("userslist");

                    String cgrp = (String) msg.get("customgroup");

                    // userslist is used only when it is a non-empty Hashtable; otherwise the inner
                    // msg value, or null, is sent. For example an empty userslist table falls back
                    // to the inner msg.
                    if (message == null || !(message instanceof Hashtable && !((Hashtable) message).isEmpty())) {
                        message = null;
                        if (msg1.containsKey("msg")) {
                            message = msg1.get("msg");
                        }
                    }

                    List<ChatListener> listeners = listenersbyType.get(Integer.valueOf(ctype));

                    if (listeners != null) {
                        for (ChatListener handler : listeners) {
                            handler.onInfoMessage(chid, mode, access, flag, uname, nname, message, timestamp, msguid, addinfo, ctype, cgrp, meta);
                        }
                    }

                    return;
                }

                if (mtype == WmMessageType.WM_NFY_TYPING.getCode()) {

                    Hashtable msg = (Hashtable) p.get("msg");

                    String oc = (String) msg.get("oc");

                    // oc holds uname, ctype and chid separated by colons; the limit of 4 keeps any
                    // further colons inside the fourth part, so "u:1:c:x:y" gives u, 1 and c.
                    // Fewer than three parts throws and drops the packet.
                    String[] components = oc.split(":", 4);

                    String uname = components[0];
                    String ctype = components[1];
                    String chid = components[2];

                    List<ChatListener> listeners = listenersbyType.get(Integer.valueOf(ctype));

                    if (listeners != null) {
                        for (ChatListener handler : listeners) {
                            handler.onTyping(uname, chid);
                        }
                    }

                    return;
                }


                // Idle packets use the same oc layout as typing packets and call onIdle.
                if (mtype == WmMessageType.WM_NFY_IDLE.getCode()) {

                    Hashtable msg = (Hashtable) p.get("msg");

                    String oc = (String) msg.get("oc");

                    String[] components = oc.split(":", 4);

                    String uname = components[0];
                    String ctype = components[1];
                    String chid = components[2];

                    List<ChatListener> listeners = listenersbyType.get(Integer.valueOf(ctype));
                    if (listeners != null) {
                        for (ChatListener handler : listeners) {
                            handler.onIdle(uname, chid);
                        }
                    }
                    return;
                }


                // Text-entered packets use the same oc layout and call onTextEntered.
                if (mtype == WmMessageType.WM_NFY_TXTENTRD.getCode()) {

                    Hashtable msg = (Hashtable) p.get("msg");

                    String oc = (String) msg.get("oc");

                    String[] components = oc.split(":", 4);

                    String uname = components[0];
                    String ctype = components[1];
                    String chid = components[2];

                    List<ChatListener> listeners = listenersbyType.get(Integer.valueOf(ctype));
                    if (listeners != null) {
                        for (ChatListener handler : listeners) {
                            handler.onTextEntered(uname, chid);
                        }
                    }
                    return;
                }


                // Title changes use the oc layout for who and where, and read the new title from
                // the nested msg table.
                if (mtype == WmMessageType.WM_NFY_TITLECHANGE.getCode()) {

                    Hashtable msg = (Hashtable) p.get("msg");

                    String oc = (String) msg.get("oc");

                    String[] components = oc.split(":", 4);

                    String uname = components[0];
                    String ctype = components[1];
                    String chid = components[2];

                    String title = (String) ((Hashtable) msg.get("msg")).get("title");
                    String timestamp = (String) msg.get("time");


                    List<ChatListener> listeners = listenersbyType.get(Integer.valueOf(ctype));
                    if (listeners != null) {
                        for (ChatListener handler : listeners) {
                            handler.onTitleChange(uname, chid, title, timestamp);
                        }
                    }

                    return;
                }



                // A contact packet's status code picks the callback: -1 invite, 10 accept, -4
                // delete, -3 add, -5 remove. Other codes go to the ext listener, but only when a
                // contacts listener is set.
                if (mtype == WmMessageType.WM_CONTACTS_MSG.getCode()) {


                    Hashtable msg = (Hashtable) p.get("msg");
                    String status = (String) msg.get("status");
                    String zuid = (String) msg.get("zuid");
                    String uname = (String) msg.get("uname");
                    String email = (String) msg.get("email");
                    String dname = (String) msg.get("dname");
                    String st = (String) msg.get("st");
                    String scode = (String) msg.get("scode");
                    String smsg = (String) msg.get("smsg");

                    if (contactsListener != null) {

                        if (status.equals("-1")) {
                            contactsListener.onInvite(zuid, uname, dname, email, st, scode, smsg);
                        } else if (status.equals("10")) {
                            contactsListener.onAccept(zuid, uname, dname, email, st, scode, smsg);
                        } else if (status.equals("-4")) {
                            contactsListener.onDelete(zuid, uname, dname, email, st, scode, smsg);
                        } else if (status.equals("-3")) {
                            contactsListener.onAdd(zuid, uname, dname, email, st, scode, smsg);
                        } else if (status.equals("-5")) {
                            contactsListener.onRemove(zuid, uname, dname, email, st, scode, smsg);
                        } else if (extListener != null) {
                            extListener.onMessage(mtype, msg);
                        }
                    }

                    return;
                }

                // The whole status table is passed on unparsed.
                if (mtype == WmMessageType.WM_STATUS_CHANGE.getCode()) {

                    Hashtable msg = (Hashtable) p.get("msg");
                    if (contactsListener != null) {
                        contactsListener.onStatusChange(msg);
                    }

                    return;
                }


                // The msg value is passed on as is, whatever its type.
                if (mtype == WmMessageType.WM_CUSTOM_MSG.getCode()) {

                    Object message = p.get("msg");

                    if (extListener != null) {
                        extListener.onCustomMessage(message);
                    }

                    return;
                }

                // The prd field names the source, wrapped in a ChatRoom for the ext listener
                // together with the raw msg.
                if (mtype == WmMessageType.WM_CROSSPRD_MSG.getCode()) {

                    String prd = (String) p.get("prd");

                    Object message = p.get("msg");
                    // handle other products
                    if (extListener != null) {
                        extListener.onCrossProductMessage(new ChatRoom(prd), message);
                    }

                    return;
                }

                // Reads upper-case keys from the msg table, wraps the packet's prd in a ChatRoom,
                // and passes them all to the ext listener; msg and ATTACHMENTS stay untyped.
                if (mtype == WmMessageType.ZOHO_MSG.getCode()) {


                    Hashtable data = (Hashtable) p.get("msg");

                    String cate = (String) p.get("prd");


                    Object msg = data.get("MSG");

                    String url = (String) data.get("URL");
                    String urlstr = (String) data.get("URLSTRING");
                    String category = (String) data.get("CATEGORY");
                    String sender = (String) data.get("SENDER");


                    Object attch = data.get("ATTACHMENTS");


                    String prms = (String) data.get("PARAMS");

                    String id = (String) data.get("ID");
                    String dname = (String) data.get("DNAME");
                    String orgid = (String) data.get("ORGS");
                    String grpid = (String) data.get("GROUPS");


                    if (extListener != null) {
                        extListener.onZohoMessage(new ChatRoom(cate), msg, url, urlstr, category, sender, attch, prms, id, dname, orgid, grpid);
                    }


                    return;
                }

                // Splits the msg table into its type and data fields for onACSMessage.
                if (mtype == WmMessageType.WM_ACS_MSG.getCode()) {

                    Hashtable data = (Hashtable) p.get("msg");
                    String type = (String) data.get("type");
                    Object msg = data.get("data");

                    if (extListener != null) {
                        extListener.onACSMessage(type, msg);
                    }

                    return;
                }



                // Both codes carry a contact table; an optional count comes from the packet-level
                // meta table and is turned to text. Update calls onReinit with the count, details
                // calls onUpdate without it.
                if (mtype == WmMessageType.WM_CONTACTS_UPDATE.getCode() ||
                        mtype == WmMessageType.WM_CONTACTS_DETAILS.getCode()) {

                    Hashtable msg = (Hashtable) p.get("msg");

                    String  count = null;
                    if (p.containsKey("meta") ) {
                        Hashtable meta = (Hashtable)p.get("meta");
                        if(meta.containsKey("count")) {
                           count = String.valueOf(meta.get("count"));
                        }
                    }

                    if (contactsListener != null) {

                        if (mtype == WmMessageType.WM_CONTACTS_UPDATE.getCode()) {
                            contactsListener.onReinit(msg, count);
                        } else {
                            contactsListener.onUpdate(msg);
                        }
                    }

                    return;
                }

                // mtype -1 asks the socket to reconnect, but only when it reports itself not
                // connected; a failure is caught and the packet ends.
                if (mtype == -1) {

                    if (!socket.isConnected()) {

                        try {

                            socket.reconnect(null, null);

                        } catch (ConnectionException e) {
                            Log.getStackTraceString(e);
                        }
                    }

                    return;
                }

                // mtype -25 moves the connection to another host: hostOverride replaces
                // subdomain.domain in connect and sendConnect, the next close is made silent, and
                // the stored session is dropped so the next handshake starts fresh. Without a
                // domain key nothing changes.
                if (mtype == -25) {


                    if(p.containsKey("domain")) {

                        String domain = (String)p.get("domain");
                        hostOverride = domain;
                        forceReconnect = true;

                        resetSession();
                    }

                    return;
                }

                // Codes 250 and 251 pass the whole packet, not just msg, to onPresenceChange.
                if (mtype == 250 || mtype == 251) {

                    if (extListener != null) {
                        extListener.onPresenceChange(p);
                    }

                    return;
                }

                // mtype -5 stops retries like cancelReconnect, then falls through to the generic
                // forwarding so the ext listener still receives it.
                if (mtype == -5) {

                    manualStop = true;
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                    }

                    retryCount = 0;
                }

                // Every mtype with no branch of its own ends here, and its msg goes to the ext
                // listener with the code.
                Object message = p.get("msg");

                if (extListener != null) {
                    extListener.onMessage(mtype, message);
                }

            } catch (Exception e) {
                // Any exception in a branch ends the handling of this packet only; listeners
                // already called keep their effects and later packets are still handled.
                Log.getStackTraceString(e);
            }


        }

        @Override
        public void onClose() {

            // State is set to DISCONNECTED first so sendPacket and sendRaw refuse work while the
            // rest of close runs.
            state = ConnectionState.DISCONNECTED;
            
            //if any messages with pending status, fail them
            Packet p = socket.getLastPacket();

            // A pending Result is cancelled on every close, and additionally failed when the close
            // was a manual stop.
            if(p != null && p instanceof Result) {
                ((Result)p).cancel();
            }


            // A forced close skips the callbacks entirely; a manual stop reports
            // onDisconnect(true); any other close reports onDisconnect(false) and leaves state
            // RECONNECTED, which connect later resets.
            if(config != null && !forceReconnect) {

                if(manualStop == true) {

                    if(p != null && p instanceof Result) {
                        ((Result)p).fail();
                    }

                    config.onDisconnect(true);
                }else {
                    config.onDisconnect(false);

                    state = ConnectionState.RECONNECTED;
                }


            }

            // Cleared on each close, so the flag set by mtype -11 or -25 silences one close only.
            forceReconnect = false;

            try {
                // Starts a retry chain only when none is running, no manual stop is in effect and
                // the socket is down; checking is set before scheduling so another close cannot
                // start a second chain.
                if (!checking && !manualStop && !socket.isConnected()) {

                    checking = true;

                    scheduleReconnect();
                }
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }

        }

        @Override
        public void onConnectStart() {
            if(config != null) config.onLog("connect started onConnectStart--->");
        }

        /**
         * Replaces the timer with a new one that holds a single task; the task resends the
         * handshake and schedules the next attempt itself, so the chain ends only once state is
         * CONNECTED or the timer is cancelled.
         */
        public void scheduleReconnect() {

            if (timer != null) {
                timer.cancel();
                timer.purge();
            }

            timer = new Timer();

            TimerTask t = new TimerTask() {
                @Override
                public void run() {
                    sendConnect();
                    // Caps the index at 3, the last entry of delays, so after the fourth attempt
                    // every retry waits 30000 ms.
                    if (retryCount < 3) {
                        retryCount++;
                    }

                    if (state != ConnectionState.CONNECTED) {
                        scheduleReconnect();
                    }
                }
            };

            // With retryCount 0 the first attempt waits 3000 ms; after it the count is 1 and the
            // next waits 5000 ms, then 15000 ms, then 30000 ms each time.
            timer.schedule(t, delays.get(retryCount));
        }
    }


    /**
     * set the config listener
     *
     * @param listener
     */

    public void setConfig(AbstractConnectionListener listener) {
        // Must be set with a non-blank domain and subdomain before connect, which otherwise
        // throws.
        this.config = listener;
    }

    /**
     * custom packet listener
     *
     * @param extListener
     */
    public void setExtListener(CustomMessageHandler extListener) {
        // A later call replaces the earlier handler; while null the packets meant for it are read
        // and dropped.
        this.extListener = extListener;
    }


    public void resume() {

        try {
            // Resumes only a connection that is not DISCONNECTED, clearing manualStop first so a
            // later drop is retried again; any exception, including one from a socket not yet
            // created, is ignored.
            if(state != ConnectionState.DISCONNECTED) {
                manualStop = false;
                socket.resume();
            }
        }catch (Exception e) {}
    }


    /**
     * Passed to socket.setReconnect before each openSocket and each retry handshake.
     */
    private boolean reconnectFlag = false;
    public void setReconnectFlag(boolean value) {
        reconnectFlag = value;
    }

    /**
     * cancel the reconnection. when the connection is dropped, the sdk will not reconnect automatically after this is called
     */
    public void cancelReconnect() {
        // Besides stopping the timer, manualStop makes the next onClose report onDisconnect(true)
        // and schedule nothing; the socket itself stays open.
        manualStop = true;

        if (timer != null) {
            timer.cancel();
            timer.purge();
        }

        retryCount = 0;
    }

    /**
     * Used only by the retry chain: it restarts the connect timing and resends the handshake on
     * the existing socket with the host override and saved session. Errors are caught so the chain
     * goes on to its next attempt.
     */
    private void sendConnect() {
        try {
            connectStartTime = System.currentTimeMillis();

            socket.setReconnect(reconnectFlag);
            socket.sendHandshake(hostOverride, sessionId, authToken);
        }catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }


    /**
     * Remove the listener specific to particular room type (raw, data)
     *
     * @param categoryType
     */
    public void removeListeners(final Chat.Category categoryType) {

        // The list object is cleared as well as removed, so any code still holding it sees it
        // empty.
        if (categoryType == null) return;

        if (listenersbyType.containsKey(categoryType.getId())) {

            ArrayList<ChatListener> listeners = listenersbyType.get(categoryType.getId());

            if (listeners != null) {
                listeners.clear();
            }

            listenersbyType.remove(Integer.valueOf(categoryType.getId()));
        }

    }

    /**
     * Remove the specific  listeners of a particular room type (raw, data)
     *
     * @param categoryType
     * @param rListener
     */
    public void removeListener(final Chat.Category categoryType, final Object rListener) {

        // Removes one listener by equals; a category whose list becomes empty is deleted, so a
        // later addListener starts a new list.
        if (categoryType == null) return;

        ArrayList<ChatListener> listeners = null;

        if (listenersbyType.containsKey(categoryType.getId())) {
            listeners = listenersbyType.get(categoryType.getId());
        }

        if (listeners == null) return;

        listeners.remove(rListener);

        if (listeners.isEmpty()) {

            listenersbyType.remove(Integer.valueOf(categoryType.getId()));
        }
    }



    /**
     * disconnect and stop reconnecting
     */
    public void disconnect() {
        // cancelReconnect runs first so manualStop is already true when the socket's close
        // callback fires, giving onDisconnect(true) and no retries.
        cancelReconnect();

        try {
            state = ConnectionState.DISCONNECTED;
            socket.close();
        }catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

    /**
     * RECONNECTED is set by onClose after an unplanned drop and tells connect to clear the retry
     * state before opening anew.
     */
    public static enum ConnectionState {

        CONNECTING, DISCONNECTED, RECONNECTED, CONNECTED
    }

    /**
     * Null means the URL is built from the config subdomain and domain; mtype -25 sets it to a
     * host that then replaces both.
     */
    private String hostOverride = null;

    /**
     * connect start
     *
     * @param ledger
     * @param token
     * @param room
     * @param mode
     * @param headers
     */
    public void connect(Packet ledger, String token , ChatRoom room, BitFlags mode, Hashtable headers) throws ConnectionException{

        // Only the one-time creation of the socket and the timer is locked; the state checks below
        // run outside the lock.
        synchronized (lock) {

            if(socket == null) {

                socket = SocketClient.create();

                socket.setListener(new ConnectionListener());
            }

            if (timer == null) {
                timer = new Timer();
            }
        }

        // A socket that already reports connected makes the call a no-op, whatever the stored
        // state says.
        if(isSocketConnected()) {
            return;
        }

        // A call while CONNECTING only clears manualStop; the open below runs only from
        // DISCONNECTED.
        if (state == ConnectionState.CONNECTING) {

            manualStop  =false;
        }

        // After an unplanned drop the retry chain is stopped and the state reset, so this call
        // opens a new socket below instead of waiting on the timer.
        if(state == ConnectionState.RECONNECTED) {

            checking = false;

            if (timer != null) {
                timer.cancel();
                timer.purge();
            }
            retryCount = 0;

            state = ConnectionState.DISCONNECTED;
        }

        // Checked on every call that gets this far, so a connect while CONNECTING still throws
        // without a domain and subdomain.
        if (config == null || config.getDomain() == null || config.getDomain().trim().length() == 0 || config.getSubDomain() == null || config.getSubDomain().trim().length() == 0) {
            throw new ConnectionException("Domain and SubDomain should be given");
        }

        if (state == ConnectionState.DISCONNECTED) {

            state = ConnectionState.CONNECTING;

            checking =false;
            manualStop  =false;

            final String protocol = config.isSSL() ? "wss" : "ws";

            String url =  protocol + "://" + config.getSubDomain() + "." + config.getDomain();

            if(hostOverride != null) {
                url = protocol + "://" + hostOverride;
            }


            HashMap<String , String>headerMap = new HashMap<String, String>();

            headerMap.put("Accept-Language", Locale.getDefault().getLanguage());

            // The agent comes from the system property useragent and is "AND" when that property
            // is unset.
            headerMap.put("User-Agent", System.getProperty("useragent","AND"));


           // The caller's headers are merged last, so they replace the default language and agent
           // values.
           if(headers != null && headers.size() > 0) {

               headerMap.putAll(headers);
           }


            socket.setTimeout(60);

            try {

                // Starts the timing that onOpen and the first acknowledgement packet log.
                connectStartTime = System.currentTimeMillis();

                config.onBeforeconnect();

                if(config != null) config.onLog("connect started --->");

                socket.setReconnect(reconnectFlag);
                socket.openSocket(url + "/pconnect" , token, room, mode, ledger, headerMap, sessionId, authToken);
            }catch (Exception e) {
                // On failure the state returns to DISCONNECTED so a later connect can try again;
                // no retry chain is started from here.
                Log.getStackTraceString(e);
                state = ConnectionState.DISCONNECTED;
            }

        }
    }


    /**
     * send the raw messages
     *
     * @param info
     * @throws WmsException
     * @throws ConnectionException
     */
    public void sendRaw(final ResourceViewModel info) throws WmsException, ConnectionException {

        // Unlike sendPacket, any exception from the socket reaches the caller as it was thrown.
        if (state != ConnectionState.CONNECTED) {
            throw new WmsException(101, "No connection available");
        }

        socket.send(info);
    }

    /**
     * Also stops the retry chain and sets manualStop through cancelReconnect, even when it does
     * not ping; only a CONNECTED state leads to a ping.
     */
    public void keepAlive() {
        cancelReconnect();
        if(state == ConnectionState.CONNECTED) {
            try {
                socket.ping();
            }catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }
    }

    public void resetSession() {

        // Clears the saved session and token and the system properties with the same names, so the
        // next open or handshake carries no session.
        sessionId = null;
        authToken = null;

        System.clearProperty("sid");
        System.clearProperty("xa");

    }

    public void requestHistory(String chid, long time) {

        // Makes no state check; it needs the socket that connect creates.
        socket.requestHistory(chid, time);
    }
}
