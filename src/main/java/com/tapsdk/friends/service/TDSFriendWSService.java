/*
 * Receives friend-type messages from the shared TDSWebSocketService and hands them one at a time
 * to HandleMessageService on the main thread, and also reports connected, disconnected and
 * expired-session states. onMessage parses incoming text and queues it in a bounded queue. A
 * background worker takes one message, posts it to the main-thread Handler, then waits on a lock
 * until the handling callback calls doNextMessage or five seconds pass. The hasOffline flag links
 * these parts: disconnect sets it and interrupts the worker so it stops for good, while connect
 * and checkConnection clear it.
 */
package com.tapsdk.friends.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tapsdk.bootstrap.account.TDSUser;
import com.tapsdk.friends.Callback;
import com.tapsdk.friends.TDSFriendCommonCore;
import com.tapsdk.friends.TDSFriendsPlatform;
import com.tapsdk.friends.entities.TDSFriendMessage;
import com.tapsdk.friends.exceptions.TDSFriendError;
import com.tapsdk.friends.utils.LogUtil;
import com.tds.common.entities.TapConfig;
import com.tds.common.websocket.TDSWebSocketService;
import com.tds.common.websocket.WebSocketEventListener;
import com.tds.common.websocket.WebSocketMessage;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 处理WebSocket data
 */
public class TDSFriendWSService implements WebSocketEventListener {

    private final TDSWebSocketService webSocketService;

    private Thread addressThread;//处理消息的thread
    /**
     * Holds parsed messages between the socket callback and the worker; it holds up to 500 and is
     * fair to blocked threads.
     */
    private final ArrayBlockingQueue<TDSFriendMessage> messageArrayBlockingQueue;
    /**
     * Monitor the worker waits on after each message; doNextMessage notifies it to release the
     * worker early.
     */
    private final Object lock;
    /**
     * Only used to give each new worker thread a distinct name.
     */
    private int threadIndex = 0;

    private long connectedTime = 0;
    private long disconnectTime = 0;

    /**
     * Set by disconnect to end the worker loop and to keep an interrupted worker from being
     * restarted; cleared by connect and checkConnection.
     */
    private boolean hasOffline = false;

    private Runnable handleRunnable;

    private static final int MESSAGE_SYMBOL = 1537;
    private static final int MESSAGE_RESTART_HANDLER = 1539;
    private static final int MESSAGE_SYNC_SYMBOL = 1541;

    /**
     * Starts true, so a close that comes before any open still sends one disconnected notice.
     */
    private boolean lastConnected = true;

    //用这个来控制是否启动消息推送
    private volatile boolean enableFriendNotification = true;

    /**
     * Runs on the main looper, so every friend message and every connection-state notice reaches
     * HandleMessageService on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_RESTART_HANDLER: { //重新启动处理消息线程的消息
                    // Waits 3 seconds before starting a new worker after the old one was
                    // interrupted.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startHandleMessage();
                        }
                    }, 3000);
                    break;
                }
                case MESSAGE_SYMBOL: { // 处理好友推送消息
                    // Friend messages get a callback that lets the worker take the next message
                    // once handling finishes.
                    HandleMessageService.getInstance().handleMessage((TDSFriendMessage) msg.obj, getDefaultCallback());
                    break;
                }
                case MESSAGE_SYNC_SYMBOL: { //处理连接状态的消息
                    // Connection-state messages do not come from the worker, so they pass a null
                    // callback and never wake it.
                    HandleMessageService.getInstance().handleMessage((TDSFriendMessage) msg.obj, null);
                    break;
                }
            }
        }
    };

    /**
     * Asks the socket to check its connection, and clears hasOffline so a worker started later
     * keeps looping.
     */
    public void checkConnection() {
        LogUtil.logd("webSocket checkConnection");
        webSocketService.checkConnection();
        hasOffline = false;
    }

    /**
     * Builds the socket config with session headers; when getSocketHeads finds no config or
     * session it returns null, and that null is passed on as the headers.
     */
    public void connect(String destAddress) {
        TDSWebSocketService.WebSocketConfig config = TDSWebSocketService.WebSocketConfigBuilder.getBuilder()
                .heads(getSocketHeads()).build();
        webSocketService.setDestUrl(destAddress, config);
        hasOffline = false;
    }

