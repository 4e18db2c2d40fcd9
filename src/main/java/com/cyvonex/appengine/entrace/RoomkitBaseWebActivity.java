/*
 * Hosts a web classroom page in an AEWebView and keeps it in step with the Android activity
 * lifecycle, network state and runtime permissions. business() builds the AEWebBridge with
 * page-finished and page-error callbacks, wires the views, decodes url, records entry through the
 * router and installs a WebChromeClient for media permissions and image picking. It then loads the
 * page at once when isFromLogin is set, or after a permission request otherwise. The page talks
 * back through EntranceService: a "heartbeat" call restarts a watchdog timer whose missed ticks
 * reveal the back button, while "routePage" and "quitroom" run the inner exit before leaving.
 * Lifecycle and network changes arrive as EventBus events and are forwarded to the page as
 * applicationState and netStatus. Subclasses supply initVideo, setRoomServices and the two exit
 * handlers.
 */
package com.cyvonex.appengine.entrace;

import com.cyvonex.appengine.entrace.R;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyvonex.appengine.entrace.bean.ApplicationCode;
import com.cyvonex.appengine.entrace.bean.CommonDialogData;
import com.cyvonex.appengine.entrace.bean.NetWorkNotifyCode;
import com.cyvonex.appengine.entrace.receive.NetWorkChangHyReceiver;
import com.cyvonex.appengine.entrace.utils.AEEntranceUtils;
import com.cyvonex.appengine.entrace.utils.CommonDialogUtils;
import com.cyvonex.appengine.module_controller.bean.AEAccount;
import com.cyvonex.appengine.module_controller.bean.HostRetry;
import com.cyvonex.appengine.module_controller.bridge.AECommonCallback;
import com.cyvonex.appengine.module_controller.bridge.AEInnerCallback;
import com.cyvonex.appengine.module_controller.bridge.AENativeCallback;
import com.cyvonex.appengine.module_controller.bridge.AEWebBridge;
import com.cyvonex.appengine.module_controller.bridge.AEWebView;
import com.cyvonex.appengine.module_controller.bridge.WebViewDisplay;
import com.cyvonex.appengine.module_controller.controller.AEController;
import com.cyvonex.appengine.module_controller.controller.AEControllerInterface;
import com.cyvonex.appengine.module_controller.service.AECommonService;
import com.cyvonex.appengine.module_controller.service.AEInnerService;
import com.cyvonex.appengine.module_controller.utils.FileHandleUtils;
import com.cyvonex.appengine.module_controller.utils.HostRetryUtils;
import com.cyvonex.appengine.module_controller.utils.KitDecodeUtil;
import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.appengine.module_universal.bean.ExitHyView;
import com.cyvonex.appengine.utils.ApplicationHelper;
import com.cyvonex.appengine.utils.SharePreUtil;
import com.cyvonex.study.baseelement.BaseActivity;
import com.cyvonex.study.baseelement.BaseSubstituteEnum;
import com.cyvonex.study.baseelement.IView;
import com.cyvonex.study.utils.permisson.Action;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import routing.core.impl.base.Router;
import app.util.AppContext;
import app.permission.PermissionRequestFactory;
import app.permission.PermissionDialog;
import app.permission.PermissionUtils;
import app.util.ImageLoader;
import app.util.SafeClickListener;
import app.util.ToastUtils;
import app.util.AppLog;
import network.monitor.NetworkUtils2;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base for the classroom screen. Its state lives in public fields, so subclasses can read
 * or set them. url and isFromLogin are read in business() but never assigned in this class before
 * that point, so their values must already be in place when business() runs.
 */
public abstract class RoomkitBaseWebActivity extends BaseActivity implements AERoomKitIView {
    /**
     * Created in business(). loadwy and networklogic call it without a null check, so they must
     * not run before business().
     */
    public AEWebBridge bridge;
    public SimpleDraweeView btn_sthybird_back;

    /**
     * Taken from the bridge in business(), returned by getHyperView, and detached and destroyed by
     * releaseWebViews in onDestroy.
     */
    public AEWebView stuhybird_hyperView;
    public String sensorsEvent;
    /**
     * "1" makes onPageFinished hide the loading indicator. Any other value leaves it up until some
     * other path calls hideProgress. business() puts "1" back if the field is null.
     */
    public String autoHideLoadingHud = "1";
    public String addBackButtonForWebView = "0";
    public String supportNativeVideo = "0";
    /**
     * "1" turns on the missed-heartbeat handling in both watchdog timers. The timers call equals
     * on it, so business() replaces null with "1" before any timer can start.
     */
    public String supportHearBeat = "1";
    /**
     * Only defaulted to "YES" in business() when null.
     */
    public String supportEvaluator;
    /**
     * Full-screen cover over the web view. hideProgress hides it, and every retry path shows it
     * again until the next finished load.
     */
    public SimpleDraweeView view_hy_bg_foreground;
    public SimpleDraweeView view_hy_bg;
    public ImageView view_hy_bg_repeat;
    /**
     * Page address. business() decodes it in place, and from then on it drives loading, retries,
     * tracking payloads and the host check in onPermissionRequest.
     */
    public String url;
    /**
     * Any non-null value, even an empty string, hides the back button, skips the permission
     * request before loading, and makes hideProgress dismiss without the phone-in-use check.
     */
    public String isFromLogin;
    /**
     * Absolute path of the file created for a camera capture. onActivityResult reads it to decide
     * whether the camera produced the result.
     */
    public String mCameraPhotoPath = null;
    public String apptype = null;
    public String roomFromType = null;
    public String recodeCourse = null;
    /**
     * Tracking and native-to-page callbacks go through this. While it is null, sensorData and
     * EntranceService.serviceCallback do nothing, and it is never assigned in this class.
     */
    public AEController controller;

    /**
     * One instance per activity. It must exist before business(), because setRoomServices and the
     * exit paths use it.
     */
    public EntranceService entranceService = new EntranceService();

