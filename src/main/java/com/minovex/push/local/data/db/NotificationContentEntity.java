/*
 * Holds one variant's texts and drawable ids. LocalPushData keeps these in a map and PushDatabase
 * stores that map as Gson JSON, so these field names become the stored keys and renaming one
 * leaves older rows' values unread.
 */
package com.minovex.push.local.data.db;

/** One content variant of a local push; the icons are drawable ids, 0 when unset. */
public class NotificationContentEntity {

    private String key;
    private String title;
    private String content;
    /**
     * NotificationBuilder adds a large icon or a big picture only for a nonzero id.
     */
    private int largeIcon;
    private int contentImage;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    public void setLargeIcon(int largeIcon) {
        this.largeIcon = largeIcon;
    }

    public int getContentImage() {
        return contentImage;
    }

    public void setContentImage(int contentImage) {
        this.contentImage = contentImage;
    }
}
