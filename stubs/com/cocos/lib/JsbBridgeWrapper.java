// Stand-in for the Cocos engine's script bridge, no part of the engine: the game's scripts are not
// run here, so the scripts' side (dispatchEventToNative, addNativeEventListener) is how a run or a
// test plays them.
package com.cocos.lib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsbBridgeWrapper {

    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    private static JsbBridgeWrapper instance;

    private final Map<String, List<OnScriptEventListener>> nativeListeners = new HashMap<>();
    private final Map<String, List<OnScriptEventListener>> scriptListeners = new HashMap<>();

    public static JsbBridgeWrapper getInstance() {
        if (instance == null) {
            instance = new JsbBridgeWrapper();
        }
        return instance;
    }

    /** Java side: listens to an event that the scripts send. */
    public void addScriptEventListener(String event, OnScriptEventListener listener) {
        nativeListeners.computeIfAbsent(event, k -> new ArrayList<>()).add(listener);
    }

    /** Java side: sends an event to the scripts. */
    public void dispatchEventToScript(String event, String arg) {
        // Here the event goes straight to the Java listeners added with addNativeEventListener; in
        // Cocos, dispatchEventToScript hands it to the script engine instead.
        deliver(scriptListeners, event, arg);
    }

    /** Scripts' side: sends an event to the Java listeners. */
    public void dispatchEventToNative(String event, String arg) {
        deliver(nativeListeners, event, arg);
    }

    /** Scripts' side: listens to an event that Java sends. */
    public void addNativeEventListener(String event, OnScriptEventListener listener) {
        scriptListeners.computeIfAbsent(event, k -> new ArrayList<>()).add(listener);
    }

    private static void deliver(Map<String, List<OnScriptEventListener>> listeners, String event, String arg) {
        List<OnScriptEventListener> list = listeners.get(event);
        if (list == null) {
            return;
        }
        for (OnScriptEventListener listener : new ArrayList<>(list)) {
            listener.onScriptEvent(arg);
        }
    }
}
