/*
 * Abstract base for session tracking. It owns a list of SessionEvents that the subclass fills, and
 * it forwards each lifecycle callback to every event in that list. start() registers the tracker
 * with ForegroundRegistry and SessionController once. Each resume records a new start time and
 * writes it as each event's session ID.
 */
package com.drarania.analyze.session;

import android.app.Application;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.drarania.analyze.event.SessionEvent;
import com.drarania.analyze.session.lifecycle.ForegroundRegistry;
import com.drarania.analyze.session.lifecycle.SessionController;
import com.drarania.analyze.session.lifecycle.SessionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 封装session逻辑，可以通过继承该类来管理session
 **/
abstract class BaseSessionTracker implements SessionListener {

    /**
     * 当前session的开始时间，每次onResume时更新
     **/
    private long startTime = System.currentTimeMillis();

    /**
     * Session合集
     * */
    private final List<SessionEvent> sessions = new ArrayList<>();

    private volatile boolean started;

    public BaseSessionTracker() {
        // This runs inside the base constructor, before any subclass field initializers, so
        // setupSessions sees those fields unset. startTime here is the construction time.
        setupSessions(startTime, sessions);
    }

    /**
     * 设置session合集，子类根据startTime决定sessions中需要增加什么session事件。
     * @param startTime session开始时间
     * @param sessions session合集
     **/
    abstract void setupSessions(long startTime, List<SessionEvent> sessions);

    @CallSuper
    @Override
    public void onStart() {
        for (SessionEvent session : sessions) {
            session.onStart();
        }
    }

    @CallSuper
    @Override
    public void onResume() {
        long timestamp = System.currentTimeMillis();
        setStartTime(timestamp);
        for (SessionEvent session : sessions) {
            // The session ID is the resume time in milliseconds: a resume at 1000 ms stores ses_id
            // "1000" on every event.
            session.setSessionId(timestamp);
            session.onResume();
        }
    }

    @CallSuper
    @Override
    public void onPause() {
        for (SessionEvent session : sessions) {
            session.onPause();
        }
    }

    @CallSuper
    @Override
    public void onStop() {
        for (SessionEvent session : sessions) {
            session.onStop();
        }
    }

    protected List<SessionEvent> getSessions() {
        return sessions;
    }

    protected long getStartTime() {
        return startTime;
    }

    public void start(@NonNull Application application) {
        // Repeat calls return at once, so the tracker is not added as a listener or registered
        // twice.
        if (started) return;
        ForegroundRegistry.getInstance().addListener(this);
        SessionController.getInstance().register(this);
        SessionController.getInstance().init(application);
        // The flag is set only after registration and init have run.
        started = true;
    }

    protected void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @CallSuper
    @Override
    public void onBackToForeground() {
        for (SessionEvent session : sessions) {
            session.onBackToForeground();
        }
    }

    @CallSuper
    @Override
    public void onBackground() {
        for (SessionEvent session : sessions) {
            session.onBackground();
        }
    }
}