    /**
     * Set just before a retry reload. The next onPageFinished clears the WebView history once and
     * resets the flag.
     */
    public Boolean isNeedClear = false;
    /**
     * True when every runtime permission required for the current API level was granted at the
     * last check. onStart needs both this and fresh grants to skip the new permission request.
     */
    public Boolean isRecode = false;
    /**
     * Set in onPause and never reset here. Every onStart after the first pause therefore rechecks
     * permissions.
     */
    public Boolean isPause = false;
    public Boolean isPhoneDone = true;
    public Boolean isfrontDo = true;
    public Boolean isTryPause = false;
    public Boolean isClaoseAlertMobile = true;
    /**
     * Marks that the page is showing a failure placeholder. Retry handlers clear it.
     */
    public Boolean isError = false;
    /**
     * Set by each heartbeat through resetHeart and cleared on each watchdog tick. A tick that
     * finds it false means no beat arrived during that interval.
     */
    public Boolean heartbeat = false;
    public Boolean firstheartbeat = true;
    public int phoneCode = 1;
    public int alertMobile = 1;
    /**
     * Count of consecutive watchdog ticks without a beat in the 5 s timer. A tick that finds a
     * beat resets it to 0.
     */
    public int heart = 0;
    /**
     * Registered in handleView and unregistered in onDestroy. The two calls must stay paired.
     */
    public NetWorkChangHyReceiver netWorkChangReceiver = null;
    /**
     * Set from outside through setMobileDialog. While it is showing, showdialog hides the progress
     * indicator instead of showing it.
     */
    public Dialog mMobileDialog = null;

    public String pz = "{\"result\":{\"androidRouter\": [\"vkstudy://user/signup\",\"vkstudy://setting/root\"],\"capacity\":[{\"supportEvaluator\":true},{\"supportUploadPicture\":false},{\"supportUploadVideo\":false},{\"supportUploadUst\":false},{\"supportVideoPlay\": false},{\"supportAudioPlay\": false},{\"supportSystemUpdate\": false},{\"supportOpenOtherApp\": false},{\"supportPing\": false}]}}";
    /**
     * The one watchdog timer. onPageFinished and resetHeart both dispose the old one before
     * creating a new one, so at most one ticks at a time.
     */
    public Disposable mDisposable = null;

    /**
     * The file chooser callback from the page that is still waiting for an answer. It is answered
     * with URIs or null in onActivityResult, or with null when no chooser activity exists.
     */
    public ValueCallback<Uri[]> uploadMessage = null;

    @NotNull
    @Override
    public IView getIView() {
        return this;
    }

    @Override
    public void hideBottomBar() {
        hideSystemNavigationBar();
    }

    @Override
    public void noNetwork() {
    }


    /**
     * Lifecycle codes arrive here on the main thread. Codes 1 and 3 hide the loading indicator,
     * codes 2 and 4 show it, and any positive code is passed to the page. For example, onPause
     * posts 2, so the loading indicator appears and the page receives {"state":2} on
     * system.applicationState. Zero or negative codes reach the page not at all, and any failure
     * while building or sending the JSON is swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//主线程执行
    public void applicationCode(ApplicationCode applicationCode) {
        Vklogger.e("页面ApplicationCode");
        if (applicationCode != null) {
            if (applicationCode.getCode() == 1 || applicationCode.getCode() == 3) {
                Vklogger.e("教室执行操作onResume  1");
                hideProgress();
            } else if (applicationCode.getCode() == 2 || applicationCode.getCode() == 4) {
                Vklogger.e(" 教室执行操作onPause  2");
                showdialog();//加载
            }
            int code = applicationCode.getCode();
            // The JSON is built by concatenation, so code 3 yields {"state":3}.
            String str = "{\"state\":";
            if (code > 0) {
                Vklogger.e(applicationCode.getCode() + " dill通知js");
                try {
                    entranceService.serviceCallback("system", "applicationState", new JSONObject(str + applicationCode.getCode() + "}"), new AENativeCallback());
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public void error() {
        //加载失败的情况
    }

    /**
     * ae视频初始化，继承类处理
     */
    public abstract void initVideo();

    /**
     * Called with (true, null) by the retry button of the no-network dialog and by the ExitHyView
     * event.
     */
    public abstract void noNetExitRoom(boolean isWebErr, String route);

    /**
     * Called with a null route when the user confirms the exit dialog in exitRoomAlert.
     */
    public abstract void noNetExitRoomHandle(String route);

    /**
     * Runs in business() right after the web view is taken from the bridge, before the views are
     * looked up and before the page loads.
     */
    public abstract void setRoomServices();

