/*
 * Turns route extras into the inherited fields that EngineRoomKitActivity consumes, then hands
 * control to its business(). business() sets the version, runs field injection through Router, and
 * copies each injected m-field to its inherited counterpart. It re-reads roomFromType and url
 * straight from the intent when they are still null, and only then calls super.business().
 */
package com.cyvonex.appengine.product;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import app.util.AppLog;
import routing.core.impl.base.Router;
import com.cyvonex.appengine.entrace.EngineRoomKitActivity;

import org.jetbrains.annotations.Nullable;

/**
 * Each field below is filled from the intent extra named in its annotation, so names must match
 * the keys callers send. Opened by class (HongMengDispatchActivity); the route /appengine/roomkit opens
 * AEKitRoomActivity.
 */
public class AERoomProductActivity extends EngineRoomKitActivity {
    @Autowired(name = "url")
    public String murl;
    @Autowired(name = "recodeCourse")
    public String mrecodeCourse;
    /**
     * Fields with initializers keep them when the extra is absent; fields without one become null.
     */
    @Autowired(name = "autoHideLoadingHud")
    public String mautoHideLoadingHud = "1";
    @Autowired(name = "addBackButtonForWebView")
    public String maddBackButtonForWebView = "0";
    @Autowired(name = "supportNativeVideo")
    public String msupportNativeVideo = "0";
    @Autowired(name = "supportHearBeat")
    public String msupportHearBeat = "1";

    @Autowired(name = "roomFromType")
    public String mroomFromType ="";
    @Autowired(name = "supportEvaluator")
    public String msupportEvaluator;

    @Autowired(name = "sensorsEvent")
    public String msensorsEvent;

    @Autowired(name = "isFromLogin")
    public String misFromLogin;
    @Autowired(name = "apptype")
    public String mapptype;


    @Override
    public void business() {
        // Set before super.business() so the parent sees it.
        version = "1.0.2.6";

        // Must run before the copies below; otherwise the m-fields hold only their initializers or
        // null.
        Router.getInstance().inject(this);
        AppLog.logError("跳转新容器SUCCESS" + murl);

        //注册字段赋值
        url = murl;
        autoHideLoadingHud = mautoHideLoadingHud;
        addBackButtonForWebView = maddBackButtonForWebView;
        supportNativeVideo = msupportNativeVideo;

        supportEvaluator = msupportEvaluator;

        sensorsEvent = msensorsEvent;
        supportHearBeat = msupportHearBeat;
        isFromLogin = misFromLogin;
        recodeCourse = mrecodeCourse;
        apptype = mapptype;
        roomFromType = mroomFromType;
        //适配参数兼容
        if (roomFromType==null){
            roomFromType = getIntent().getStringExtra("roomFromType");
            AppLog.logError("通过intent获取参数"+"roomFromType:"+getIntent().getStringExtra("roomFromType"));
        }
        //适配参数兼容
        if (url==null){
            url = getIntent().getStringExtra("url");
            AppLog.logError("通过intent获取参数url:"+getIntent().getStringExtra("url"));
        }
        // Called last so the parent reads the fully assigned fields.
        super.business();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
