/*
 * Arranges native views inside a parent RelativeLayout, following position lists that arrive as
 * JSON through the "callNative" method with type "viewPosition". Views are registered by mid
 * through the "createView" inner callback. Each position update is stored by uid, and every stored
 * position is then released or reset through the bound controller. setAllView then rebuilds the
 * child order: non-positive layers go below the kept WebView and positive layers go above it.
 * Outgoing calls reach the controller only after bindController has been called; before that they
 * are dropped.
 */
package com.cyvonex.appengine.windowservice;

import android.graphics.Outline;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.utils.ActivityHelper;
import com.cyvonex.appengine.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class AEWindowService implements AECommonService, AEInnerService {
    public static final int TYPE_NATIVE_PLAYER = 1;
    public static final int TYPE_GL_PLAYER = 3;

    public RelativeLayout mParent;
    /**
     * zList holds positions with a positive zIndex and zList_minus holds the rest; both are
     * cleared and refilled on every setAllView call.
     */
    public ArrayList<AEViewPosition> zList, zList_minus;
    public Map<String, View> viewMap;        //mid---View
    public Map<String, AEViewConfig> configMap;
    /**
     * Keyed by uid and kept until release, so each new update also re-runs every position received
     * earlier.
     */
    public Map<String, AEViewPosition> positionMap;

    public AEControllerInterface controller;

    private void changeViewFromConfig(AEViewConfig config) {
    }

    /**
     * Status 0 removes a registered view, and status 1 asks the controller to reset it by its
     * type; any other status is ignored.
     */
    private void changeViewFromPosition(AEViewPosition position) {
        String mid = position.getUid();

        switch (position.getStatus()) {
            case 0:
                //如果不存在那么忽略这个改变
                if (viewMap.get(mid) == null) {
                    return;
                }
                //先释放view
                Map<String, Object> m = new HashMap<>();
                m.put("mid", mid);
                // The view is released through the controller before it is dropped from viewMap,
                // so the controller still sees its mid.
                innerInvokeServiceWithMethod("releaseView", m, null);

                viewMap.remove(mid);
                break;
            // A status-1 entry is reset again on every later update, because the positionMap loop
            // revisits every stored entry.
            case 1:
                //按类型重置view
                m = new HashMap<>();
                m.put("mid", mid);
                m.put("data", position.getType());
                innerInvokeServiceWithMethod("resetView", m, null);
                break;
        }
    }

    /**
     * Only views that have a stored position with a nonzero status are placed; a registered view
     * that has no position is left off the layout.
     */
    private void setAllView() {
        zList.clear();
        zList_minus.clear();

        //全部添加到队列
        for (Map.Entry<String, View> entry : viewMap.entrySet()) {
            AEViewPosition viewPosition = positionMap.get(entry.getKey());
            if (viewPosition == null) {
                continue;
            }

            //状态为0的跳过
            if (viewPosition.getStatus() == 0) {
                continue;
            }

            int z = viewPosition.getZIndex();
            // A zIndex of 0 counts as -1, so it joins the below-WebView group instead of the
            // above-WebView group.
            z = (z == 0) ? -1 : z;
            if (z > 0) {
                zList.add(viewPosition);
            } else {
                zList_minus.add(viewPosition);
            }
        }

        //冒泡算法排序
        for (int i = 0; i < zList.size() - 1; i++) {
            for (int j = 0; j < zList.size() - i - 1; j++) {
                if (zList.get(j).getZIndex() > zList.get(j + 1).getZIndex()) {
                    Collections.swap(zList, j, j + 1);
                }
            }
        }
        // zList_minus is sorted descending, e.g. -5, -1, -3 becomes -1, -3, -5.
        for (int i = 0; i < zList_minus.size() - 1; i++) {
            for (int j = 0; j < zList_minus.size() - i - 1; j++) {
                if (zList_minus.get(j).getZIndex() < zList_minus.get(j + 1).getZIndex()) {
                    Collections.swap(zList_minus, j, j + 1);
                }
            }
        }

        //先移除全部之前的view
        while (mParent != null && mParent.getChildCount() > 1/*保留webview*/) {
            if (!(mParent.getChildAt(0) instanceof WebView)) {
                View v = mParent.getChildAt(0);
                v.clearAnimation();
                mParent.removeView(v);
                // Removed GL views are paused after they are detached.
                if (v instanceof GLSurfaceView) {
                    ((GLSurfaceView) v).onPause();
                }
                continue;
            }

            View v = mParent.getChildAt(mParent.getChildCount() - 1);
            v.clearAnimation();
            mParent.removeView(v);
            if (v instanceof GLSurfaceView) {
                ((GLSurfaceView) v).onPause();
            }

        }

        // Each view is inserted at index 0, so the descending order is reversed in the layout: -1,
        // -3, -5 ends up as -5, -3, -1 followed by the WebView, which puts the most negative layer
        // at the bottom.
        for (int i = 0; i < zList_minus.size(); i++) {
            addView(zList_minus.get(i), 0);
        }
        // Positive layers are appended in ascending order after the WebView, so a larger zIndex is
        // drawn on top.
        for (int i = 0; i < zList.size(); i++) {
            addView(zList.get(i), 1);
        }
    }

    /**
     * dp圆角设置
     */
    private void clipViewCornerByDp(final View view, final int pixel) {
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is computed from the view's size at each call, so the rounding
                // follows later size changes; the radius is already in pixels.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), pixel);
            }
        });
    }

    /**
     * z is only a placement flag: 0 inserts the view at the front of the children, and any other
     * value appends it.
     */
    private void addView(AEViewPosition position, int z) {
        float density = DeviceUtils.getDensity(ActivityHelper.topActivity());
        String mid = position.getUid();
        View v = viewMap.get(mid);
        if (v == null) {
            return;
        }
        // The unscaled size given to the constructor is replaced right away by the density-scaled
        // width and height.
        RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(position.getViewWidth(), position.getViewHeight());
        // Positions are multiplied by screen density and truncated, e.g. originX 10.6 at density
        // 2.0 gives leftMargin 21.
        para.leftMargin = (int) (position.getOriginX() * density);
        para.topMargin = (int) (position.getOriginY() * density);
        para.height = (int) (position.getViewHeight() * density);
        para.width = (int) (position.getViewWidth() * density);
        if (z == 0) {
            mParent.addView(v, z, para);
        } else {
            mParent.addView(v, para);
        }

        // The border radius is scaled by density in the same way before clipping, e.g. 8 at
        // density 2.5 gives 20 pixels.
        clipViewCornerByDp(v, (int) (position.getBorderRadius() * density));
    }

    /**
     * Unlike setAllView, this clears the whole parent, including the WebView.
     */
    private void removeAllViews() {
        viewMap.clear();
        positionMap.clear();
        configMap.clear();
        zList.clear();
        zList_minus.clear();
        mParent.removeAllViews();
    }

    public AEWindowService(RelativeLayout parent) {
        mParent = parent;
        viewMap = new HashMap<>();
        positionMap = new HashMap<>();
        configMap = new HashMap<>();
        zList_minus = new ArrayList<>();
        zList = new ArrayList<>();
    }

    //------------------------------------AECommonService-------------------------------------------

    @Override
    public Set<String> serviceNames() {
        return AEWindowUtils.getMethods();
    }

    @Override
    public void bindController(AEControllerInterface controller) {
        this.controller = controller;
    }

    @Override
    public void invokeServiceWithMethod(String method, Map<String, String> p, AECommonCallback callback) {
        if (TextUtils.isEmpty(method)) {
            return;
        }

        switch (method) {
            case "config": {
                for (Map.Entry<String, String> entry : p.entrySet()) {
                    String key = entry.getKey();
                    if ("medias".equals(key)) {
                        //多个媒体暂不处理
                    }
                }
                break;
            }
            case "createMedias": {
                break;
            }
            case "callNative": {
                String key = p.get("type");
                String data = p.get("content");
                // Both the type and the JSON content must be non-empty, or the call is ignored.
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(data)) {
                    return;
                }
                switch (key) {
                    case "viewPosition": {
                        try {
                            //解析json
                            JSONObject json = new JSONObject(data);
                            // The content must be a JSON object whose "viewPosition" member holds
                            // the array; a null parse result ends handling before anything
                            // changes.
                            List<AEViewPosition> configList = JSON.parseArray(json.optString("viewPosition"), AEViewPosition.class);
                            if (configList == null) {
                                break;
                            }
                            // Entries with an empty uid are skipped, and a later entry with the
                            // same uid replaces an earlier one.
                            for (AEViewPosition p1 : configList) {
                                if (!TextUtils.isEmpty(p1.getUid())) {
                                    positionMap.put(p1.getUid(), p1);
                                }
                            }

                            //根据状态释放或重置view
                            for (Map.Entry<String, AEViewPosition> entry1 : positionMap.entrySet()) {
                                changeViewFromPosition(entry1.getValue());
                            }
                            //改变view层级
                            setAllView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
                break;
            }
        }
    }

    @Override
    public void release() {
        removeAllViews();
    }

    @Override
    public void serviceCallback(String method, String content, Object target, AENativeCallback callback) {
        if (controller != null) {
            controller.serviceCallback(method, content, target, callback);
        }
    }

    //------------------------------------AECommonService-------------------------------------------

    //------------------------------------AEInnerService-------------------------------------------

    @Override
    public Set<String> innerServiceNames() {
        return AEWindowUtils.getInnerMethods();
    }

    @Override
    public void innerServiceCallback(String method, Map<String, Object> p, AEInnerCallback callback) {
        // Views arrive here from outside, keyed by mid. A view registered here appears only at the
        // next position update, because nothing here calls setAllView.
        switch (method) {
            case "createView": {
                //创建了一个view
                String mid = (String) p.get("mid");
                View view = (View) p.get("data");
                // A second createView for the same mid replaces the earlier view in the map.
                viewMap.put(mid, view);
                break;
            }
        }
    }

    @Override
    public void innerInvokeServiceWithMethod(String method, Map<String, Object> p, AEInnerCallback callback) {
        // Without a bound controller, the releaseView and resetView requests are silently dropped.
        if (controller != null) {
            controller.innerInvokeServiceWithMethod(method, p, callback);
        }
    }

    //------------------------------------AEInnerService-------------------------------------------
}
