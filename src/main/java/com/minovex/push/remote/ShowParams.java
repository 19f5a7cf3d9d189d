package com.minovex.push.remote;

/** What a show handler is handed: a local push, or a remote message's NotificationBean. */
public abstract class ShowParams {
}
