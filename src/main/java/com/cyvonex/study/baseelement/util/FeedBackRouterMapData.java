/*
 * Runtime cache of NPS route data: saveData replaces the key-to-route map and stores an image URL,
 * getRouter and getFeedImg read them back, and clearData empties both.
 */
package com.cyvonex.study.baseelement.util;

import com.cyvonex.study.baseelement.bean.NpsBean;

import app.util.AppLog;

import java.util.ArrayList;
import java.util.HashMap;

public class FeedBackRouterMapData {
    public static FeedBackRouterMapData lcc;
    public static HashMap<String,String> path;
    public static String imgUrl;
    public static void getInstance (){
        // 定义一个HashMap，用于缓存数据
        if (path == null){
            path = new HashMap<>();
            path.clear();
        }
    }

    /**
     * imgUrl is set even when npsData is null or empty, and in that case the existing map is kept.
     * Entries with a null bean or key are skipped, and a repeated key keeps its last route.
     */
    public static void saveData(ArrayList<NpsBean> npsData, String url){
        imgUrl = url;
        // 保存NPS数据中的key与route
        if (npsData != null && npsData.size() > 0){
            if (path == null){
                path = new HashMap<>();
            }
            path.clear();
            for (int i=0;i<npsData.size();i++){
                if (npsData.get(i) != null && npsData.get(i).getNpsKey() != null){
                    path.put(npsData.get(i).getNpsKey(), npsData.get(i).getNpsRoute());
                }
            }
            AppLog.logError("npssaveData" + path.size());
        }
    }

    public static String getRouter(String router) {
        AppLog.logError("当前页面router path" + router );
        String result = null;
        if (path != null){
            result = path.get(router);
        }
        return result;
    }

    public static String getFeedImg(){
        AppLog.logError("npssaveDataImg:" + imgUrl);
        return imgUrl;
    }
    /**
     * imgUrl is reset only when path exists, so it survives a call made before any map was
     * created.
     */
    public static void clearData(){
        if (path != null){
            AppLog.logError("执行清理");
            path.clear();
            imgUrl = null;
        }
    }
}