    /**
     * Turns on WebView remote debugging when AppContext.isEnabled(). It registers the receiver for
     * Wi-Fi state, Wi-Fi network state and connectivity broadcasts. onDestroy unregisters that
     * receiver without a check, so this method must have run first.
     */
    @Override
    public void handleView() {
        String evn = "" + AEAccount.evn;
        if (AppContext.isEnabled()) {
            Vklogger.e("教室AiCourseBaseWebActivity环境：" + evn);
            WebView.setWebContentsDebuggingEnabled(true);
        }
        //监听切换网络的广播
        netWorkChangReceiver = new NetWorkChangHyReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netWorkChangReceiver, filter);
    }

    /**
     * Setup order matters here. The bridge and the web view come first, because setRoomServices,
     * the chrome client and loading all need them. The defaults are applied after url is decoded,
     * and the load is started last, either directly or through a permission grant.
     */
    @Override
    public void business() {
        // The WebViewDisplay callbacks run the load-finished and load-error handling below.
        // onPageStarted does nothing.
        bridge = new AEWebBridge(this, getRootView(), new WebViewDisplay() {
            @Override
            public void onPageStarted(String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished() {
                // Only a retry load clears history, so the about:blank page loaded on failure does
                // not stay behind in back navigation.
                if (isNeedClear) {
                    getHyperView().clearHistory();
                    Vklogger.e("clearHistory");
                }
                isNeedClear = false;

                Vklogger.e("finish ---");
                // The old timer is disposed first, so reloads do not stack several watchdogs.
                if (mDisposable != null) {
                    if (!mDisposable.isDisposed()) {
                        mDisposable.dispose();
                    }
                    mDisposable = null;
                }

                // Watchdog started after each finished load. Every 10 s without a heartbeat it
                // reports "web页心跳异常情况" and shows the back button. The first heartbeat calls
                // resetHeart, which replaces this timer with the 5 s one.
                mDisposable = Observable.interval(10L, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long aLong) throws Exception {
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(@NonNull Long aLong) throws Exception {
                                if (!heartbeat) {
                                    if (supportHearBeat.equals("1")) {
                                        Vklogger.e("初始化 - 心跳没了");
                                        HashMap<String, String> forMeetResource = new HashMap<>();
                                        forMeetResource.put("url", url);
                                        forMeetResource.put("activityname", getLocalClassName());
                                        forMeetResource.put("source", "finish_listener");
                                        forMeetResource.put("yc", "心跳异常");
                                        forMeetResource.put("net_state", NetworkUtils2.isNetworkConnected(ApplicationHelper.getAppContext()) + "");
                                        sensorData("web页心跳异常情况", forMeetResource);
                                        getBackView().setVisibility(View.VISIBLE);
                                    }
                                }
                                // Cleared on every tick, so the next tick only counts a beat that
                                // arrives after this one.
                                heartbeat = false;
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                HashMap<String, String> forMeetResource = new HashMap<>();
                                forMeetResource.put("url", url);
                                forMeetResource.put("msg", throwable.toString());
                                sensorData("web页心跳异常情况_dispose", forMeetResource);
                            }
                        });

                // The "finish" tracking event below is sent whatever this flag holds.
                if (autoHideLoadingHud.equals("1")) {
                    hideProgress();
                }

                String event = "finish";

                HashMap<String, String> forMeetResource = new HashMap<>();
                sensorData("双优课加载" + event, forMeetResource);

            }

            // On a load error the page is swapped for about:blank, the back button is shown, and a
            // placeholder is chosen by connectivity: loadingFail when online, noNet when offline.
            // The two retry handlers do the same thing and set isNeedClear, so the reload's finish
            // clears the history.
            @Override
            public void weberror() {
                isError = true;
                isNeedClear = false;
                getHyperView().loadUrl("about:blank");
                if (NetworkUtils2.isNetworkConnected(ApplicationHelper.getAppContext())) {
                    getBackView().setVisibility(View.VISIBLE);
                    Vklogger.e("weberror 显示返回键");
                    showEmpty(BaseSubstituteEnum.loadingFail, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reloads the original url, shows the loading indicator and cover
                            // again, and hides the back button until the next result.
                            isNeedClear = true;
                            getHyperView().loadUrl(url);
                            clearHistory();
                            dismissEmpty();
                            showdialog();
                            view_hy_bg_foreground.setVisibility(View.VISIBLE);
                            getBackView().setVisibility(View.GONE);
                            isError = false;
                        }
                    });
                } else {
                    Vklogger.e("url weberror网络问题 显示返回键");
                    getBackView().setVisibility(View.VISIBLE);
                    showEmpty(BaseSubstituteEnum.noNet, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isNeedClear = true;
                            getHyperView().loadUrl(url);
                            clearHistory();
                            showdialog();
                            view_hy_bg_foreground.setVisibility(View.VISIBLE);
                            getBackView().setVisibility(View.GONE);
                            dismissEmpty();
                            isError = false;
                        }
                    });
                }

                HashMap<String, String> forMeetResource = new HashMap<>();
                forMeetResource.put("url_loadiing", "web_error");
                sensorData("双优课加载web_error", forMeetResource);
            }
        });
        // getHyperView returns this field, so it must be set before any callback that uses
        // getHyperView can run.
        stuhybird_hyperView = (AEWebView) bridge.getHyperView();

        setRoomServices();

        // The loading indicator goes up before any content loads. It comes down in onPageFinished
        // when autoHideLoadingHud is "1".
        showdialog();
        btn_sthybird_back = findViewById(R.id.btn_sthybird_back);
        view_hy_bg_foreground = findViewById(R.id.view_hy_bg_foreground);
        view_hy_bg = findViewById(R.id.view_hy_bg);
        view_hy_bg_repeat = findViewById(R.id.view_hy_bg_repeat);

        ImageLoader.loadImageDefault(ImageLoader.getResUri(R.drawable.kitic_common_backb), btn_sthybird_back);
        Vklogger.e("isFromLogin--" + isFromLogin);
        // Entry from login gets no back button at all.
        if (isFromLogin != null) {
            btn_sthybird_back.setVisibility(View.GONE);
        }

        // Decoded before anything reads url. If it decodes to null, the class-id store and the
        // entry record are skipped, and loadwy later shows the failure placeholder.
        url = KitDecodeUtil.decode(url);

        if (url != null) {
            Uri uri = Uri.parse(url);
            // Only the onlineClassId parameter is stored, under "ae-onlineClassId".
            // getQueryParameter returns the first value of a key, so for
            // "…?onlineClassId=42&onlineClassId=7" the value 42 is saved on both passes. onDestroy
            // overwrites it with an empty string.
            if (uri.getQueryParameterNames() != null) {
                for (String key : uri.getQueryParameterNames()) {
                    String value = uri.getQueryParameter(key);
                    if (key != null && key.equals("onlineClassId")) {
                        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "ae-onlineClassId", value);
                    }
                }
            }
        }

        String encodedUrl = url;
        if (encodedUrl != null) {
            try {
                encodedUrl = URLEncoder.encode(encodedUrl, "UTF-8");
            } catch (Exception ex) {
            }
            // Records entry to the classroom. onDestroy builds the matching recordExitClassroom
            // route from the same encoded url.
            Router.getInstance().build("//common/recordEnterClassrooom?enterScene=1&roomURL="+encodedUrl+"&classroomType=aeroom-R").navigation(ApplicationHelper.getAppContext());


        }

        // Defaults for fields that the caller may have left null. The heartbeat timers and
        // onPageFinished call equals on two of them.
        if (addBackButtonForWebView == null) {
            addBackButtonForWebView = "0";
        }

        if (autoHideLoadingHud == null) {
            autoHideLoadingHud = "1";
        }

        if (supportHearBeat == null) {
            supportHearBeat = "1";
        }

        if (supportEvaluator == null) {
            supportEvaluator = "YES";
        }

        stuhybird_hyperView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // The page's media request is granted with all its requested resources only when
                // the origin host equals the host of url, or appears as a substring of some
                // retry-domain host. For example, origin "b.c" matches retry host "a.b.c" because
                // contains is a substring test. A null origin, null url or no match leads to deny.
                String host = request.getOrigin() != null ? request.getOrigin().getHost() : null;
                boolean roomHost = host != null && url != null && host.equals(Uri.parse(url).getHost());
                // The room may also be loaded from a backup host of the retry config.
                if (host != null && HostRetryUtils.domains != null) {
                    for (HostRetry retry : HostRetryUtils.domains) {
                        roomHost |= retry.getHost() != null && retry.getHost().contains(host);
                    }
                }
                if (roomHost) {
                    request.grant(request.getResources());
                } else {
                    request.deny();
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                PermissionRequestFactory.newRequest(RoomkitBaseWebActivity.this)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setOnGranted(new Action() {
                            @Override
                            public void onAction(Object data) {
                                // Stored before the chooser starts, because onActivityResult
                                // answers through this field.
                                uploadMessage = filePathCallback;
                                try {
                                    // The camera option is offered only if some activity resolves
                                    // ACTION_IMAGE_CAPTURE and a target file could be created.
                                    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    // Ensure that there's a camera activity to handle the intent
                                    if (takePictureIntent.resolveActivity(RoomkitBaseWebActivity.this.getPackageManager()) != null) {
                                        // Create the File where the photo should go
                                        File photoFile = null;
                                        try {
                                            photoFile = FileHandleUtils.createImageFile(RoomkitBaseWebActivity.this);
                                            mCameraPhotoPath = photoFile.getAbsolutePath();
                                            takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                                        } catch (IOException ex) {
                                            // Error occurred while creating the File
                                        }
                                        // Continue only if the File was successfully created
                                        if (photoFile != null) {
                                            // EXTRA_OUTPUT makes the camera write into photoFile.
                                            // onActivityResult then finds the photo there with a
                                            // null result intent.
                                            mCameraPhotoPath = photoFile.getAbsolutePath();
                                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                                        } else {
                                            // No file means no camera option. The chooser still
                                            // offers the gallery.
                                            takePictureIntent = null;
                                        }
                                    }
                                    // Gallery picker for openable images, with multiple selection
                                    // allowed.
                                    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                    contentSelectionIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                                    contentSelectionIntent.setType("image/*");
                                    Intent[] intentArray;
                                    if (takePictureIntent != null) {
                                        intentArray = new Intent[]{takePictureIntent};
                                    } else {
                                        intentArray = new Intent[0];
                                    }
                                    Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                                    chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                                    chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                                    // Request code 1 is the only code onActivityResult handles.
                                    RoomkitBaseWebActivity.this.startActivityForResult(Intent.createChooser(chooserIntent, "Select images"), 1);
                                } catch (ActivityNotFoundException e) {
                                    // Answering null releases the WebView's pending chooser
                                    // request.
                                    if (null != uploadMessage) {
                                        uploadMessage.onReceiveValue(null);
                                    }
                                    uploadMessage = null;
                                    ToastUtils.showTextToastNoContext("选取照片失败");
                                }
                            }
                        })
                        .setOnDenied(new Action() {
                            @Override
                            public void onAction(Object data) {
                                // On denial the page gets null right away, and a dialog explains
                                // which storage permissions were denied.
                                filePathCallback.onReceiveValue(null);
                                new PermissionDialog(RoomkitBaseWebActivity.this, PermissionUtils.buildDeniedMessage(
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), true).show();
                            }
                        })
                        .setRationale(true)
                        .start();
                return true;
            }


        });

        // Long presses are consumed, so the WebView's own long-press handling does not run.
        stuhybird_hyperView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        HashMap<String, String> forMeetResource = new HashMap<>();
        // Above API 28 the required set is audio, camera and both storage permissions. At API 28
        // and below, phone state is also required. isRecode records whether the whole set is
        // already granted, and the result is reported with the tracking event below.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                isRecode = true;
                forMeetResource.put("defaultisallow", "no");
            } else {
                isRecode = false;
                forMeetResource.put("defaultisallow", "yes");
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                isRecode = true;
                forMeetResource.put("defaultisallow", "no");
            } else {
                isRecode = false;
                forMeetResource.put("defaultisallow", "yes");
            }
        }
        forMeetResource.put("refuse", "no");
        forMeetResource.put("repeatedly", "no");
        sensorData("超级课堂上课录音、电话、相机、存储的权限开启情况", forMeetResource);

        //ae初始化
        initVideo();

        // With isFromLogin set, the page loads at once. Otherwise permissio(false) loads it only
        // from its grant callback.
        if (isFromLogin != null) {
            loadwy(false);
        } else {
            permissio(false);
        }

    }

    /**
     * The back button ends the activity directly, without running the inner exit.
     */
    @Override
    public void clickEvent(@NotNull View view) {
        if (view.getId() == R.id.btn_sthybird_back) {
            finish();
        }
    }

    /**
     * Hook called after every load and retry. It does nothing here.
     */
    public void clearHistory() {
    }

    /**
     * Adds the back button to the views whose clicks reach clickEvent.
     */
    @Override
    @NotNull
    public ArrayList<View> returnOnClickView(@NotNull ArrayList<View> psView) {
        psView.add(btn_sthybird_back);
        return psView;
    }

    /**
     * Built once on first use by noNetDialog and reused for later shows.
     */
    public CommonDialogUtils dialog = null;
    public CommonDialogData data = null;

    /**
     * Builds the no-network dialog once. Its left action finishes the activity. Its right action,
     * labelled exit, shows the cover and loading indicator and calls noNetExitRoom(true, null).
     * Failures while showing the dialog are swallowed, and the tracking event is sent either way.
     */
    @Override
    public void noNetDialog() {
        if (dialog == null || data == null) {
            dialog = new CommonDialogUtils();
            data = new CommonDialogData();
            data.right = "退出教室";
            data.content = "网络连接好像有点问题，请检查网络重试";
            data.type = CommonDialogData.DialogType.SHOW_IMG_CRY;
            data.title = "Notice";
            data.isBig = false;
            data.canCancel = false;
            data.leftClick = new SafeClickListener() {
                @Override
                public void click(View view) {
                    dialog.dismissLoadingDialog();
                    finish();
                }
            };

            data.rightClick = new SafeClickListener() {
                @Override
                public void click(View view) {
                    dialog.dismissLoadingDialog();
                    view_hy_bg_foreground.setVisibility(View.VISIBLE);
                    showdialog();
                    noNetExitRoom(true, null);
                    dismissEmpty();
                }
            };
        }

        try {
            dialog.showCommonDialog(this, data);
        } catch (Exception ignore) {
        }
        HashMap<String, String> forMeetResource = new HashMap<>();
        forMeetResource.put("state_msg", "断网了。。。执行弹框提示");
        sensorData("超级课堂上课状态记录", forMeetResource);
    }

    /**
     * Written only by noNetExitRoomHandleHuawei when dpRouter is non-null. routePage and quitroom
     * reset it to null.
     */
    public String huaweiDpRouter = null;
    public String huaweifromType = null;

    /**
     * Runs the inner_exitRoom service with data "nativeExit" behind a loading indicator. When the
     * controller answers, the route values are stored if dpRouter is non-null and the activity
     * finishes. If no controller is bound, the call goes nowhere and the callback never runs.
     */
    public void noNetExitRoomHandleHuawei(String dpRouter, String fromType) {
        HashMap<String, String> forMeetResource = new HashMap<>();
        forMeetResource.put("state_msg", "RoomkitActivity_start huawei：");
        sensorData("超级课堂日志", forMeetResource);
        showdialog();
        Map<String, Object> params = new HashMap<>();
        params.put("data", "nativeExit");
        entranceService.innerInvokeServiceWithMethod("inner_exitRoom", params, new AEInnerCallback() {
            @Override
            public void executeCallback(Map<String, String> result) {
                super.executeCallback(result);
                hideProgress();
                if (dpRouter != null) {
                    huaweiDpRouter = dpRouter;
                    huaweifromType = fromType;
                }
                finish();
            }
        });
    }

    /**
     * Built once on first use by exitRoomAlert.
     */
    public CommonDialogUtils dialogExit = null;
    public CommonDialogData dataExit = null;


    /**
     * Confirm-exit dialog. "确认" shows the loading indicator and calls noNetExitRoomHandle(null).
     * "取消" only dismisses the dialog. It cannot be cancelled by the system.
     */
    public void exitRoomAlert() {
        if (dialogExit == null || dataExit == null) {
            dialogExit = new CommonDialogUtils();
            dataExit = new CommonDialogData();
            dataExit.left = "确认";
            dataExit.right = "取消";
            dataExit.content = "确认要退出上课教室吗";
            dataExit.type = CommonDialogData.DialogType.SHOW_IMG_CRY;
            dataExit.isBig = false;
            dataExit.canCancel = false;
            dataExit.leftClick = new SafeClickListener() {
                @Override
                public void click(View view) {
                    dialogExit.dismissLoadingDialog();
                    showdialog();
                    noNetExitRoomHandle(null);
                }
            };

            dataExit.rightClick = new SafeClickListener() {
                @Override
                public void click(View view) {
                    dialogExit.dismissLoadingDialog();
                }
            };
        }
        try {
            dialogExit.showCommonDialog(this, dataExit);
        } catch (Exception e) {
            Vklogger.e(e.toString());
        }
    }

    /**
     * Set to true when the page sends "backKey". Nothing in this class sets it back to false.
     */
    public boolean isH5HandleBack = false;

    @Override
    public boolean dialogIsOutsideHide() {
        return false;
    }

    @Override
    public boolean dialogIsCloseKeydown() {
        return true;
    }

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    /**
     * The keep-screen-on flag is added before super.onCreate. onDestroy clears it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //系统禁止休眠
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    /**
     * Teardown in order: record the exit, clear the screen-on flag, unregister from EventBus,
     * dispose both timers, destroy the web view, unregister the receiver, blank the stored class
     * id and release the retry host data.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        String encodedUrl = url;
        if (encodedUrl != null) {
            try {
                encodedUrl = URLEncoder.encode(encodedUrl, "UTF-8");
            } catch (Exception ignore) {
                //ignore
            }
            // Same encoding and route shape as the entry record in business(), so the two records
            // carry the same roomURL.
            Router.getInstance().build("//common/recordExitClassroom?enterScene=1&roomURL=" + encodedUrl + "&classroomType=aeroom-R").navigation(ApplicationHelper.getAppContext());
        }
        //系统可以休眠
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        EventBus.getDefault().unregister(this);

        if (mDisposable != null) {
            mDisposable.dispose();
        }

        if (mNetDisposable != null) {
            mNetDisposable.dispose();
        }

        if (stuhybird_hyperView != null) {
            releaseWebViews();
        }

        // Requires that handleView registered the receiver. unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        unregisterReceiver(netWorkChangReceiver);

        SharePreUtil.saveStringData(ApplicationHelper.getAppContext(), "ae-onlineClassId", "");
        HostRetryUtils.release();
    }

    /**
     * Logs the url and type extras of the new intent. The current page is not reloaded.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.logError("生命周期：onNewIntent");
        if (intent == null)
            return;
        Vklogger.e("周期注意注意哦onNewIntent-参数：url:" + intent.getStringExtra("url") + "|vkHelperRouter:" + intent.getStringExtra("fromType"));
        String url_new = intent.getStringExtra("url");
        String dpFromType = intent.getStringExtra("FromType");
        if (dpFromType != null && url_new == null) {
        }
    }



    /**
     * Posts code 2, so applicationCode shows the loading indicator and passes {"state":2} to the
     * page.
     */
    @Override
    public void onPause() {
        super.onPause();
        isTryPause = true;
        isPause = true;//onpause比onstop先执行
        Vklogger.e("页面pause");
        EventBus.getDefault().post(new ApplicationCode(2));
    }

    /**
     * Posts code 1, which hides the loading indicator and passes {"state":1} to the page. The
     * navigation bar is hidden again on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Vklogger.e("页面resume");
        //适配全面屏
        hideSystemNavigationBar();
        isTryPause = false;
        EventBus.getDefault().post(new ApplicationCode(1));
    }

    /**
     * Runs its checks only after a pause. For example, a user who granted the last permission in
     * Settings while the screen was away still has isRecode false, so allGranted is false and
     * permissio(false) runs again and reloads on grant. isRecode is then recomputed from the fresh
     * checks alone.
     */
    @Override
    public void onStart() {
        super.onStart();
        Vklogger.e("页面start");
        int recordPermission = 0;
        int readPermission = 0;
        int phonePermission = 0;
        int storagePermission = 0;
        int storagePermissionR = 0;
        if (isPause) {
            boolean allGranted;
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                recordPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                phonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                storagePermissionR = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                // isRecode is part of the test, so a permission granted while paused still counts
                // as a change and triggers a new request.
                allGranted = recordPermission == PackageManager.PERMISSION_GRANTED && phonePermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED && storagePermissionR == PackageManager.PERMISSION_GRANTED && isRecode;
            } else {
                recordPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
                readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
                phonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                storagePermissionR = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                allGranted = recordPermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED && phonePermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED && storagePermissionR == PackageManager.PERMISSION_GRANTED && isRecode;
            }
            if (allGranted) {
                Vklogger.e("resume权限检测 不需要重试");
            } else {
                Vklogger.e("resume权限检测 需要重试" + recordPermission + "  " + isRecode);
            }

            // Entry from login never triggers a new permission request here.
            if (isFromLogin==null && !allGranted) {
                Vklogger.e("是否符合重新检查权限 yse");
                permissio(false);
                HashMap<String, String> forMeetResource = new HashMap<>();
                String yse = "yes";
                forMeetResource.put("defaultisallow", "resume check authority not allow");
                forMeetResource.put("refuse", yse);
                forMeetResource.put("repeatedly", "maybe");//默认拒绝可能会再次提示
                sensorData("超级课堂录音和电话权限开启情况", forMeetResource);
            }
            // This result does not depend on the old isRecode. It only reflects what the fresh
            // checks just returned.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                if (recordPermission == PackageManager.PERMISSION_GRANTED && phonePermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED && storagePermissionR == PackageManager.PERMISSION_GRANTED) {
                    Vklogger.e("resume有无权限 有");
                    isRecode = true;
                } else {
                    Vklogger.e("resume有无权限 无");
                    isRecode = false;
                }
            } else {
                if (recordPermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED && phonePermission == PackageManager.PERMISSION_GRANTED && storagePermission == PackageManager.PERMISSION_GRANTED && storagePermissionR == PackageManager.PERMISSION_GRANTED) {
                    Vklogger.e("resume有无权限 有");
                    isRecode = true;
                } else {
                    Vklogger.e("resume有无权限 无");
                    isRecode = false;
                }
            }
        }
    }

    /**
     * The navigation bar is hidden again whenever focus changes, since it can show after a tap on
     * the screen.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //导航栏显示时点击空白隐藏
        hideSystemNavigationBar();
    }

    public void handleJsMethodNet(NetWorkNotifyCode code) {
        networklogic(code);
    }

    /**
     * Asks for the permission set of the current API level. With isResume false, the grant
     * callback recomputes isRecode and calls loadwy. With isResume true it does nothing. No denial
     * handler is set, so a denial leaves the page unloaded by this call.
     */
    public void permissio(boolean isResume) {
        (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P
                ? PermissionRequestFactory.newRequest(this).setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                : PermissionRequestFactory.newRequest(this).setPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
                .setOnGranted(new Action() {
                    @Override
                    public void onAction(Object data) {
                        if (!isResume) {
                            Vklogger.e("权限完事：开始load url");
                            int dpRecordPermission = 0;
                            int dpReadPermission = 0;
                            int dpPhonePermission = 0;
                            int dpStoragePermission = 0;
                            int dpStoragePermissionR = 0;
                            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                                dpRecordPermission = ContextCompat.checkSelfPermission(RoomkitBaseWebActivity.this, Manifest.permission.RECORD_AUDIO);
                                dpPhonePermission = ContextCompat.checkSelfPermission(RoomkitBaseWebActivity.this, Manifest.permission.CAMERA);
                                dpStoragePermission = ContextCompat.checkSelfPermission(RoomkitBaseWebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                dpStoragePermissionR = ContextCompat.checkSelfPermission(RoomkitBaseWebActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                                if (dpRecordPermission == PackageManager.PERMISSION_GRANTED && dpPhonePermission == PackageManager.PERMISSION_GRANTED && dpStoragePermission == PackageManager.PERMISSION_GRANTED && dpStoragePermissionR == PackageManager.PERMISSION_GRANTED) {
                                    Vklogger.e("resume有无权限 有");
                                    isRecode = true;
                                } else {
                                    Vklogger.e("resume有无权限 无");
                                    isRecode = false;
                                }
                            } else {
                                dpRecordPermission = ContextCompat.checkSelfPermission(RoomkitBaseWebActivity.this, Manifest.permission.RECORD_AUDIO);
                                dpReadPermission = ContextCompat.checkSelfPermission(RoomkitBaseWebActivity.this, Manifest.permission.READ_PHONE_STATE);
                                dpPhonePermission = ContextCompat.checkSelfPermission(RoomkitBaseWebActivity.this, Manifest.permission.CAMERA);
                                dpStoragePermission = ContextCompat.checkSelfPermission(RoomkitBaseWebActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                dpStoragePermissionR = ContextCompat.checkSelfPermission(RoomkitBaseWebActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                                if (dpRecordPermission == PackageManager.PERMISSION_GRANTED && dpReadPermission == PackageManager.PERMISSION_GRANTED && dpPhonePermission == PackageManager.PERMISSION_GRANTED && dpStoragePermission == PackageManager.PERMISSION_GRANTED && dpStoragePermissionR == PackageManager.PERMISSION_GRANTED) {
                                    Vklogger.e("resume有无权限 有");
                                    isRecode = true;
                                } else {
                                    Vklogger.e("resume有无权限 无");
                                    isRecode = false;
                                }
                            }
                            loadwy(false);
                        }
                    }
                }).setRationale(true)
                .start();
    }

    /**
     * Dismisses the progress dialog when entry came from login or when
     * KitDecodeUtil.phoneIsInUse() is false. If that check throws, the dialog is dismissed anyway.
     * Every call also clears the Fresco memory and disk caches and the Glide memory cache.
     */
    @Override
    public void hideProgress() {
        try {
            if (isFromLogin != null) {
                dismissProgressDialog();
            } else if (!KitDecodeUtil.phoneIsInUse()) {
                dismissProgressDialog();
            }
            view_hy_bg_foreground.setVisibility(View.GONE);
        } catch (Exception ignore) {
            dismissProgressDialog();
            view_hy_bg_foreground.setVisibility(View.GONE);
        }

        ImagePipeline imageCache = Fresco.getImagePipeline();
        imageCache.clearMemoryCaches();
        imageCache.clearDiskCaches();

        Glide.get((Context)this).clearMemory();
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    /**
     * Three outcomes. An empty url shows loadingFail, and its retry refuses while url is still
     * empty. No network shows noNet, and its retry reloads only once connected. Otherwise the
     * retry hosts are refreshed, the page loads through the bridge, and the url and user agent are
     * reported.
     */
    @Override
    public void loadwy(boolean isError) {
        Vklogger.e("UA" + getHyperView().getSettings().getUserAgentString());
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showTextToastNoContext("页面出错了啦");
            hideProgress();
            this.isError = true;
            getBackView().setVisibility(View.VISIBLE);
            Vklogger.e("url为空显示返回键");
            getHyperView().loadUrl("about:blank");
            showEmpty(BaseSubstituteEnum.loadingFail, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(url)) {
                        ToastUtils.showTextToastNoContext("页面出错了啦");
                        return;
                    }

                    isNeedClear = true;//重试更新
                    dismissEmpty();
                    RoomkitBaseWebActivity.this.isError = false;
                    getHyperView().loadUrl(url);
                    clearHistory();
                    showdialog();
                    view_hy_bg_foreground.setVisibility(View.VISIBLE);
                    getBackView().setVisibility(View.GONE);
                }
            });
            return;
        }
        if (!NetworkUtils2.isNetworkConnected(ApplicationHelper.getAppContext())) {
            ToastUtils.showTextToastNoContext("请检查网络哦～");
            hideProgress();
            getBackView().setVisibility(View.VISIBLE);
            Vklogger.e("网络问题显示返回键");
            getHyperView().loadUrl("about:blank");
            this.isError = true;
            showEmpty(BaseSubstituteEnum.noNet, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkUtils2.isNetworkConnected(ApplicationHelper.getAppContext())) {
                        isNeedClear = true;//重试更新
                        dismissEmpty();
                        RoomkitBaseWebActivity.this.isError = false;
                        getHyperView().loadUrl(url);
                        clearHistory();
                        showdialog();
                        view_hy_bg_foreground.setVisibility(View.VISIBLE);
                        getBackView().setVisibility(View.GONE);
                    } else {
                        ToastUtils.showTextToastNoContext("请检查网络哦～");
                    }
                }
            });
            return;
        }
        // isError here is the parameter, which shadows the field. Only a caller passing true makes
        // the next finished load clear history.
        if (isError) {
            isNeedClear = true;//重试更新
        }

        HostRetryUtils.updateHostList();

        Uri parse = Uri.parse(url);

        //ae拉起webcontain入口
        bridge.loadUrl(url + "");
        // Tracking payload for the load request. The user-agent string is reported again under
        // "uastr" below.
        HashMap<String, String> forMeetResource = new HashMap<>();
        forMeetResource.put("url_loadiing", url);
        forMeetResource.put("url_useragent", getHyperView().getSettings().getUserAgentString());
        sensorData("超级课堂日志", forMeetResource);
        clearHistory();

        HashMap<String, String> forMeetResource1 = new HashMap<>();
        try {
            forMeetResource1.put("uastr", getHyperView().getSettings().getUserAgentString());
            sensorData("超级课堂日志", forMeetResource1);
            Vklogger.e(getHyperView().getSettings().getUserAgentString());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void useDismissEmpty() {
        dismissEmpty();
    }

    @Override
    public void showProgress() {
    }

    /**
     * Null until business() has run.
     */
    @Override
    public AEWebView getHyperView() {
        return stuhybird_hyperView;
    }

    @Override
    public SimpleDraweeView getBackView() {
        return btn_sthybird_back;
    }

    @Override
    @NotNull
    public SimpleDraweeView getView_hy_bg() {
        return view_hy_bg;
    }

    @Override
    public SimpleDraweeView getView_hy_bg_foreground() {
        return view_hy_bg_foreground;
    }

    @Override
    @NotNull
    public ImageView getView_hy_bg_repeat() {
        return view_hy_bg_repeat;
    }

    /**
     * Called from outside with the dialog whose visibility showdialog checks.
     */
    @Override
    public void setMobileDialog(Dialog dialog) {
        mMobileDialog = dialog;
    }

    /**
     * Network notices from the receiver side arrive here on the main thread and go through
     * networklogic.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//主线程执行
    public void network(NetWorkNotifyCode code) {
        handleJsMethodNet(code);
    }

    /** The page's historyBack with exit: the room is left as by every other exit. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void exitHyView(ExitHyView exit) {
        noNetExitRoom(true, null);
    }


    /**
     * Pending 10 s connectivity recheck. It is replaced on each code-0 notice and disposed in
     * onDestroy.
     */
    private Disposable mNetDisposable = null;

    /**
     * Code 0 starts a 10 s timer, or restarts it if one is pending. When it fires and the device
     * is still offline, noNetDialog opens. For example, two code-0 notices 4 s apart give one
     * check, 10 s after the second. Every notice is passed to the page as {"status":code} on
     * system.netStatus.
     */
    public void networklogic(NetWorkNotifyCode code) {
        if (code != null && code.getCode() == 0) {
            if (mNetDisposable != null) {
                mNetDisposable.dispose();
            }
            mNetDisposable = Observable.timer(10 * 1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    if (NetworkUtils2.isNetworkConnected(ApplicationHelper.getAppContext())) {
                        Vklogger.e("test有网络");
                    } else {
                        Vklogger.e("test无网络");
                        noNetDialog();
                    }
                }
            });
        }
        try {
            bridge.nativeInvokeMethod("system", "netStatus", new JSONObject("{\"status\":" + code.getCode() + "}"), new AENativeCallback());
        } catch (JSONException ignored) {
        }
    }

    /**
     * Handles only request code 1 on API 21 and above. With RESULT_OK, a non-empty camera file
     * plus a null result intent yields that file's URI. Otherwise parseResult turns the returned
     * intent into URIs. RESULT_CANCELED shows a toast and answers null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (Build.VERSION.SDK_INT >= 21) {
            Uri[] results = null;
            //Check if response is positive
            if (requestCode == 1) {
                if (resultCode == Activity.RESULT_OK) {
                    if (null == uploadMessage) {
                        return;
                    }
                    // A null path, a missing file or an empty file falls through to parseResult,
                    // which covers gallery picks.
                    File file = mCameraPhotoPath != null ? new File(mCameraPhotoPath) : null;
                    if (file != null && file.exists() && file.length() > 0 && intent == null) {
                        Vklogger.e("result_path" + mCameraPhotoPath + " size" + file.length());
                        Uri result = Uri.fromFile(new File(mCameraPhotoPath));
                        results = new Uri[]{result};
                        uploadMessage.onReceiveValue(results);
                    } else {
                        results = WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
                        uploadMessage.onReceiveValue(results);
                        uploadMessage = null;
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    try {
                        showToastView("取消选择");
                        if (null != uploadMessage) {
                            uploadMessage.onReceiveValue(null);
                            uploadMessage = null;
                        }
                    } catch (NullPointerException ignored) {
                    }
                }
            }
        }
    }


    /**
     * Detaches the web view from its parent before destroying it. An IllegalArgumentException from
     * either step is swallowed.
     */
    public void releaseWebViews() {
        if (stuhybird_hyperView == null)
            return;
        try {
            if (stuhybird_hyperView.getParent() != null) {
                ((ViewGroup) stuhybird_hyperView.getParent()).removeView(stuhybird_hyperView);
            }
            stuhybird_hyperView.destroy();

        } catch (IllegalArgumentException ignore) {
        }
    }

    /**
     * Called for each heartbeat from the page. It hides the back button, marks a beat and restarts
     * the 5 s watchdog. For example, if beats stop after one at t=0, the tick at 5 s sees the mark
     * and resets heart to 0, the tick at 10 s finds no beat and sets heart to 1, and the tick at
     * 15 s (heart ≥ 1) shows the back button and reports. Beats closer than 5 s apart restart the
     * timer before it ever ticks.
     */
    public void resetHeart() {//重置心跳
        getBackView().setVisibility(View.GONE);

        heart = 0;
        heartbeat = true;
        if (firstheartbeat) {
            firstheartbeat = false;
        }
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            mDisposable = null;
        }
        // The previous timer was disposed above, so only this 5 s timer ticks from now on.
        mDisposable = Observable.interval(5L, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(@NonNull Long aLong) throws Exception {
                        if (!heartbeat) {
                            // The first missed tick only counts. The back button and the report
                            // start from the second consecutive miss.
                            if (heart >= 1 && supportHearBeat.equals("1")) {
                                Vklogger.e("心跳没了");
                                getBackView().setVisibility(View.VISIBLE);
                                HashMap<String, String> forMeetResource = new HashMap<>();
                                forMeetResource.put("url", url);
                                forMeetResource.put("activityname", getLocalClassName());
                                forMeetResource.put("qk", "心跳异常");
                                forMeetResource.put("source", "ipadcommon");
                                forMeetResource.put("net_state", NetworkUtils2.isNetworkConnected(ApplicationHelper.getAppContext()) + "");
                                sensorData("web页心跳异常情况", forMeetResource);
                            }
                            heart++;
                        } else {
                            Vklogger.e("心跳活着");
                            getBackView().setVisibility(View.GONE);
                            heart = 0;
                        }
                        heartbeat = false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        HashMap<String, String> forMeetResource = new HashMap<>();
                        forMeetResource.put("url", url);
                        forMeetResource.put("msg", throwable.toString());
                        sensorData("web页心跳异常情况_dispose", forMeetResource);
                    }
                });
    }

    /**
     * Sends the event under the fixed tag "ENGINE_CLASSROOM_TAG:". Events are dropped while
     * controller is null, and failures are only printed.
     */
    public void sensorData(String eventId, HashMap<String, String> map) {
        try {
            if (controller == null) {
                return;
            }
            controller.trackEvent("ENGINE_CLASSROOM_TAG:", eventId, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress dialog unless the mobile dialog is on screen, in which case progress is
     * hidden so the two do not overlap. Failures are swallowed.
     */
    @Override
    public void showdialog() {
        try {
            if (mMobileDialog != null && mMobileDialog.isShowing()) {
                hideProgress();
            } else {
                showProgressDialog();
            }
        } catch (Exception ignore) {
        }
    }





    /**
     * Serves as both the common and the inner service for the engine. Native-to-page callbacks go
     * through the outer activity's controller field, while inner calls go through con, which
     * bindController sets. The two are separate references.
     */
    public class EntranceService implements AECommonService, AEInnerService {

        public AEControllerInterface con;

        @Override
        public void bindController(AEControllerInterface controller) {
            this.con = controller;
        }

        @Override
        public Set<String> serviceNames() {
            // No common service names are published.
            return null;
        }

        @Override
        public void release() {

        }

        @Override
        public void invokeServiceWithMethod(String method, Map<String, String> params, AECommonCallback callback) {

        }

        /**
         * Forwards to the outer activity's controller, not to con. While that is null, the page
         * receives nothing.
         */
        @Override
        public void serviceCallback(String module, String method, Object params, AENativeCallback callback) {
            if (controller != null) {
                controller.serviceCallback(module, method, params, callback);
            }
        }

        /**
         * The inner method names come from AEEntranceUtils.
         */
        @Override
        public Set<String> innerServiceNames() {
            return AEEntranceUtils.getAERaptorInnerMethods();
        }


        /**
         * Page-to-native requests. routePage and quitroom first run inner_exitRoom behind a
         * loading indicator and finish the activity in its callback. routePage also navigates to
         * params "route". heartbeat restarts the watchdog, backKey marks that the page handles
         * back, and any other method is ignored.
         */
        @Override
        public void innerServiceCallback(final String method, final Map<String, Object> params, AEInnerCallback callback) {
            switch (method) {
                case "routePage"://web -RedirectToNextPage-> "target native pages"
                    // 跳转出前都需要 showLoading && extit
                    try {
                        showdialog();
                        // Cleared so that no stored route from an earlier exit is left behind when
                        // this exit runs.
                        huaweiDpRouter = null;
                        final Map<String, Object> pms = new HashMap<>();
                        innerInvokeServiceWithMethod("inner_exitRoom", pms, new AEInnerCallback() {
                            @Override
                            public void executeCallback(Map<String, String> result) {
                                super.executeCallback(result);
                                hideProgress();
                                // Navigation happens only after the exit call has answered, and
                                // right before finish.
                                Router.getInstance().build((String) params.get("route")).navigation();
                                Vklogger.e("ENGINE_CLASSROOM_TAG:router:" + (String) params.get("route"));
                                finish();
                            }
                        });
                    } catch (Exception ignore) {
                    }
                    break;
                // Every beat restarts the 5 s watchdog through resetHeart.
                case "heartbeat":
                    resetHeart();
                    break;
                case "backKey":
                    isH5HandleBack = true;
                    break;
                // Same exit as routePage but without navigation. Exceptions here are not caught.
                case "quitroom":
                    showdialog();
                    huaweiDpRouter = null;
                    final Map<String, Object> pms1 = new HashMap<>();
                    innerInvokeServiceWithMethod("inner_exitRoom", pms1, new AEInnerCallback() {
                        @Override
                        public void executeCallback(Map<String, String> result) {
                            super.executeCallback(result);
                            hideProgress();
                            finish();
                        }
                    });
                    break;
                default:
            }
        }

        /**
         * Forwards to the controller bound through bindController. Before binding, the call is
         * dropped and the callback never runs.
         */
        @Override
        public void innerInvokeServiceWithMethod(String method, Map<String, Object> params, AEInnerCallback callback) {
            if (con != null) {
                con.innerInvokeServiceWithMethod(method, params, callback);
            }
        }
    }

}
