/*
 * Holds one diary row read through the Bmob SDK: title, cover image and page url. It has getters
 * only.
 */
package co.telnofen.bxsdkdemo.ui.bean;

import cn.bmob.v3.BmobObject;

/**
 * Bmob 表 DecorateDiary 的一行
 */
public class DecorateDiary extends BmobObject {
    private String title;
    private String cover;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }
}
