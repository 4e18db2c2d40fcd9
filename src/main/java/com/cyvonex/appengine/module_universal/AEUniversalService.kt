/*
 * Routes named service calls from the controller into this module. invokeServiceWithMethod
 * switches on the method name and reads its string params. Depending on the name it applies a
 * background config, posts an exit event on EventBus, or forwards inner calls (heartbeat,
 * routePage, quitroom, backKey) through the bound controller. Results go back through
 * serviceCallback. Both serviceCallback and innerInvokeServiceWithMethod do nothing until
 * bindController has set control. Download requests come from AERoomKit's callNative path and from
 * the inner "preloadfile" callback; both put a new KitDownLoadManager in mDownLoadManager and
 * report each file's result as a one-element JSON array.
 */
package com.cyvonex.appengine.module_universal

import android.text.TextUtils
import android.widget.RelativeLayout
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface
import com.cyvonex.appengine.module_controller.service.AECommonService
import com.cyvonex.appengine.module_controller.service.AEInnerService
import com.cyvonex.appengine.module_controller.utils.SensorHelperUtil
import com.cyvonex.appengine.module_controller.utils.Vklogger
import com.cyvonex.appengine.module_universal.bean.Background
import com.cyvonex.appengine.module_universal.bean.Downloadbean
import com.cyvonex.appengine.module_universal.bean.DownloadbeanSuccess
import com.cyvonex.appengine.module_universal.bean.ExitHyView
import com.cyvonex.appengine.mixservice.KitDownLoadManager
import com.cyvonex.appengine.utils.ActivityHelper
import com.cyvonex.appengine.utils.ApplicationHelper

import rookie.config.internal.RookieConfigHolder

import sdk.support.json.JsonConverter

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Serves two paths: the common one with string params and callbacks to native, and the inner one
 * with object params.
 */
class AEUniversalService(views: RelativeLayout) : AiCourseBasePresenter(views), AECommonService, AEInnerService {
    /**
     * Holds no teardown: control and mDownLoadManager keep their references after this call.
     */
    override fun release() {
    }

    /**
     * Stays null until bindController runs; while null, every forward through serviceCallback and
     * innerInvokeServiceWithMethod is silently dropped.
     */
    var control: AEControllerInterface? = null

    override fun bindController(controllerInterface: AEControllerInterface?) {
        control = controllerInterface
    }

    override fun serviceNames(): Set<String>? {
        return AEUniVersalUtils.getMethods()
    }

