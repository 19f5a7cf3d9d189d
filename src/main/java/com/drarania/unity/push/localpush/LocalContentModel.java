/*
 * Holder for one content entry of a local push: a title, a body and two drawable names, filled by
 * Gson from Unity's JSON. LocalPushHelper converts each entry into an SDK entity and resolves
 * largeIcon and contentImage as drawable names.
 */
package com.drarania.unity.push.localpush;

public class LocalContentModel {
    private String title, content, largeIcon, contentImage;

    public String getContent() {
        return content;
    }

    public String getContentImage() {
        return contentImage;
    }

    public String getLargeIcon() {
        return largeIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }

    public void setLargeIcon(String largeIcon) {
        this.largeIcon = largeIcon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
