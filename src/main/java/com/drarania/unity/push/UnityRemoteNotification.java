/*
 * Remote notification shower built with the icon id from PushAppDelegate. Before deferring to the
 * base class's foreground decision, it sends the notification's extra string to Unity. A failed
 * cast or send is only printed and then ignored.
 */
package com.drarania.unity.push;

import com.minovex.push.data.NotificationBean;
import com.minovex.push.remote.RemoteNotificationShower;
import com.minovex.push.remote.ShowParams;

public class UnityRemoteNotification extends RemoteNotificationShower {


    public UnityRemoteNotification(int icon) {
        super(icon);
    }

    @Override
    public boolean isForegroundShow(ShowParams showParams) {
        try {
            NotificationBean bean = (NotificationBean) showParams;
            String extra = bean.getExtra();
            PushUnityHelper.SendUnityMessage(extra);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return super.isForegroundShow(showParams);
    }
}