    /**
     * A null methodName returns at once, and a name matching no branch falls through without
     * effect or callback. Each branch scans all param entries and acts only on the keys it knows.
     */
    override fun invokeServiceWithMethod(methodName: String?, params: Map<String, String>?, callback: AECommonCallback?) {
        if (methodName == null) return
        when (methodName) {
            // Each "background" entry is parsed into a Background and applied. A parse failure is
            // only logged, and the remaining entries are still visited.
            AEUniVersalUtils.AI_COURSE_CONFIG -> {
                params?.entries?.forEach {
                    val eKet = it.key
                    val eValue = it.value
                    if (eKet == "background") {
                        try {
                            val background = JsonConverter().fromJson<Background>(eValue, Background::class.java)
                            Vklogger.e("录音背景设置" + background)
                            setBackground(background)
                        } catch (e: Exception) {
                            Vklogger.e(" 背景Config解析报错")
                        }
                    }

                }
            }
            // String.toBoolean is true only for "true" in any letter case. So "TRUE" posts
            // ExitHyView(1), while "1" or "yes" post nothing.
            AEUniVersalUtils.AI_COURSE_HISTORY_BACK -> {
                params?.entries?.forEach {
                    val eKet = it.key
                    val eValue = it.value
                    if (eKet == "exit") {
                        // 通知退出当前页面
                        try {
                            if (eValue.toBoolean()) {
                                EventBus.getDefault().post(ExitHyView(1))
                            }
                        } catch (e: Exception) {
                            Vklogger.e(" 背景Config解析报错")
                        }
                    }

                }
            }
            AEUniVersalUtils.AI_COURSE_HEART_BEAT -> {
                // The caller's params are not passed on; the heartbeat always goes out with an
                // empty map.
                innerInvokeServiceWithMethod("heartbeat", HashMap<String, Any>(), HeartBeatCallback())
            }
            // Both names share one handler. A non-empty "route" value becomes the "route" entry of
            // a routePage inner call, and an empty one shows a long toast instead.
            AEUniVersalUtils.AI_COURSE_ROUTE_TO,
            AEUniVersalUtils.IPAD_COMMON_IPAD_ROUTER -> {
                params?.entries?.forEach {
                    val eKet = it.key
                    val eValue = it.value
                    if (eKet == "route") {
                        if (!TextUtils.isEmpty(eValue)) {
                            val map = HashMap<String, Any>()
                            map["route"] = eValue
                            innerInvokeServiceWithMethod("routePage", map, LoopRoutePageCallback())
                       } else {
                            Toast.makeText(ApplicationHelper.getAppContext(), "您访问的页面飞走啦", Toast.LENGTH_LONG).show()
                        }
                    }
                }

            }
            //事件透传
            AEUniVersalUtils.AE_ROOM_KIT_CALL_NATIVE -> {
                // Both default to "" when the key is absent. The checks below mostly use contains,
                // so the first matching branch wins. For example, a type of
                // "quitRoom,downloadFile" runs only the quitroom call.
                var type = ""
                var content = ""
                params?.entries?.forEach {
                    val eKet = it.key
                    val eValue = it.value
                    if (eKet == "type") {
                        type = eValue
                    }
                    if (eKet == "content") {
                        content = eValue
                    }
                }
                if (type.contains("quitRoom")) {
                    innerInvokeServiceWithMethod("quitroom", HashMap<String, Any>(), QuitRoomCallback())
                } else if (type.contains("downloadFile")) {
                    //下载
                    if (content.isEmpty()) {
                        return
                    }
                    // A content string that is not valid JSON makes JSONObject throw here, and
                    // nothing in this method catches it.
                    val json_down = JSONObject(content)
                    var filepath_down: String
                    var urls_down: ArrayList<String> = ArrayList<String>() //下载地址数组

                    // A missing or non-string "filePath" leaves the path empty, which adds no
                    // entries below.
                    try {
                        filepath_down = json_down.getString("filePath")
                    } catch (e: Exception) {
                        filepath_down = ""
                    }
                    try {
                        // If "urls" is missing or not a string array, the empty list from above
                        // stays in place.
                        urls_down = JSON.parseArray(json_down.getString("urls"), String::class.java) as ArrayList<String>
                    } catch (e: Exception) {
                    }

                    // filePath is split on commas, and each piece is appended to the same list
                    // that is handed to the downloader. For example, urls ["a"] with filePath
                    // "p1,p2" gives [a, p1, p2].
                    val global_filepath_array: List<String>? = if (filepath_down == "") null else filepath_down.split(",")  //下载存储路径

                    if (global_filepath_array != null) {
                        for (filepath in global_filepath_array) {
                            urls_down.add(filepath)
                        }
                    }

                    // When the list is empty, no download starts and native gets no reply.
                    if (urls_down.size > 0) {
                        // A new manager is created per request and replaces the reference to any
                        // earlier one.
                        mDownLoadManager = KitDownLoadManager(ActivityHelper.topActivity())
                        mDownLoadManager?.down(0, urls_down, object : KitDownLoadManager.DownLoadCallback {
                            // Each failed URL is reported on its own as a one-item Downloadbean
                            // array to "AERoomKit/downloadFileCallback" with a null module. It is
                            // then recorded through sensorData.
                            override fun error(url: String, msg: String?) {
                                Vklogger.e(":下载功能：下载error:" + msg)
                                val downlobeanlist = ArrayList<Downloadbean>()
                                val downloadbean = Downloadbean(url, msg)
                                downlobeanlist.add(downloadbean)
                                JSON.toJSONString(downlobeanlist)
                                try {
                                    serviceCallback(null, "AERoomKit/downloadFileCallback", JSON.toJSONString(downlobeanlist), AENativeCallback())
                                } catch (e: Exception) {
                                }
                                val remarkList: HashMap<String, String> = HashMap()
                                remarkList["state_msg"] = " :下载功能：下载error:" + msg + " " + url + "  "
                                sensorData(remarkList)
                            }

                            // Each finished file is reported at once as a one-item array of its
                            // URL and local path, so native receives one callback per file.
                            override fun success(fileUrl: String, nativePath: String) {
                                Vklogger.e(":下载功能：下载单个完成:" + fileUrl + " - " + nativePath)
                                val downloadBeanList = ArrayList<DownloadbeanSuccess>()
                                val downloadbean = DownloadbeanSuccess(fileUrl, nativePath)
                                downloadBeanList.add(downloadbean)
                                try {
                                    serviceCallback(null, "AERoomKit/downloadFileCallback", JSON.toJSONString(downloadBeanList), AENativeCallback())
                                } catch (e: Exception) {
                                    Vklogger.e(e.toString())
                                }

                            }

                            // Left empty, so the end of the whole batch sends nothing beyond the
                            // per-file callbacks.
                            override fun allSuccess(hashMap: HashMap<String, String>) {
                            }
                        })
                    }
                } else if (type.contains(AEUniVersalUtils.AI_COURSE_ROUTE_TO)) {
                    // Here content must be JSON carrying a "url" field. A missing field reads as
                    // "" through optString and leads to the toast rather than a route call.
                    if (!TextUtils.isEmpty(content)) {
                        val json = JSONObject(content)
                        val map = HashMap<String, Any>()
                        map["route"] = json.optString("url")
                        if (!TextUtils.isEmpty(json.optString("url"))) {
                            innerInvokeServiceWithMethod("routePage", map, RoutePageCallback())
                        } else {
                            Toast.makeText(ApplicationHelper.getAppContext(), "您访问的页面飞走啦", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        Toast.makeText(ApplicationHelper.getAppContext(), "您访问的页面飞走啦", Toast.LENGTH_LONG).show()
                    }
                } else if (type.contains(AEUniVersalUtils.AE_ROOM_KIT_BACK_KEY)) {
                    innerInvokeServiceWithMethod("backKey", HashMap<String, Any>(), BackKeyCallback())
                } else if (type == AEUniVersalUtils.AIE_AVAILABLE_SERVICE) {
                    val JSON_Data_Old = "{\"services\":[\"quitRoom\",\"classroomStateCallback\",\"setHostAddress\",\"createEngine\",\"routeTo\",\"destroyEngine\",\"availableService\",\"registerReceiveFromNative\",\"setQOEMode\",\"setSdkMode\",\"volume\",\"mediaCtrl\",\"heartbeat\",\"cameraCtrl\",\"aispeecheva\",\"roomCtrl\",\"remixplay\",\"viewPosition\",\"setSpeakerMediaMode\",\"inputboard\",\"destroyEngine\",\"setHostAddress\",\"initClassroom\",\"exitClassroom\",\"micCtrl\",\"downloadFile\",\"setAccessToken\",\"startClassroom\",\"createEngine\",\"sendSignalMsg\",\"speakerCtrl\"]}"
                    // This list is the one above with "arEngineCtrl" added at the end.
                    val JSON_Data_New = "{\"services\":[\"quitRoom\",\"classroomStateCallback\",\"setHostAddress\",\"createEngine\",\"routeTo\",\"destroyEngine\",\"availableService\",\"registerReceiveFromNative\",\"setQOEMode\",\"setSdkMode\",\"volume\",\"mediaCtrl\",\"heartbeat\",\"cameraCtrl\",\"aispeecheva\",\"roomCtrl\",\"remixplay\",\"viewPosition\",\"setSpeakerMediaMode\",\"inputboard\",\"destroyEngine\",\"setHostAddress\",\"initClassroom\",\"exitClassroom\",\"micCtrl\",\"downloadFile\",\"setAccessToken\",\"startClassroom\",\"createEngine\",\"sendSignalMsg\",\"speakerCtrl\",\"arEngineCtrl\"]}"

                    val remarkList: HashMap<String, String> = HashMap()
                    // The remote flag decides which list native sees. Each outcome sends exactly
                    // one availableServiceCallback.
                    if (!getGrayconfig()) {
                        serviceCallback("AERoomKit", "availableServiceCallback", JSONObject(JSON_Data_Old), AENativeCallback())
                        remarkList["state_msg"] = " 不开启商汤，能力列表"
                    } else {
                        serviceCallback("AERoomKit", "availableServiceCallback", JSONObject(JSON_Data_New), AENativeCallback())
                        remarkList["state_msg"] = " 开启商汤，加入能力列表"
                    }


                    // Records which list was sent, using the same analytics event as the download
                    // reports.
                    sensorData(remarkList)
                }
            }
        }
    }


    override fun serviceCallback(module: String?, name: String?, params: Any?, callback: AENativeCallback?) {
        // Hands the reply to the controller unchanged; it is dropped if no controller is bound.
        control?.serviceCallback(module, name, params, callback)
    }

    override fun innerInvokeServiceWithMethod(methodName: String?, params: Map<String, Any>?, callback: AEInnerCallback?) {
        // Forwards the inner call to the controller; it is dropped if no controller is bound.
        control?.innerInvokeServiceWithMethod(methodName, params, callback)
    }

    override fun innerServiceCallback(methodName: String?, params: Map<String, Any>?, callback: AEInnerCallback?) {

        // Only "preloadfile" is handled; every other inner callback name is ignored.
        when (methodName) {
            "preloadfile" -> {
                // The "data" entry is expected to be a list of URL strings that are downloaded as
                // given.
                val urls_down = params?.get("data") as List<String>

                if (urls_down != null && urls_down.size > 0) {
                    mDownLoadManager = KitDownLoadManager(ActivityHelper.topActivity())
                    // Every result, success or failure, is wrapped as
                    // {"event":"preloadComplete","data":<array as a JSON string>} and sent to
                    // "AERoomKit/mediaCtrlCallback". So one preloadComplete event arrives per
                    // file.
                    mDownLoadManager?.down(0, urls_down, object : KitDownLoadManager.DownLoadCallback {
                        // Besides the event, a failed URL is also recorded with its message
                        // through sensorData.
                        override fun error(url: String, msg: String) {
                            Vklogger.e(":下载功能：下载error:" + msg)
                            val downloadBeanList = ArrayList<Downloadbean>()
                            val downloadbean = Downloadbean(url, msg)
                            downloadBeanList.add(downloadbean)
                            val jsonObjectPreloadComplete = JSON.toJSONString(downloadBeanList)
                            try {

                                val jsonObject = JSONObject()
                                jsonObject.put("event", "preloadComplete")
                                jsonObject.put("data", JSON.toJSONString(downloadBeanList))
                                serviceCallback(null, "AERoomKit/mediaCtrlCallback", jsonObject, AENativeCallback())
                            } catch (e: Exception) {

                            }
                            val remarkList: HashMap<String, String> = HashMap()
                            remarkList["state_msg"] = " :下载功能：下载error:" + msg + " " + url + "  "
                            sensorData(remarkList)
                        }

                        override fun success(fileUrl: String, nativePath: String) {
                            Vklogger.e(":下载功能：下载单个完成:" + fileUrl + " - " + nativePath)
                            val downloadBeanList = ArrayList<DownloadbeanSuccess>()
                            val downloadbean = DownloadbeanSuccess(fileUrl, nativePath)
                            downloadBeanList.add(downloadbean)
                            try {
                                val jsonObject = JSONObject()
                                jsonObject.put("event", "preloadComplete")
                                jsonObject.put("data", JSON.toJSONString(downloadBeanList))
                                serviceCallback(null, "AERoomKit/mediaCtrlCallback", jsonObject, AENativeCallback())
                            } catch (e: Exception) {
                                Vklogger.e(e.toString())
                            }
                        }

                        // Empty, so there is no separate event once the whole preload batch
                        // finishes.
                        override fun allSuccess(hashMap: HashMap<String, String>) {

                        }
                    })
                }

            }
        }
    }

    override fun innerServiceNames(): Set<String> {
        // The !! turns a null result from getInnerMethods into an exception here instead of
        // passing null to the caller.
        return AEUniVersalUtils.getInnerMethods()!!
    }

    /**
     * Shared by both download paths and holding only the latest manager; each new request
     * overwrites it.
     */
    var mDownLoadManager: KitDownLoadManager? = null
    /**
     * Forces a config refresh and then reads "stopen" from "shangtang_config", defaulting to
     * "false". It returns true only for the exact string "true", so "True" or "1" give false.
     */
    fun getGrayconfig(): Boolean {
        val rookieConfig = RookieConfigHolder.getInstance().forceCheckUpdate()
val value_close = RookieConfigHolder.getInstance().getConfig("roomkit_gray", "open", "0")
val value_stopen = RookieConfigHolder.getInstance().getConfig("shangtang_config", "stopen", "false")
val value_w = RookieConfigHolder.getInstance().getConfig("shangtang_config", "stopen", "false")
val value_h = RookieConfigHolder.getInstance().getConfig("shangtang_config", "stopen", "false")


        val respond_config = RookieConfigHolder.getInstance().getConfig("shangtang_config", "stopen", "false")

        val map = HashMap<String, String>()

        Vklogger.e("商汤是否灰度" + respond_config)

        if (respond_config == "true") {
            return true
        }
        return false
    }

    /**
     * Sends the map under a fixed tag and event name. Any exception is printed rather than thrown,
     * so download callbacks continue after a failed report.
     */
    fun sensorData(extraData: HashMap<String, String>) {
        try {
            SensorHelperUtil.sensorsTrigger("ENGINE_CLASSROOM_TAG:", "超级课堂下载状态", extraData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