    public void disconnect() {
        try {
            hasOffline = true;
            // Interrupting a worker blocked in take or wait raises InterruptedException in it;
            // hasOffline is already true, so it exits without asking for a restart.
            if (addressThread != null && addressThread.isAlive()) {
                addressThread.interrupt();
            }
            // Queued messages are dropped so they are not handled after a later reconnect.
            messageArrayBlockingQueue.clear();
            webSocketService.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        LogUtil.logd("webSocket onClose code = " + code + " reason=" + reason + " remote = " + remote);
        disconnectTime = System.currentTimeMillis();
        // This is a substring test on the reason text, so any reason with '401' anywhere takes
        // this branch; disconnect runs after the notice is queued and no retry is scheduled.
        if (!TextUtils.isEmpty(reason) && reason.contains("401")) { //过期，自动通知上层
            Message message = handler.obtainMessage();
            message.what = MESSAGE_SYNC_SYMBOL;
            message.obj = TDSFriendMessage.createConnectErrorMessage(401, reason);
            handler.sendMessage(message);
            disconnect(); //自动断开连接，不再进行重连。
        } else {
            // Other closes retry after a delay only while the friends platform reports it is
            // running.
            if (TDSFriendsPlatform.getInstance().checkRunState()) {
                LogUtil.logd("webSocket onClose and try reconnect later");
                webSocketService.retryConnectWithDelay();
            }

            if (lastConnected) { //上一次的状态是连接，这一次是close  进行状态切换通知
                Message message = handler.obtainMessage();
                message.what = MESSAGE_SYNC_SYMBOL;
                message.obj = TDSFriendMessage.createDisconnectedMessage();
                handler.sendMessage(message);
            }
        }

        // Because this is now false, repeated closes during retries send only one disconnected
        // notice until the next onOpen.
        lastConnected = false;
    }

    @Override
    public void onError(Exception ex) {
        LogUtil.logd("webSocket onError " + ex.getMessage());
        // Only the time is recorded here; this method sends no retry and no notice.
        disconnectTime = System.currentTimeMillis();
    }

    @Override
    public void onMessage(String message) {
        LogUtil.logd("webSocket onMessage " + message);
        // While notifications are off, messages are discarded, not queued, so none of them arrive
        // later when notifications are turned back on.
        if (!enableFriendNotification) {
            LogUtil.logd("webSocket receive message, but disabled friend's notification so return ");
            return;
        }

        TDSFriendMessage friendMessage = TDSFriendMessage.parseMessage(message);
        if (friendMessage.getType() > -1) { //没有解析出来的消息，不处理。
            // offer does not block: when 500 messages are already queued, the new one is dropped.
            messageArrayBlockingQueue.offer(friendMessage);
        }
    }

    @Override
    public void onOpen() {
        LogUtil.logd("webSocket open");
        connectedTime = System.currentTimeMillis();
        // The worker is started before the connected notice is posted; startHandleMessage returns
        // early if a live worker already exists.
        startHandleMessage();
        Message message = handler.obtainMessage();
        message.what = MESSAGE_SYNC_SYMBOL;
        message.obj = TDSFriendMessage.createConnectedMessage();
        handler.sendMessage(message);
        lastConnected = true;
    }

    /**
     * Starts a worker unless one is alive and not interrupted; a thread that was interrupted but
     * has not yet ended is replaced, and each new thread is named webSocketThread plus a rising
     * index.
     */
    public void startHandleMessage() {
        LogUtil.logd(" webSocket startHandleMessage");
        //已经在运行中了
        if (addressThread != null && !addressThread.isInterrupted() && addressThread.isAlive()) {
            return;
        }

        LogUtil.logd(" webSocket startHandleMessage start new thread origin = " +
                (addressThread == null ? "null" : addressThread.isInterrupted() ? "interrupted" : " not alive"));
        if (addressThread != null) {
            LogUtil.logd(" current thread state is " + addressThread.getState());
        }
        addressThread = new Thread(handleRunnable);
        addressThread.setName("webSocketThread" + threadIndex);
        threadIndex += 1;
        addressThread.start();
    }

    /**
     * Wakes the worker only while it is TIMED_WAITING, its state inside lock.wait(5000); in any
     * other state the notify is skipped and the worker goes on after its timeout.
     */
    private void doNextMessage() {
        try {
            if (addressThread != null && addressThread.getState() == Thread.State.TIMED_WAITING) {
                LogUtil.logd("---release address thread lock---");
                //notify 前保证取到锁
                synchronized (lock) {
                    lock.notify();
                }
            } else {
                LogUtil.logd("---cancel release address thread lock ---");
            }
        } catch (Exception ex) {
            LogUtil.loge("websocket release lock error e=" + ex.getMessage());
        }
    }

    /**
     * Registers this object as the listener for friend-type socket messages and prepares the
     * queue, lock and worker body; the worker thread is not started here.
     */
    private TDSFriendWSService() {
        webSocketService = TDSWebSocketService.getInstance();
        webSocketService.registerMessageListener(WebSocketMessage.Type.MESSAGE_TYPE_TAP_FRIEND, this);

        messageArrayBlockingQueue = new ArrayBlockingQueue<>(500, true);
        lock = new Object();
        initRunnable();
    }

    /**
     * Each handled friend message, whether it succeeds or fails, releases the worker so it can
     * take the next one.
     */
    private Callback getDefaultCallback() {
        return new Callback() {
            @Override
            public void onFail(TDSFriendError error) {
                LogUtil.logd("handle ws message error : " + error);
                doNextMessage();
            }

            @Override
            public void onSuccess(Object data) {
                doNextMessage();
            }
        };
    }

    /**
     * The loop holds lock while it blocks in take, then posts the message and waits up to 5
     * seconds, so a handler that never calls back holds up the next message by at most that long.
     */
    private void initRunnable() {
        if (handleRunnable == null) {
            handleRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        while (!hasOffline) {
                            synchronized (lock) {
                                LogUtil.logd(" ------webSocket handleMessage -------");
                                TDSFriendMessage message = messageArrayBlockingQueue.take();
                                Message msg = handler.obtainMessage();
                                msg.what = MESSAGE_SYMBOL;
                                msg.obj = message;
                                handler.sendMessage(msg);
                                lock.wait(5 * 1000);
                            }
                        }
                    } catch (InterruptedException e) {
                        LogUtil.logd("----handle message interrupt----");
                        // A restart is asked for only when a user is still signed in and the
                        // interrupt did not come from disconnect.
                        if (TDSUser.getCurrentUser() != null && !hasOffline) {
                            handler.sendEmptyMessage(MESSAGE_RESTART_HANDLER);
                        }
                    }
                }
            };
        }
    }

    /**
     * Returns null when the TapConfig, the current user or its session token is missing; otherwise
     * the map carries the session token and the client id and token.
     */
    private Map<String, String> getSocketHeads() {
        //用于构造头部
        TapConfig tapConfig = TDSFriendCommonCore.getInstance().getTapConfig();
        if (tapConfig == null || TDSUser.getCurrentUser() == null || TextUtils.isEmpty(TDSUser.getCurrentUser().getSessionToken())) {
            LogUtil.loge("try to start webSocket but tapConfig or currentUser is invalid config = " + tapConfig);
            return null;
        }
        Map<String, String> heads = new HashMap<>();
        heads.put("X-LC-Session", TDSUser.getCurrentUser().getSessionToken());
        heads.put("X-LC-Id", tapConfig.clientId);
        heads.put("X-LC-Key", tapConfig.clientToken);
        return heads;
    }

    /**
     * Enum-held singleton; the service, and with it the listener registration, is created when the
     * enum is first initialised.
     */
    enum Single {

        //单例
        INSTANCE;

        TDSFriendWSService TDSFriendWSService = new TDSFriendWSService();
    }

    public static TDSFriendWSService getInstance() {
        return Single.INSTANCE.TDSFriendWSService;
    }

    /**
     * Milliseconds since the epoch at the last onOpen, or 0 before any open.
     */
    public long getConnectedTime() {
        return connectedTime;
    }

    /**
     * Set by both onClose and onError, or 0 before either one.
     */
    public long getDisconnectTime() {
        return disconnectTime;
    }

    /**
     * Takes effect from the next incoming message; messages already queued are still handled.
     */
    public void setEnableFriendNotification(boolean enable) {
        this.enableFriendNotification = enable;
    }
}
