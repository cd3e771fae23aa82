/*
 * Plain holder for the banner poster. VideoAdapter recognises the banner row by this class.
 */
package co.telnofen.bxsdkdemo.ui.bean;

/**
 * 视频页顶部 banner
 */
public class VideoTopInfo {
    private String poster;

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }
}
