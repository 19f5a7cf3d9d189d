/*
 * Sends each configured session event on the first resume after a back-to-foreground notice, not
 * on every resume.
 */
package com.drarania.analyze.session;

import android.os.Bundle;

import com.drarania.analyze.event.SessionEvent;

import java.util.List;

/**
 * The app's session tracker: sends "session_start", with the session id of the resume, when the
 * app comes back for a new session.
 */
public class SessionTracker extends BaseSessionTracker {

    /**
     * Set by onBackToForeground and cleared on the next onResume, so a burst of resumes sends the
     * session events only once.
     */
    private boolean newSession;

    @Override
    void setupSessions(long startTime, List<SessionEvent> sessions) {
        // Only session_start is configured, stamped with the given startTime and carrying empty
        // params.
        sessions.add(new SessionEvent(startTime, "session_start", new Bundle()));
    }

    @Override
    public void onBackToForeground() {
        super.onBackToForeground();
        newSession = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (newSession) {
            newSession = false;
            for (SessionEvent session : getSessions()) {
                session.send();
            }
        }
    }
}
