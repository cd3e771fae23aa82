/*
 * Initialises ARouter once when the process starts, so that later navigation by path can find its
 * routes.
 */
package co.telnofen.bxsdkdemo;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // 注册 ARouter 的路由表
        ARouter.init(this);
    }
}
