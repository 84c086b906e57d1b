/*
 * Keeps one process-wide Socket.IO connection to HOST_SOCKET plus the "/buyGrab" path. It
 * authenticates by putting an Authorization header, built from uid and key, into the request
 * headers of every transport. onCreateSocket must run first; the room and gift methods depend on
 * mSocket and, except sendGift, on isAuthed. Only the "authenticated" event sets isAuthed true,
 * while disconnects, connect errors, reconnect attempts and closeSocket reset it. createRoom and
 * joinRoom share roomListMap so only the first emit for a room asks the server to refresh it, and
 * leaveRoom forgets every room.
 */
package com.galmeto.base.widget;

import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.quararen.logger.LogUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.AppUtil;
import com.galmeto.base.encrypt.Encryption;
import com.galmeto.base.encrypt.Md5;
import com.galmeto.base.env.EnvironmentConfig;
import com.galmeto.base.helper.UserInfoManager;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SocketIOUtils {


    /**
     * Counts reconnect attempts for logging only; reset to 0 on create, on connect and in
     * closeSocket.
     */
    private int connectCount;
    /**
     * True only between an "authenticated" event and the next disconnect, connect error, reconnect
     * attempt or closeSocket.
     */
    private boolean isAuthed;
    public final String buyGrab = "/buyGrab";

    //创建 房间
    public static final String EVENT_CREATE_ROOM = "createRoom";
    //加入房间
    public static final String EVENT_JOIN_ROOM = "join";
    //刷新成员
    public static final String EVENT_REFRESH_MEMBER_LIST = "refreshMemberList";

    /**
     * Digit alphabet for _10_to_62: indexes 0-9 are digits, 10-35 lowercase letters, 36-61
     * uppercase letters.
     */
    private static char[] charSet = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            .toCharArray();

    //socket链接
    private Socket mSocket;
    //房间缓存
    private Map<String, String> roomListMap = new HashMap<>();

    //刷新成员回调
    private RefreshMemberListener refreshMemberListener;
    private AuthListener authListener;

    public void setRefreshMemberListener(RefreshMemberListener refreshMemberListener) {
        this.refreshMemberListener = refreshMemberListener;
    }

    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    public boolean getAuthed() {
        // Requires both a socket that reports connected and a completed server auth; false before
        // onCreateSocket and after closeSocket drops the socket.
        return mSocket == null ? false : mSocket.connected() && isAuthed;
    }


    /**
     * Holder class gives a lazily created single instance whose creation the class loader makes
     * thread-safe.
     */
    private static class SocketIOUtilsHolder {
        private static SocketIOUtils instance = new SocketIOUtils();
    }

    public static SocketIOUtils getInstance() {
        return SocketIOUtilsHolder.instance;
    }

    public Socket getmSocket() {
        return mSocket;
    }

    /**
     * An empty HOST_SOCKET makes this a no-op; otherwise each call resets the counter, disconnects
     * the socket it had and replaces mSocket with a new socket for the same endpoint.
     */
    public void onCreateSocket(final String uid, final String key) {
        try {
            if (TextUtils.isEmpty(EnvironmentConfig.HOST_SOCKET)) {
                return; // 如果为空，不连接
            }
            connectCount = 0;
            if (mSocket != null) mSocket.disconnect();
            mSocket = IO.socket(EnvironmentConfig.HOST_SOCKET + buyGrab);
            // Every transport the manager creates gets a requestHeaders listener, so every request
            // on it carries a freshly computed Authorization value.
            mSocket.io().on("transport", new Emitter.Listener() {
                @Override
                public void call(Object... objects) {
                    Transport transport = (Transport) objects[0];
                    transport.on("requestHeaders", new Emitter.Listener() {
                        @Override
                        public void call(Object... objects) {
                            Map<String, List<String>> headers = (Map<String, List<String>>) objects[0];

                            // uid must be a decimal long string; Long.valueOf throws otherwise,
                            // and it runs inside the listener, outside the try below. If
                            // authContent fails, the header list holds null.
                            String authStr = authContent(Long.valueOf(uid), key);
                            headers.put("Authorization", Arrays.asList(authStr));
                        }
                    });
                }
            });
            LogUtil.log("socket-开始连接" + EnvironmentConfig.HOST_SOCKET);
            mSocket.connect();
            mSocket.on("connect", onConnect);
            mSocket.on("disconnect", onDisconnect);
            mSocket.on("connect_error", onConnectError);
            mSocket.on("connect_timeout", onConnectTimeoutError);
            mSocket.on("reconnect", onConnectPing);
            mSocket.on("reconnect_error", onConnectPing);
            mSocket.on("reconnect_failed", onConnectPing);
            mSocket.on("reconnecting", onConnectPing);
            mSocket.on("reconnect_attempt", reconnectAttempt);

            // Server-specific events: member-list pushes and the auth confirmation that sets
            // isAuthed.
            mSocket.on(EVENT_REFRESH_MEMBER_LIST, onRefreshMemberList); // 刷新成员
            mSocket.on("authenticated", onAuthenticated); // 鉴权成功
            mSocket.on("disconnect_request", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    //服务端通知我断开
                    LogUtil.log("服务端要你断开连接");
                }
            });

        } catch (URISyntaxException e) {
            // Only a malformed socket URI lands here; mSocket then keeps whatever it held before.
            e.printStackTrace();
        }
    }

    private Emitter.Listener onRefreshMemberList = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("socket", "socket-刷新成员列表");
            // Only the first argument is used, as a string; it is dropped when no listener is set.
            if (args.length > 0) {
                String data = args[0].toString();
                if (null != refreshMemberListener) {
                    refreshMemberListener.onRefreshMember(data);
                }
            }
        }
    };


    private Emitter.Listener onConnect = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            LogUtil.log("socket--onConnect");
            connectCount = 0;   //连接成功，次数清0

        }
    };

    private Emitter.Listener onAuthenticated = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            LogUtil.log("socket鉴权通过");
            // The only place isAuthed becomes true; OnAuthed fires on every such event, including
            // after a reconnect.
            isAuthed = true;
            if (args.length > 0) {
                String data = args[0].toString();
                LogUtil.log("socket鉴权结果： " + data);
            }
            if (authListener != null) {
                authListener.OnAuthed();
            }
        }
    };


    private Emitter.Listener onDisconnect = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            LogUtil.log("socket断开socket连接回调 ");
            isAuthed = false;
            if (authListener != null) {
                authListener.onDisconnect();
            }
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            isAuthed = false;
            // Assumes the error event always carries at least one argument.
            LogUtil.log("socket--连接 失败" + args[0]);
        }
    };

    private Emitter.Listener onConnectTimeoutError = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            LogUtil.log("socket--连接 超时" + args[0]);
        }
    };

    private Emitter.Listener onConnectPing = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            LogUtil.log("socket--连接 onConnectPing...");
        }
    };

    private Emitter.Listener reconnectAttempt = new Emitter.Listener() {

        @Override
        public void call(Object... args) {
            // Each attempt clears auth and calls closeSocket, which nulls mSocket and resets
            // connectCount, so the logged count reads 1 on every attempt.
            isAuthed = false;
            connectCount += 1;
            LogUtil.log("socket--开始重连 次数" + connectCount);
            closeSocket();  //close socket
        }
    };


    /**
     * 创建房间
     *
     * @param roomId
     */
    public void createRoom(String roomId) {

        // Dropped silently when not authenticated, and the room is then not recorded in
        // roomListMap either.
        if (!getAuthed()) {
            return;
        }

        JSONObject jo = new JSONObject();
        try {
            jo.put("rid", roomId);
            // Refresh "1" for a room not seen yet, "0" afterwards; e.g. createRoom("a") sends 1,
            // and a later joinRoom("a") sends 0 because both methods share the map.
            String refresh = "1"; // 必须的，需要刷新此房间
            if (roomListMap.containsKey(roomId)) {
                refresh = "0";
            }
            jo.put("refresh", refresh);//TODO:1需要刷新，0不需要刷新。
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.log("socket创建房间消息" + NBSJSONObjectInstrumentation.toString(jo));
        if (null != mSocket) {
            mSocket.emit(EVENT_CREATE_ROOM, jo);
        }
        // Recorded after the emit, so only the first successful call for a room sends refresh "1".
        roomListMap.put(roomId, "joined");
    }

    /**
     * 加入房间
     *
     * @param roomId
     */
    public void joinRoom(String roomId) {

        if (!getAuthed()) {
            return;
        }

        JSONObject jo = new JSONObject();
        try {
            jo.put("rid", roomId);
            String refresh = "1"; // 必须的，需要刷新此房间
            if (roomListMap.containsKey(roomId)) {
                refresh = "0";
            }
            jo.put("refresh", refresh);//TODO:1需要刷新，0不需要刷新。
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.log("socket加入房间消息" + NBSJSONObjectInstrumentation.toString(jo));
        if (null != mSocket) {
            mSocket.emit(EVENT_JOIN_ROOM, jo);
        }
        roomListMap.put(roomId, "joined");
    }

    /**
     * 退出房间，清理房间缓存
     *
     * @param roomId
     */
    public void leaveRoom(String roomId, String uid, String anthorUid) {
        // The cache is cleared before the auth check, so rooms are forgotten even when nothing is
        // sent, and the next create or join asks for a refresh again.
        roomListMap.clear();

        if (!getAuthed()) {
            return;
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("rid", roomId);
            jo.put("uid", uid);
            jo.put("auid", anthorUid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != mSocket) {
            // The acknowledgement is only logged; callers get no result.
            mSocket.emit("leave", jo, new Ack() {
                @Override
                public void call(Object... args) {
                    LogUtil.log("socket 离开房间回调");
                    if (args.length > 0) {
                        String data = args[0].toString();
                        LogUtil.log("socket 离开房间回调 消息" + data);
                    }
                }
            });
        }
    }

    public interface RefreshMemberListener {
        void onRefreshMember(String data);
    }


    public interface AuthListener {
        void OnAuthed();

        void onDisconnect();
    }


    /**
     * No auth check, unlike the room methods: it emits whenever mSocket exists. The server's first
     * acknowledgement argument, as a string, is passed to giftListener, and nothing is passed if
     * the ack has no arguments.
     */
    public void sendGift(String auid, String roomNo, String grabid, String num, int orderNum, String roomUid, String camp, final GiftListener giftListener) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("action", "buyGrab");
            jo.put("uid", UserInfoManager.INSTANCE.getUserId());
            jo.put("auid", auid);
            jo.put("roomNo", roomNo);
            jo.put("camp", camp);
            jo.put("v", AppUtil.getAppVersion(AppCache.getContext()));
            jo.put("app", QYApplicationLike.Companion.getAppId());

            JSONObject extra = new JSONObject();
            extra.put("grabid", grabid);
            extra.put("num", num);
            // sp is always sent as 0.
            extra.put("sp", 0);
            jo.put("extra", extra);
            jo.put("order_num", orderNum);
            jo.put("room_uid", roomUid); //房间UID


        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (mSocket != null) {
            LogUtil.log("SocketIOUtils---发送消息--->" + NBSJSONObjectInstrumentation.toString(jo));
            mSocket.emit("roomMsg", jo, new Ack() {
                @Override
                public void call(Object... args) {
                    if (args.length > 0) {
                        String return_id = args[0].toString();
                        LogUtil.log("SocketIOUtils---收到消息 --->" + return_id);
                        if (giftListener != null)
                            giftListener.OnGiftInfo(return_id);
                    }
                }
            });
        }
    }


    public interface GiftListener {
        void OnGiftInfo(String return_id);
    }


    // 鉴权串：62进制uid + "_" + SHA256(md5(uid%key), 62进制uid)
    private String authContent(long uid, String key) {
        try {
            String md5Str = Md5.md5(uid + "%" + key);
            String uidStr = _10_to_62(uid);
            String sha256Str = Encryption.encrytSHA256(md5Str, uidStr);
            return uidStr + "_" + sha256Str;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Takes rest mod 62 as the next least-significant digit, pushes it, divides by 62, then pops
     * to print the most-significant digit first. E.g. 125 gives remainder 1, then 2, printing
     * "21"; 3844 gives 0, 0, 1, printing "100". Negative input yields negative remainders that
     * index below charSet and throw.
     */
    public static String _10_to_62(long number) {
        Long rest = number;
        Stack<Character> stack = new Stack<Character>();
        StringBuilder result = new StringBuilder(0);
        while (rest != 0) {
            stack.add(charSet[new Long(rest - (rest / 62) * 62).intValue()]);
            rest = rest / 62;
        }
        for (; !stack.isEmpty(); ) {
            result.append(stack.pop());
        }
        return result.toString();

    }

    /**
     * Emits "disconnect_request" before calling disconnect(), then drops the reference so getAuthed returns
     * false and later emits are skipped. A second call only clears isAuthed.
     */
    public void closeSocket() {
        LogUtil.log("socket--执行断开连接1");
        isAuthed = false;
        if (mSocket != null) {
            LogUtil.log("socket--执行断开连接2");
            connectCount = 0;   //断开链接计数0
            mSocket.emit("disconnect_request");
            mSocket.disconnect();
            mSocket = null;
        }
    }

}
