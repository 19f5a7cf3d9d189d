package com.drarania.analyze.event;

import android.os.Bundle;

import com.drarania.analyze.EventSender;
import com.drarania.analyze.property.EventProperty;
import com.drarania.analyze.session.lifecycle.SessionListener;

public class SessionEvent extends Event implements SessionListener { // 可以实现Session的回调

  public SessionEvent(String name, Bundle params) {
    super(name,params);
  }

  public SessionEvent(long sesId, String name, Bundle bundle) {
    // The session id is written into the given bundle, so it must not be null.
    this(name, bundle);
    setSessionId(sesId);
  }

  @Override
  public EventProperty[] getProperties() {
    // Any properties given at construction are ignored; each call returns a new two-element array.
    return new EventProperty[] {EventProperty.SESSION_PRIMARY, EventProperty.SESSION_SECONDARY};
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onResume() {

  }

  @Override
  public void onPause() {

  }

  @Override
  public void onStop() {

  }

  @Override
  public void onBackToForeground() {

  }

  @Override
  public void onBackground() {

  }

  @Override
  public void send() {
    // A copy is sent, so later setSessionId calls on this instance do not change an event already
    // sent. The copy keeps the label and the sticky flag.
    Bundle bundle = new Bundle();
    bundle.putAll(params);
    SessionEvent copy = new SessionEvent(name, bundle);
    copy.setLabel(getLabel());
    copy.setSticky(isSticky());
    EventSender.send(copy);
  }

  public void setSessionId(long sessionId) {
    // Stored as a decimal string under "ses_id"; this writes into params, which must be non-null.
    params.putString("ses_id", String.valueOf(sessionId));
  }
}
