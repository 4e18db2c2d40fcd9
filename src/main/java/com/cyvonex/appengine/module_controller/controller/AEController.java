/*
 * Routes messages between a UI bridge and pluggable services by keeping two registries that map
 * method names to sets of services. One registry serves UI-to-module calls made through
 * invokeServiceWithMethod, and the other serves module-to-module calls made through
 * innerServiceCallback. serviceCallback posts module-to-UI calls onto the top activity's UI thread
 * and hands them to the bridge. A service may also be the single bind service or an audio or video
 * frame callback, and the controller connects these whatever order they arrive in. Each dispatch
 * is logged and sent to trackEvent.
 */
package com.cyvonex.appengine.module_controller.controller;

import android.widget.RelativeLayout;

import com.cyvonex.appengine.module_controller.bridge.AECommonBridge;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.callback.AEAudioFrameCallback;
import com.cyvonex.appengine.module_controller.callback.AEVideoFrameCallback;
import com.cyvonex.appengine.module_controller.service.AEBindService;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.SensorHelperUtil;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.utils.ActivityHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * AE模块插件对象，用来维持外部response/event 和 模块精简方法列表
 */
public class AEController implements AEControllerInterface {
    /**
     * Receives module-to-UI calls through nativeInvokeMethod in serviceCallback; the constructor
     * binds this controller to it so the bridge can route UI calls back here.
     */
    public AECommonBridge bridge;
    /**
     * 用来处理UI 与 AE模块通信的容器
     * 需要添加  AECommonService 插件模块 或者 它的 subclass
     */
    public HashMap<String, Set<AECommonService>> methodMap_outer = new HashMap<>();

    /**
     * 用来处理AE 与 AE模块通信容器
     * 需要添加  AEInnerService 的 subclass
     */
    public HashMap<String, Set<AEInnerService>> methodMap_inner = new HashMap<>();

    /**
     * Only one bind service is held at a time; adding another AEBindService replaces the reference
     * to the earlier one.
     */
    public AEBindService bindService;

    /**
     * Frame callbacks are held here until a bind service exists, then bindVideoAndAudio hands them
     * over.
     */
    public AEAudioFrameCallback audioCallback;
    public AEVideoFrameCallback videoCallback;


    /**
     * bridge must be non-null; bindController runs during construction, so the bridge knows the
     * controller before any service is added.
     */
    public AEController(AECommonBridge bridg) {
        this.bridge = bridg;
        bridge.bindController(this);
    }

    /**
     * Pushes whichever frame callbacks are set into the bind service and does nothing without one.
     * It runs after each of the three roles is added, so adding an audio callback first and the
     * bind service later still connects them.
     */
    private void bindVideoAndAudio() {
        if (bindService != null) {
            if (audioCallback != null) {
                bindService.setAudioCallback(audioCallback);
            }
            if (videoCallback != null) {
                bindService.setVideoCallback(videoCallback);
            }
        }
    }

    /**
     * One object can fill several roles, because each instanceof branch below runs independently.
     * For example, a service whose names are {"a","b"} and that also implements AEInnerService
     * lands in both outer sets and in the inner registry.
     */
    @Override
    public void addService(AECommonService service) {
        //this 持有service，service同样持有AE-Controller， 通过AE-Controller传输AE与UI的通信消息
        service.bindController(this);
        // A null or empty name set skips outer registration, but the role checks below still run.
        Set<String> serviceNames = service.serviceNames();
        if (serviceNames != null && serviceNames.size() != 0) {
            for (String methodName : serviceNames) {
                Set<AECommonService> tempservices = methodMap_outer.get(methodName);
                if (methodMap_outer.get(methodName) != null) {
                    tempservices = methodMap_outer.get(methodName);
                } else {
                    tempservices = new HashSet<>();
                }
                tempservices.add(service);
                // The put only matters when the set was just created; for an existing set it
                // stores the same object again. Because sets are HashSets, adding the same
                // instance twice under one name keeps one entry.
                methodMap_outer.put(methodName, tempservices);
            }
        }
        if (service instanceof AEInnerService) {
            AEInnerService inner = (AEInnerService) service;
            Set<String> innerServiceNames = inner.innerServiceNames();
            if (innerServiceNames != null && innerServiceNames.size() != 0) {
                for (String inneremthodName : innerServiceNames) {
                    Set<AEInnerService> temp_innerservices = methodMap_inner.get(inneremthodName);
                    if (methodMap_inner.get(inneremthodName) != null) {
                        temp_innerservices = methodMap_inner.get(inneremthodName);
                    } else {
                        temp_innerservices = new HashSet<>();
                    }
                    temp_innerservices.add(inner);
                    methodMap_inner.put(inneremthodName, temp_innerservices);
                }
            }
        }
        if (service instanceof AEBindService) {
            // Replaces any earlier bind service, then hands it the callbacks already known.
            bindService = (AEBindService) service;
            bindVideoAndAudio();
        }


        if (service instanceof AEAudioFrameCallback) {
            audioCallback = (AEAudioFrameCallback) service;
            bindVideoAndAudio();
        }

        if (service instanceof AEVideoFrameCallback) {
            videoCallback = (AEVideoFrameCallback) service;
            bindVideoAndAudio();
        }
    }

