/*
 * Drives AbTestManager the way a game would: it starts the backend server from stubs/server/data,
 * then initialises the manager with logging, dyeing and a 5000 ms result mode. It keeps running
 * the main looper until the result callback fires. Only after that callback does it read values
 * and tags, so the printed reads reflect whatever result the manager reported. The event callback
 * only prints what the library hands it.
 */
package com.minovex.vitastudio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.minovex.abtest.AbTestManager;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.model.AbResultMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import server.BackendServer;

/**
 * The A/B-test example, not a test: calls the library as a game does, with the default config
 * in assets/abtest_default.json and the backend stand-in server answering the remote request.
 */
@RunWith(RobolectricTestRunner.class)
public class AbTestExample {

    /**
     * Set by the result callback and polled by run, so the reads below wait until the manager has
     * reported a result.
     */
    private boolean done;

    @Test
    public void run() throws Exception {
        BackendServer.start(new File("stubs/server/data"));
        AbTestManager manager = AbTestManager.getInstance();
        // The result callback set here is the only thing that ends the wait loop below; if the
        // library never calls it, run never returns.
        manager.init(new AbInitParams().setContext(RuntimeEnvironment.getApplication()).setShowLog(true)
                .setDefaultConfigFileName("abtest_default.json").setAbResultMode(new AbResultMode(false, 5000))
                .setDyeing(true)
                .setAbResultCallback(isRemote -> {
                    System.out.println("onResult(isRemote=" + isRemote + ")");
                    done = true;
                })
                .setEventCallback(new AbTestManager.EventCallback() {
                    @Override
                    public void setUserProperty(String key, String value) {
                        System.out.println("user property " + key + " = " + value);
                    }

                    @Override
                    public void setEventProperty(String key, String value) {
                        System.out.println("event property " + key + " = " + value);
                    }

                    @Override
                    public void sendEvent(String name, Bundle bundle) {
                        System.out.println("event " + name + " " + bundle);
                    }
                }));
        // Each pass sleeps 50 ms of real time and then runs every task queued on the Robolectric
        // main looper, so callbacks the library posts to the main thread get delivered; there is
        // no timeout.
        while (!done) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("values: " + manager.getAbTestData());
        System.out.println("getInt(start_level) = " + manager.getInt("start_level", 0));
        System.out.println("getString(shop_style) = " + manager.getString("shop_style"));
        // Tagging shop_t2 after the result has arrived, then printing both the full tag list and
        // the dyeing tag, shows whether the call took effect.
        manager.dyeingTag("shop_t2");
        System.out.println("all tag: " + manager.getAllTag() + ", dyeing tag: " + manager.getDyeingTag());
    }
}
