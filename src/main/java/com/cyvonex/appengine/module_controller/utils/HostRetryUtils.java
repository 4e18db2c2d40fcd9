/*
 * Retries a failed web page load against backup hosts. When the error code is in a configured list
 * and the failing URL fully matches a configured regex, the URL is rebuilt with the next host from
 * that entry and loaded again through the web bridge. All state is static. updateHostList fills
 * the domain and error-code lists from a remote config value, falling back to a copy cached in
 * shared preferences. A matched entry and a host index carry the progress from one failure to the
 * next. loadSuccess and loadFail both reset that progress, and release also drops both lists.
 */
package com.cyvonex.appengine.module_controller.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyvonex.appengine.module_controller.bean.HostRetry;
import com.cyvonex.appengine.module_controller.bridge.AECommonBridge;
import com.cyvonex.appengine.module_controller.bridge.AEWebBridge;
import com.cyvonex.appengine.module_controller.bridge.AEWebViewClient;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.SharePreUtil;

import rookie.config.internal.RookieConfigHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class HostRetryUtils {

    //目标重试域名
    public static ArrayList<String> mbhost;
    //命中的重试配置
    public static HostRetry hostRetry;
    //重试表
    public static List<HostRetry> domains;
    //指定重试错误码
    public static List<Integer> errorCodes;
    //总系数
    public static int loadIndex = 0;
    //域名重试系数
    public static int webErrorRetryIndex = 0;
    //加载前原始输入的url
    public static String originUr = "";

    /**
     * Creates the list lazily so callers never get null; updateHostList relies on this to empty
     * the list before reloading it.
     */
    public static List<HostRetry> getDomains() {
        if (domains == null) {
            domains = new ArrayList<>();
        }
        return domains;
    }

    /**
     * Same lazy creation for the error-code list; checkErrorDes reads the field directly, so a
     * list made here also lets that method pass its null check.
     */
    public static List<Integer> getErrorCodes() {
        if (errorCodes == null) {
            errorCodes = new ArrayList<>();
        }
        return errorCodes;
    }
    /**
     * 域名重试
     * 规则如下
     * 1，限定重试错误码范围，本地sharepf有存储，不存在时为线上指定
     * 2，限定重试域名范围，本地sharepf有存储，不存在时为线上指定，需要配置正则识别出来，然后可以重试备用域名了。
     * @param errorCode
     * @param description
     * @param webViewBridge
     * @param failingUrl
     * @return 是否可以重试，true无需执行后续逻辑，false执行后续逻辑包括上报等操作。
     */
    public static  boolean checkErrorDes(int errorCode, String description, AECommonBridge webViewBridge, String failingUrl, AEWebViewClient aeWebViewClient){
        // The lists are null before they are first created and again after release; then no retry
        // is tried and false tells the caller to go on with its normal error handling.
        if (webViewBridge == null || domains==null ||  errorCodes == null){
            return false;
        }
        // Only an AEWebBridge can reload, because the retry calls its loadUrl; other bridges
        // return false without resetting any retry state.
        if (webViewBridge instanceof  AEWebBridge) {

            //优先进行错误码检测，正则
            boolean isContainErrorCode = false;
            // Linear scan of the configured codes; an empty list means no code matches, so every
            // error goes to loadFail.
            for (int i = 0; i < errorCodes.size(); i++) {
                if (errorCode == errorCodes.get(i)) {
                    isContainErrorCode = true;
                    break;
                }
            }
            Vklogger.e("domain 是否匹配错误码Tag" + isContainErrorCode + "|" + errorCode + "|" + description + "|" + failingUrl);
            if (isContainErrorCode == false) {
                loadFail(aeWebViewClient, errorCode, failingUrl, "否匹配错误码Tag");
                return false;
            }
            // A non-zero index means a retry is already under way for the entry matched earlier,
            // so the scan is skipped and that host list is reused. Only the first entry whose
            // regex fully matches failingUrl is taken, and its stored index, which loadSuccess and
            // loadFail reset to 0, becomes the starting position.
            if (webErrorRetryIndex == 0) {
                //第一次开始执行匹配，把重试次数放到这里使用原来的系数缓存，不会被重置。
                for (int i = 0; i < domains.size(); i++) {
                    if (HostRetryUtils.matchRegx(domains.get(i).getRegx(), failingUrl)) {
                        mbhost = domains.get(i).getHost();
                        hostRetry = domains.get(i);
                        webErrorRetryIndex = domains.get(i).getIndex();
                        Vklogger.e("domain 匹配正则，是否属于目标域名list为" + mbhost.toString()
                                + "|当前索引："
                                + webErrorRetryIndex
                                + "|当前集合长度："
                                + domains.get(i).getHost().size());
                        break;
                    } else {
                        Vklogger.e("domain 不匹配正则，否属于目标域名list");
                    }
                }
            }

            // mbhost stays null when no entry matched, and an entry with an empty host list also
            // gets no retry.
            if (mbhost != null && mbhost.size() != 0 && hostRetry != null) {

                // Worked case with two backup hosts: the first failure loads host 0 and sets the
                // index to 1, the second loads host 1 and sets it to 2, and the third finds 2 not
                // below 2, so loadFail resets everything and false is returned.
                if (webErrorRetryIndex < mbhost.size()) {
                    Vklogger.e("domain 轮训不结束，可继续重试 当前索引："
                            + webErrorRetryIndex
                            + "|集合长度："
                            + mbhost.size());

                    // The first-retry event is sent once per matched sequence, while the index is
                    // still 0.
                    if (webErrorRetryIndex == 0 && aeWebViewClient != null && aeWebViewClient.mController != null) {
                        HashMap params = new HashMap<>();
                        params.put("originUrl", originUr);
                        params.put("retryUrl", "" + failingUrl);
                        params.put("目标新域名", "" + mbhost.get(webErrorRetryIndex));
                        params.put("code", "" + errorCode);
                        params.put("msg", "第一次重试");
                        params.put("type", "loadretryFIRST");
                        aeWebViewClient.mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂错误码统计", params);

                    }

                    Uri uri = null;
                    // A parse exception is swallowed so that it ends in the same loadFail path as
                    // an empty result.
                    try {
                        uri = Uri.parse(failingUrl);
                    } catch (Exception error) {

                    }
                    if (uri == null || uri.toString().length() == 0) {
                        HostRetryUtils.loadFail(aeWebViewClient, errorCode, failingUrl, "uri==null");
                       return false;
                    }

                    /**
                     * 1,有参数
                     * 2，无参数
                     */

                    StringBuilder builder = new StringBuilder();
                    // The new URL keeps the failing URL's scheme, path, query and fragment but
                    // takes only the backup host, so any port or user info in the failing URL is
                    // not carried over; getPath returns the decoded path.
                    builder.append(uri.getScheme());
                    builder.append("://");
                    builder.append(mbhost.get(webErrorRetryIndex));
                    builder.append(uri.getPath());
                    if (uri.getQueryParameterNames() != null ) {
                        int paramCount = 0;
                        Iterator<String> params = uri.getQueryParameterNames().iterator();
                        while (params.hasNext()){

                            // paramCount counts names, not values, so "?" goes only before the
                            // first name and "&" before each later one.
                            if (paramCount == 0) {
                                builder.append("?");
                            }else if(paramCount > 0){
                                builder.append("&");
                            }
                            String prama = params.next();
                            // getQueryParameters returns every decoded value for the name.
                            // Names and values are encoded again (a value's "+" stays as
                            // sent), and a repeated name keeps all of its values.
                            List<String> paramValues =  uri.getQueryParameters(prama);
                            if (!TextUtils.isEmpty(prama)) {
                                // For the query p=1&q=2&q=3 the names are p then q; p writes ?p=1,
                                // then q writes &q=2 and, with j above 0, &q=3, giving
                                // ?p=1&q=2&q=3.
                                for (int j = 0; j < paramValues.size(); j++) {
                                    if (j > 0) {
                                        builder.append("&");
                                    }
                                    builder.append(Uri.encode(prama));
                                    builder.append("=");
                                    builder.append(Uri.encode(paramValues.get(j), "+"));
                                }
                            }
                            paramCount += 1;
                        }
                        if (paramCount >= 1) {
                            builder = new StringBuilder(builder.substring(0, builder.toString().length()));
                        }
                    }
                    // getFragment returns the decoded fragment, and it is appended without being
                    // encoded again.
                    if (uri.getFragment() != null) {
                        builder.append("#");
                        builder.append(uri.getFragment());
                    }

                    Vklogger.e("domain 替换host的新url为"
                            + builder.toString()
                            + "|当前索引："
                            + webErrorRetryIndex
                            + "|集合长度："
                            + mbhost.size()
                    );
                    ((AEWebBridge) webViewBridge).loadUrl(builder.toString());
                    // The index is advanced after loadUrl and stored on the entry as well, so the
                    // next failure picks the next host; returning true tells the caller a retry
                    // load was started.
                    webErrorRetryIndex += 1;
                    hostRetry.setIndex(webErrorRetryIndex);
                } else {
                    Vklogger.e("domain 备用域名列表重试结束，仍然报错，则WK报错|"
                            + "当前索引："
                            + webErrorRetryIndex
                            + "|集合长度："
                            + mbhost.size());
                    HostRetryUtils.loadFail(aeWebViewClient, errorCode, failingUrl, "domain 备用域名列表重试结束，仍然报错，则WK报错");
                    return false;
                }
            } else {
                Vklogger.e("domain 正则不匹配，不予重试" + failingUrl);
                HostRetryUtils.loadFail(aeWebViewClient, errorCode, failingUrl, "domain 正则不匹配，不予重试");
                return false;
            }

            return true;
        }else {
            return false;
        }
    }

    /**
     * Called after a page loads. It resets every entry's index, writes default values to the
     * shared-preference keys and clears the match and index. A success event is reported only when
     * the loaded URL differs from originUr, as with a page reached through a backup host.
     */
    public static void loadSuccess(String currentUrl, AEWebViewClient aeWebViewClient){
        for (int i = 0; i < getDomains().size(); i++) {
            getDomains().get(i).setIndex(0);
        }
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-des", "default");
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl", "default");
        SharePreUtil.saveIntData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-errorCode", -10000);
        SharePreUtil.saveLongData(ApplicationHelper.getAppContext(), "aeroomkit_startload_time", 0L);
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagUrl", "default-tag");
        mbhost = null;
        hostRetry = null;
        webErrorRetryIndex = 0;

        if (currentUrl != null && !currentUrl.equals(originUr) && aeWebViewClient != null && aeWebViewClient.mController != null) {
            HashMap params = new HashMap<>();
            params.put("originUrl", originUr);
            params.put("retryUrl", "" + currentUrl);
            params.put("type", "loadSuccess域名重试成功了");
            aeWebViewClient.mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂错误码统计", params);

        }
    }
    /**
     * Ends or cancels retrying with the same reset as loadSuccess. When a client with a controller
     * is given, it also reports the error code, failing URL and reason msg. release passes null
     * for the client, so it resets without reporting.
     */
    public static void loadFail(AEWebViewClient aeWebViewClient,int errorCode, String failingUrl, String msg){
        //### loadFail时，当前类的系数重置
        for (int i = 0; i < getDomains().size(); i++) {
            getDomains().get(i).setIndex(0);
        }
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-des", "default");
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagErrorUrl", "default");
        SharePreUtil.saveIntData(ApplicationHelper.getAppContext(), "domainTagErrorUrl-errorCode", -10000);
        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "domainTagUrl", "default-tag");
        SharePreUtil.saveLongData(ApplicationHelper.getAppContext(), "aeroomkit_startload_time", 0L);
        mbhost = null;
        hostRetry = null;
        webErrorRetryIndex = 0;

        if (aeWebViewClient != null && aeWebViewClient.mController != null) {
            HashMap params = new HashMap<>();
            params.put("originUrl", originUr);
            params.put("retryUrl", "" + failingUrl);
            params.put("code", "" + errorCode);
            params.put("msg", "" + msg);
            params.put("type", "loadFail域名重试失败或被取消（不符合重试配置条件，不命中错误码等原因）");
            aeWebViewClient.mController.trackEvent("ENGINE_CLASSROOM_TAG:", "超级课堂错误码统计", params);
        }
    }
    /**
     * Uses matches(), so the pattern must cover the whole URL rather than part of it. A pattern
     * that fails to compile is caught and counts as no match, and the pattern is compiled anew on
     * every call.
     */
    public static boolean matchRegx(String setting, String input) {
        if (setting == null || input == null) {
            return false;
        }
        try {
            Pattern pattern = Pattern.compile(setting);
            if (pattern.matcher(input).matches()) {
                return true;
            }
        } catch (Exception error) {

        }
        return false;
    }
    /**
     * After this, checkErrorDes returns false at its null check until updateHostList, or
     * getDomains and getErrorCodes, create the lists again.
     */
    public static void release(){

        loadFail(null,0,null,null);
        domains = null;
        errorCodes = null;

    }
    /*
    * 独立的更新方法
    * */
    public static void updateHostList(){
        // The lists are emptied first, so if the config cannot be decoded or parsed they stay
        // empty rather than null, and no error code matches.
        getDomains().clear();
        getErrorCodes().clear();
        // forceCheckUpdate is followed by several reads of the same key; only the value of the
        // last read is used.
        RookieConfigHolder.getInstance().forceCheckUpdate();
        RookieConfigHolder.getInstance().getConfig("roomkit_host_retry", "list", "false");
        RookieConfigHolder.getInstance().getConfig("roomkit_host_retry", "list", "false");
        RookieConfigHolder.getInstance().getConfig("roomkit_host_retry", "list", "false");
        RookieConfigHolder.getInstance().getConfig("roomkit_host_retry", "list", "false");
        String addressList = RookieConfigHolder.getInstance().getConfig("roomkit_host_retry", "list", "false");

        new HashMap<>();

        // A usable remote value is cached under AppEngineRoomkitretryHost; an empty value or the
        // default "false" falls back to that cache, whose own default is also "false".
        if (addressList != null && addressList.length() != 0 && !addressList.equals("false")) {
            //缓存
            SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "AppEngineRoomkitretryHost", addressList);

        } else {
            //读缓存
            addressList = SharePreUtil.getStringData(ApplicationHelper.getAppContext(), "AppEngineRoomkitretryHost", "false");
        }
        // The chosen string goes through KitDecodeUtil.decode, and the result is read as a JSON
        // object whose BACKUP_DOMAINS and HIT_ERROR_CODES values are taken with optString and
        // parsed as arrays by fastjson.
        String merge = KitDecodeUtil.decode(addressList);
        Vklogger.e("domain域名备用列表原始数据" + merge);
        if (merge != null && merge.length() > 0) {
            try {
                JSONObject result = new JSONObject(merge);

                String domainList = result.optString("BACKUP_DOMAINS");
                String errorCodes = result.optString("HIT_ERROR_CODES");
                List<HostRetry> parsedDomains = JSON.parseArray(domainList, HostRetry.class);
                // Only a non-null parse result replaces the list; otherwise the list emptied at
                // the start stays.
                if (parsedDomains != null) {
                    HostRetryUtils.domains = parsedDomains;
                }
                Vklogger.e("domain域名备用列表" + HostRetryUtils.getDomains().toString());

                List<Integer> parsedCodes = JSON.parseArray(errorCodes, Integer.class);
                if (parsedCodes != null) {
                    HostRetryUtils.errorCodes = parsedCodes;
                }
                Vklogger.e("domain原始错误码率" + HostRetryUtils.getErrorCodes().toString());

            } catch (JSONException | com.alibaba.fastjson.JSONException e) {
                // A malformed object or array is logged here and leaves the lists as they were at
                // that point.
                e.printStackTrace();
            }

        }
    }

}
