/*
 * Holds a title and url that are fixed at construction, plus an optional extra string that
 * setExtra can change. toString returns the title, so anything that renders the item through
 * toString shows just the title.
 */
package smc.ng.activity.main.live.videoplayer;

public class VideoItem {

    private String title;
    private String url;
    /**
     * Stays null until setExtra is called.
     */
    private String extra;

    public VideoItem(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return this.title;
    }
}
