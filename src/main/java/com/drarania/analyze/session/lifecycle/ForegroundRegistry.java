/*
 * Holds one process-wide list of listeners and passes foreground and background notices to each of
 * them. The notify methods are package-private, so only code in this package, such as
 * SessionController, can trigger them.
 */
package com.drarania.analyze.session.lifecycle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells its listeners when the app comes back to the foreground for a new session, or leaves it. */
public class ForegroundRegistry {

    private static final ForegroundRegistry INSTANCE = new ForegroundRegistry();

    /**
     * CopyOnWriteArrayList lets a listener be added while a notice is being delivered, without an
     * exception; a listener added mid-loop misses that notice. A listener added twice is notified
     * twice.
     */
    private final List<SessionListener> listeners = new CopyOnWriteArrayList<>();

    public static ForegroundRegistry getInstance() {
        return INSTANCE;
    }

    public void addListener(SessionListener listener) {
        listeners.add(listener);
    }

    void notifyBackToForeground() {
        for (SessionListener listener : listeners) {
            listener.onBackToForeground();
        }
    }

    void notifyBackground() {
        for (SessionListener listener : listeners) {
            listener.onBackground();
        }
    }
}
