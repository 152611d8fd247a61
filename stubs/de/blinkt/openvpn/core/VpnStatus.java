// Stand-in for the OpenVPN library's VpnStatus: the listeners of the connection state, and the
// call that tells them a new state. A listener that is added hears the last
// state at once, as the app removes its listener while stopped and adds it again on resume.
package de.blinkt.openvpn.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {

    public interface StateListener {
        void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level);

        /**
         * This stub never calls it; the library does when a profile becomes the connected one.
         */
        void setConnectedVPN(String uuid);
    }

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    private static final List<StateListener> stateListeners = new CopyOnWriteArrayList<>();
    private static String lastState;
    private static String lastMessage;
    private static ConnectionStatus lastLevel;

    public static void addStateListener(StateListener listener) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener);
            if (lastState != null) {
                listener.updateState(lastState, lastMessage, 0, lastLevel);
            }
        }
    }

    public static void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    /** The stand-in counts no bytes, so it keeps no byte count listeners. */
    public static void addByteCountListener(ByteCountListener listener) {
    }

    public static void removeByteCountListener(ByteCountListener listener) {
    }

    public static void updateStateString(String state, String msg, int resid, ConnectionStatus level) {
        lastState = state;
        lastMessage = msg;
        lastLevel = level;
        for (StateListener listener : stateListeners) {
            listener.updateState(state, msg, resid, level);
        }
    }
}
