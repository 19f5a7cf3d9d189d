/*
 * Joins both sources into one callback set, so one object can be registered with SessionController
 * and with ForegroundRegistry alike.
 */
package com.drarania.analyze.session.lifecycle;

/** Activity callbacks, relayed by SessionController, and app foreground changes, by ForegroundRegistry. */
public interface SessionListener {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onBackToForeground();

    void onBackground();
}
