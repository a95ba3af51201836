package com.soltalia.sand;

import android.app.Application;

import com.yadl.adlib.ads.AdMrg;

public class App extends Application {

    private static App instance;

    /**
     * 启动工作完成（生命周期监听、广告初始化）
     */
    public boolean isLoadingComplete = false;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        registerActivityLifecycleCallbacks(new LifecycleHandler());
        AdMrg.init(this);

        isLoadingComplete = true;
    }

    /**
     * 是否只初始化了广告，其他SDK都已初始化时返回false
     */
    public boolean IsInitAdOnly() {
        return false;
    }
}