    /**
     * The class must implement AECommonService and have an accessible no-argument constructor.
     * Lookup and instantiation failures are printed and nothing is added, while a failed cast is
     * not caught here.
     */
    @Override
    public void addServiceByName(String serviceName) {
        try {
            addService((AECommonService) Class.forName(serviceName).newInstance());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a public constructor taking a RelativeLayout; an exception thrown inside that
     * constructor arrives wrapped in InvocationTargetException and is printed like the others.
     */
    @Override
    public void addServiceByNameAndView(String serviceName, RelativeLayout cameraWindow) {
        try {
            addService((AECommonService) Class.forName(serviceName).getConstructor(RelativeLayout.class).newInstance(cameraWindow));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 内部模块方法调用
     * @param method
     * @param params
     * @param aeInnerCallback
     */
    @Override
    public void innerInvokeServiceWithMethod(String method,Map<String,Object> params,AEInnerCallback aeInnerCallback){
        // Inner invocation and inner callback share one dispatch path.
        innerServiceCallback(method, params, aeInnerCallback);
    }

    @Override
    public void innerServiceCallback(String methodName,Map<String,Object> params,AEInnerCallback aeInnerCallback) {
        if (methodMap_inner == null) {
            return;
        }
        // Every call is logged and tracked before dispatch, even when no service is registered
        // under methodName.
        Map<String, String> properties = new HashMap<>();
        Vklogger.e("ENGINE_CLASSROOM_TAG:AE to AE -》methodName："+methodName+" params:"+params.toString());
        properties.put("state_msg","methodName："+methodName+" params:"+params.toString());
        trackEvent("ENGINE_CLASSROOM_TAG:","超级课堂Ae-Ae日志",properties);

        // Every inner service registered under the name gets the same params and callback, in
        // HashSet order, which is unspecified.
        Set<AEInnerService> innerServiceList = methodMap_inner.get(methodName);
        if (innerServiceList!=null){
            for(AEInnerService bc : innerServiceList){
                bc.innerServiceCallback(methodName, params, aeInnerCallback);
            }
        }
    }

    /**
     * 外部通信 或者 细化的接口 通信使用
     * @param method
     * @param params
     * @param aeCommonCallback
     */
    @Override
    public void invokeServiceWithMethod(String method, Map<String, String> params, AECommonCallback aeCommonCallback) {
        // 异常判断
        if (methodMap_outer == null || params == null) {
            // A null params map returns without logging or dispatch.
            return;
        }
        // Any exception from logging or from a service is swallowed, so an exception from one
        // service ends dispatch to the rest of that set for this call.
        try {
            // The "type" and "content" keys are read only for the log line; a missing key logs as
            // null.
            String type = params.get("type");
            String content = params.get("content");
            Vklogger.e("ENGINE_CLASSROOM_TAG::" + method + "/" + type + " " + content);

            Map<String, String> properties = new HashMap<>();
            properties.put("state_msg", "桥协议UI->AE：:" + method + "/" + type + " " + content);
            trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂日志", properties);

            // Each service registered under the method name receives the full params map and the
            // same callback.
            Set<AECommonService> services_outer = methodMap_outer.get(method);
            if (services_outer!=null){
                for( AECommonService bs : services_outer){
                    bs.invokeServiceWithMethod(method,params,aeCommonCallback);
                }
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void release() {
        // Each set is walked, so a service registered under two names has release called twice.
        // Neither map is cleared afterwards.
        if (methodMap_outer.size() > 0) {
            Iterator<Map.Entry<String, Set<AECommonService>>> iter = methodMap_outer.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Set<AECommonService>> entry = iter.next();
                Set<AECommonService> services = entry.getValue();
                for (AECommonService sc : services) {
                    sc.release();
                }
            }
        }
    }

    /**
     * Reverses addService. serviceNames must not return null here, and sets that become empty are
     * removed so no key maps to an empty set.
     */
    public void removeService(AECommonService aeService) {
        Set<String> serviceNames = aeService.serviceNames();
        for (String methodName : serviceNames) {
            if (methodMap_outer.get(methodName) != null) {
                methodMap_outer.get(methodName).remove(aeService);
                if (methodMap_outer.get(methodName).size() == 0) {
                    methodMap_outer.remove(methodName);
                }
            }
        }
        if (aeService instanceof AEInnerService) {
            AEInnerService innerService = (AEInnerService) aeService;
            Set<String> innerServiceNames = innerService.innerServiceNames();
            for (String methodName : innerServiceNames) {
                if (methodMap_inner.get(methodName) != null) {
                    methodMap_inner.get(methodName).remove(aeService);
                    if (methodMap_inner.get(methodName).size() == 0) {
                        methodMap_inner.remove(methodName);
                    }
                }
            }
        }
        // Detaches both callbacks from the bind service before dropping it.
        if (aeService instanceof AEBindService) {
            if (bindService != null) {
                bindService.setAudioCallback(null);
                bindService.setVideoCallback(null);
                bindService = null;
            }
        }

        // Clears the callback from the bind service as well as from this controller, so a later
        // bind service is not handed the removed callback.
        if (aeService instanceof AEAudioFrameCallback) {
            if (bindService != null) {
                bindService.setAudioCallback(null);
            }
            audioCallback = null;
        }

        if (aeService instanceof AEVideoFrameCallback) {
            if (bindService != null) {
                bindService.setVideoCallback(null);
            }
            videoCallback = null;
        }
    }

    @Override
    public void removeServiceByName(String serviceName) {
        // Matches on the exact runtime class name, so every instance of that class is removed,
        // while subclasses keep their entries. Iterator.remove allows deletion during iteration
        // without ConcurrentModificationException.
        if (methodMap_outer.size() > 0) {
            Iterator<Map.Entry<String, Set<AECommonService>>> iter = methodMap_outer.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Set<AECommonService>> entry = iter.next();
                Set<AECommonService> services = entry.getValue();
                Iterator<AECommonService> iter_sc = services.iterator();
                while (iter_sc.hasNext()) {
                    AECommonService temp = iter_sc.next();
                    if (serviceName.equals(temp.getClass().getName())) {
                        iter_sc.remove();
                    }
                }
                if (services.size() == 0) {
                    iter.remove();
                }
            }
        }
        if (methodMap_inner.size() > 0) {
            Iterator<Map.Entry<String, Set<AEInnerService>>> iter = methodMap_inner.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Set<AEInnerService>> entry = iter.next();
                Set<AEInnerService> services = entry.getValue();
                Iterator<AEInnerService> iter_sc = services.iterator();
                while (iter_sc.hasNext()) {
                    AEInnerService temp = iter_sc.next();
                    if (serviceName.equals(temp.getClass().getName())) {
                        iter_sc.remove();
                    }
                }
                if (services.size() == 0) {
                    iter.remove();
                }
            }
        }
        // Role fields are checked separately because a bind service or frame callback can be held
        // without being listed in either registry.
        if (bindService != null && bindService.getClass().getName().equals(serviceName)) {
            bindService.setAudioCallback(null);
            bindService.setVideoCallback(null);
            bindService = null;
        }

        if (videoCallback != null && videoCallback.getClass().getName().equals(serviceName)) {
            if (bindService != null) {
                bindService.setVideoCallback(null);
            }
            videoCallback = null;

        }

        if (audioCallback != null && audioCallback.getClass().getName().equals(serviceName)) {
            if (bindService != null) {
                bindService.setAudioCallback(null);
            }
            audioCallback = null;
        }
    }

    @Override
    public void serviceCallback(final String module, final String method, final Object params, final AENativeCallback nativeCallback) {
        (ActivityHelper.topActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bridge.nativeInvokeMethod(module,method,params,nativeCallback);
            }
        });
        Map<String, String> properties = new HashMap<>();
        properties.put("state_msg", "AE->UI：module"+module+" method:" + method +" "+ params);
        trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂AE->UI日志", properties);
        Vklogger.e("ENGINE_CLASSROOM_TAG:AE to UI -》module："+module+" method:" + method +" params:"+params.toString());
    }

    @Override
    public void trackEvent(String tag, String event, Map<String, String> map) {
        // Both trackEvent overloads only forward to SensorHelperUtil.
        SensorHelperUtil.sensorsTrigger(tag, event, map);
    }

    @Override
    public void trackEvent(String tag2, String event2, Map<String, String> map2, Map<String, String> eventMap) {
        SensorHelperUtil.sensorsTrigger2(tag2, event2, map2, eventMap);
    }


}
