/*
 * Holds one video row read through the Bmob SDK: title, poster image and page url. VideoAdapter
 * shows these values and opens the url.
 */
package co.telnofen.bxsdkdemo.ui.bean;

import cn.bmob.v3.BmobObject;

/**
 * Bmob 表 DecorateVideo 的一行
 */
public class DecorateVideo extends BmobObject {
    private String title;
    private String poster;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getPoster() {
        return poster;
    }

    public String getUrl() {
        return url;
    }
}
