/*
 * The contract that HandlerRegistry calls. isForegroundShow is asked only while the app is in
 * front, and show's result is returned to the caller as whether a notification was shown.
 */
package com.minovex.push.handler;

import android.content.Context;

import com.minovex.push.remote.ShowParams;

/** Shows one kind of push ("local", "online"); isForegroundShow decides while the app is in front. */
public interface LocalShowHandler {

    boolean isForegroundShow(ShowParams showParams);

    boolean show(Context context, ShowParams showParams);
}
