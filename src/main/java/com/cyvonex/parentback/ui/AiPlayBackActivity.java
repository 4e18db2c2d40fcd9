/*
 * Hosts a web page that plays back a class, loaded from the routed url and shown beside a media
 * view. Loading happens only on Android 6.0 and later and only after the permission helper
 * succeeds; otherwise the activity finishes. The activity subscribes to its own EventBus posts:
 * foreground and background codes, page data, heartbeats and tracking beans all come back through
 * the @Subscribe methods on the main thread. Network state is checked on page finish, on resume
 * and on connectivity changes, and is reported to the page through invokeJsMethod. A heartbeat
 * timer hides the back button and shows it again only if no heartbeat arrives for ten seconds.
 */
package com.cyvonex.parentback.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.aiplayback.hybird.config.PBLoadListener;
import com.cyvonex.aiplayback.hybird.view.PBWebView;
import com.cyvonex.aiplayback.ui.bean.Heartbeat;
import com.cyvonex.aiplayback.ui.bean.Ipadcommon;
import com.cyvonex.aiplayback.ui.bean.PlayBack;
import com.cyvonex.aiplayback.ui.bean.PlayBackData;
import com.cyvonex.aiplayback.ui.bean.PlayBackJsType;
import com.cyvonex.aiplayback.ui.presenter.PlaybackPresenter;
import com.cyvonex.aiplayback.webmedia.bean.PBBackground;
import com.cyvonex.aiplayback.webmedia.fragment.PBH5MediaView;
import com.cyvonex.aiplayback.widget.bean.SensorBean;
import com.cyvonex.aiplayback.widget.utils.NetChangeUtils;
import com.cyvonex.aiplayback.widget.utils.NetStatusUtils;
import com.cyvonex.aiplayback.widget.utils.PBLog;
import com.cyvonex.appengine.entrace.bean.ApplicationCode;
import com.cyvonex.appengine.module_controller.utils.KitDecodeUtil;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.parentback.R;
import com.cyvonex.parentback.base.BaseBPAppCompatActivity;
import com.cyvonex.parentback.utils.CustomDialog;
import com.cyvonex.parentback.utils.DialogUtils;
import com.cyvonex.parentback.utils.ReplayPermissionHelper;
import com.cyvonex.parentback.utils.VipBPTrackTriggerHelper;

import routing.core.impl.base.Router;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@Route(path = "/playback/root")
public class AiPlayBackActivity extends BaseBPAppCompatActivity implements PBLoadListener, View.OnClickListener {

    /**
     * Static, so inside this class it hides the base class's instance TAG; both resolve to the
     * same text.
     */
    public static final String TAG = "AiPlayBackActivity";

    /**
     * Still in the form the intent carried until business() decodes it.
     */
    @Autowired(name = "url")
    public String mUrl;

    public PBH5MediaView mMediaView;
    public PBWebView mWebView;
    public PlaybackPresenter mPlaybackPresenter;
    public Handler mHandler = new Handler();

    public ImageView mBackImg;
    public ImageView mBackground;

    public NetChangeUtils mNetChangeUtils;
    public Runnable mNetRunnable;
    public Runnable mHeartRunnable;
    public CustomDialog mNoNetDialog;
    public CustomDialog mMobileDialog;

    /**
     * Starts true and is cleared after the first heartbeat whose desc contains "h5", so that
     * heartbeat triggers only one extra network check.
     */
    public boolean isSendNetStatus = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the base class overloads, so the layout root is wrapped for draw-end
        // reporting.
        setContentView(R.layout.activity_ai_playback);
        business();
    }

    public void business() {
        Router.getInstance().inject(this);
        // Must precede onResume, whose ApplicationCode post is delivered back to applicationCode
        // on this same instance.
        EventBus.getDefault().register(this);
        HyperEngine.registerModule(PlayBack.class);
        HyperEngine.registerModule(Ipadcommon.class);
        mBackImg = findViewById(R.id.playback_back_img);
        mWebView = findViewById(R.id.stuhybird_hyperView);
        mBackground = findViewById(R.id.view_hy_bg);
        mMediaView = findViewById(R.id.fragment_wrapper_video);
        mPlaybackPresenter = new PlaybackPresenter(this, mWebView);
        mMediaView.setType(1, mPlaybackPresenter.getClassCallback(), mWebView);
        // Decoded before loadUrlWithPermission, because the permission success path loads and
        // tracks mUrl.
        mUrl = KitDecodeUtil.decode(mUrl);
        mWebView.setting(this, this);
        loadUrlWithPermission();
        mBackImg.setOnClickListener(this);

        //设置ua
        String oldUa = mWebView.getSettings().getUserAgentString();
        // Appends to the existing agent, for example "Mozilla/5.0 ..." becomes "Mozilla/5.0
        // ...,cyvonex-dinotv".
        String newUa = oldUa + ",cyvonex-dinotv";
        mWebView.getSettings().setUserAgentString(newUa);
        PBLog.d(TAG, "ua:" + mWebView.getSettings().getUserAgentString());
    }

    /**
     * Returns true when the device is below API 23, the case treated as unsupported here and by
     * both network dialogs.
     */
    private boolean checkSdkVersion() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public void loadUrlWithPermission() {
        // 仅支持 Android 6.0 及以上系统，低版本提示后退出
        if (checkSdkVersion()) {
            Dialog dialog = DialogUtils.createDialog(this,
                    "提示", "该功能仅支持Android 6.0及以上系统使用~",
                    "确定", (DialogInterface.OnClickListener) (dialogInterface, which) -> {
                        dialogInterface.dismiss();
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                    }, null, null, dialogInterface -> {
                        finish();
                    });
            // With cancel and outside touch blocked, the only way out is the button, which
            // finishes the activity.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            // Shown only while the activity is alive, since showing a dialog on a finishing or
            // destroyed activity fails.
            if(!isDestroyed() && !isFinishing()) {
                dialog.show();
            }
            return;
        }
        // Failure and the settings route both finish the activity; only success loads the page.
        ReplayPermissionHelper permissionHelper = new ReplayPermissionHelper(this, new ReplayPermissionHelper.Listener() {
            @Override
            public void onFailed() {
                PBLog.d("ReplayVideoControl", "permission failed");
                finish();
            }

            @Override
            public void onSuccess() {
                PBLog.d("ReplayVideoControl", "permission success url:" + mUrl);
                SensorBean sensorBean = new SensorBean();
                sensorBean.content = "url:" + mUrl;
                // Called directly rather than posted, so the tracking event is sent synchronously
                // before the load starts.
                sensor(sensorBean);
                mWebView.load(mUrl);
            }

            @Override
            public void onToSetting() {
                PBLog.d("ReplayVideoControl", "onToSetting");
                finish();
            }
        });
        permissionHelper.photoAlbumPermissionApply();
    }

    @Override
    public void webError(String msg) {
        PBLog.e(TAG, "webError:" + msg);
    }

    @Override
    public void onPageFinished() {
        // Reports network state as soon as the page exists and starts the heartbeat timer.
        checkNetStatus();
        resetHeart(new Heartbeat("onPageFinished"));
    }

    @Override
    public void onPageStarted(String msg, Bitmap bitmap) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void applicationCode(ApplicationCode state) {
        try {
            // For ApplicationCode(2) the page receives {"state":2} on system.applicationState; the
            // reply is ignored.
            mWebView.invokeJsMethod("system", "applicationState", new JSONObject("{\"state\":" + state.getCode() + "}"), result -> { });
            PBLog.d(TAG, "发送前后台信息:" + state.getCode());
        } catch (Exception e) {
            PBLog.e(TAG, "error applicationCode:" + e.toString());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // After super.onPause this instance is still registered, so its own applicationCode
        // handler receives the post.
        EventBus.getDefault().post(new ApplicationCode(2));
        if (mNetChangeUtils != null) {
            mNetChangeUtils.unregisterReceiver();
        }
        // Stops the pending back-button timer so it can't fire while paused; onResume restarts it.
        cancelHeartMonitor();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Check, then listener, then heartbeat: the page gets the current state at once, and later
        // changes arrive via the receiver.
        EventBus.getDefault().post(new ApplicationCode(1));
        checkNetStatus();
        registerNetListener();
        resetHeart(new Heartbeat("onResume"));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters first so no event handler runs against a media view that has already been
        // released.
        EventBus.getDefault().unregister(this);
        cancelHeartMonitor();
        mHandler.removeCallbacks(mNetRunnable);
        mMediaView.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void backVideoData(PlayBackData data) {
        // Every payload reaches the presenter; only config payloads also change the background.
        if (mPlaybackPresenter != null) {
            mPlaybackPresenter.receiveJsData(data);
        }
        if (data.type == PlayBackJsType.config) {
            setBackground(data);
        }
    }

    /**
     * Precedence is image with a non-empty resUrl, then solid color, then gradient; the first
     * present wins and unparsable colors fall back to bg_h5_common.
     */
    private void setBackground(PlayBackData data) {
        if (data.background == null) {
            return;
        }
        try {
            if (mBackground == null) {
                return;
            }
            if (data.background.image != null && !TextUtils.isEmpty(data.background.image.resUrl)) {
                PBBackground.Image backgroundImage = data.background.image;
                // fillMode 1 stretches, 2 crops to fill, and any other value fits inside keeping
                // aspect.
                switch (backgroundImage.fillMode) {
                    case 1:
                        mBackground.setScaleType(ImageView.ScaleType.FIT_XY);
                        break;
                    case 2:
                        mBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    default:
                        mBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        break;
                }
                Glide.with(this)
                        .load(backgroundImage.resUrl)
                        .priority(Priority.IMMEDIATE)
                        .into(mBackground);
            } else if (data.background.getBgColor() != null) {
                try {
                    // Clears any image left by an earlier config so the solid color is not
                    // covered.
                    mBackground.setImageResource(0);
                    mBackground.setBackgroundColor(Color.parseColor(data.background.getBgColor()));
                } catch (Exception e) {
                    mBackground.setBackgroundResource(R.drawable.bg_h5_common);
                }

            } else if (data.background.getGradualColor() != null) {
                List<String> list = data.background.getGradualColor();
                // For ["#FF0000","#0000FF"] this holds red then blue; one bad entry aborts the
                // whole gradient and uses the fallback drawable.
                int[] colors = new int[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    try {
                        colors[i] = Color.parseColor(list.get(i));
                    } catch (Exception e) {
                        mBackground.setBackgroundResource(R.drawable.bg_h5_common);
                        return;
                    }
                }

                GradientDrawable wallpaperDrawable = new GradientDrawable();
                wallpaperDrawable.setShape(GradientDrawable.RECTANGLE);
                wallpaperDrawable.setColors(colors);
                wallpaperDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                // Gives the drawable an intrinsic size of 50 by 50; as a view background it is
                // still stretched to the view bounds.
                wallpaperDrawable.setSize(50, 50);
                mBackground.setScaleType(ImageView.ScaleType.FIT_CENTER);
                mBackground.setBackground(wallpaperDrawable);
            }
        } catch (Exception e) {
            // Catches failures outside the inner color parsing, such as the Glide request, and
            // shows the fallback drawable.
            mBackground.setBackgroundResource(R.drawable.bg_h5_common);
            PBLog.e(TAG, "设置背景出错：" + e.toString());
        }
    }

    /**
     * Prompts first, then reports: an unavailable network schedules the delayed error dialog, and
     * mobile data prompts until the user allows it.
     */
    private void checkNetStatus() {
        if (NetStatusUtils.isNetWorkAvailable(this)) {
            if (NetStatusUtils.isMobileNet(this) && !NetStatusUtils.isAllowMobile) {
                show4GDialog();
            }
        } else {
            showNetError();
        }
        int netType = NetStatusUtils.getNetType(this);
        // Only types 1 and 2 are sent here; other values skip the report.
        if(netType == 1 || netType == 2) {
            sendNetStatus(netType);
        }
    }

    /**
     * For netType 2 with mobile not yet allowed the page receives {"status":2,"allowMobile":0}.
     */
    private void sendNetStatus(int netType) {
        try {
            JSONObject object = new JSONObject();
            object.put("status", netType);
            object.put("allowMobile", NetStatusUtils.isAllowMobile ? 1 : 0);
            mWebView.invokeJsMethod("system", "netStatus", object, result -> { });
            PBLog.e(TAG, "netStatus:" + object.toString());
        } catch (Exception e) {
            PBLog.e(TAG, "error applicationCode:" + e.toString());
        }
    }

    private void registerNetListener() {
        if (mNetChangeUtils == null) {
            // Built once and kept, so later resumes register the same receiver that onPause
            // unregistered.
            mNetChangeUtils = new NetChangeUtils(this, () -> {
                checkNetStatus();
            });
        }
        mNetChangeUtils.registerReceiver();
    }

    private void show4GDialog() {
        if (checkSdkVersion()) {
            return;
        }
        // Stops repeated change callbacks from stacking a second prompt on one already showing.
        if (mMobileDialog != null && mMobileDialog.isShowing()) {
            return;
        }
        mMobileDialog = DialogUtils.createDialog(
                this,
                "提示", "您当前正在使用流量,是否继续播放?",
                "继续", (dialog, which) -> {
                    dialog.dismiss();
                    // A static flag, so once set, later checks skip this prompt for the rest of
                    // the process.
                    NetStatusUtils.isAllowMobile = true;
                    sendNetStatus(NetStatusUtils.getNetType(this));
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                },
                "取消", (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                },
                (dialog) -> {

                });
        if(!isDestroyed() && !isFinishing()) {
            mMobileDialog.show();
        }
    }

    private void showNetError() {
        if (checkSdkVersion()) {
            return;
        }
        if (mNoNetDialog != null && mNoNetDialog.isShowing()) {
            return;
        }
        // Debounce: each call drops the pending check and restarts the three-second wait, so a
        // drop that recovers within that time shows nothing.
        mHandler.removeCallbacks(mNetRunnable);
        if (mNetRunnable == null) {
            mNetRunnable = () -> {
                // Re-checks when the delay ends, so the dialog appears only if the network is
                // still down.
                if (!NetStatusUtils.isNetWorkAvailable(this)) {
                    mNoNetDialog = DialogUtils.createDialog(
                        this,
                        "提示", "当前网络不可用",
                        "重试", (DialogInterface.OnClickListener)(dialog, which) -> {
                            dialog.dismiss();
                            // Retry re-runs the full check, which may schedule another delayed
                            // error dialog.
                            checkNetStatus();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        } ,
                        "取消", (DialogInterface.OnClickListener)(dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        },
                        (dialog) -> {

                        });
                    if(!isDestroyed() && !isFinishing()) {
                        mNoNetDialog.show();
                        int netType = NetStatusUtils.getNetType(this);
                        sendNetStatus(netType);
                    }
                }
            };
        }
        mHandler.postDelayed(mNetRunnable, 3000);
    }

    private void cancelHeartMonitor() {
        mHandler.removeCallbacks(mHeartRunnable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetHeart(Heartbeat heartbeat) {
        PBLog.d(TAG, "收到心跳信息" + heartbeat.desc);

        if (heartbeat.desc != null && heartbeat.desc.contains("h5") && isSendNetStatus) {
            checkNetStatus();
            isSendNetStatus = false;
        }

        // Hidden while heartbeats keep arriving; each one pushes the reveal back.
        mBackImg.setVisibility(View.INVISIBLE);
        cancelHeartMonitor();
        if (mHeartRunnable == null) {
            mHeartRunnable = () -> mBackImg.setVisibility(View.VISIBLE);
        }
        // If no further heartbeat arrives within 10,000 ms the back button becomes visible,
        // letting the user leave a stalled page.
        mHandler.postDelayed(mHeartRunnable, 10 * 1000);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The back image finishes the activity; every click, whatever the view, is still passed to
        // the tracking helper.
        if (v.getId() == R.id.playback_back_img) {
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sensor(SensorBean sensorBean) {
        // Map text comes first, then content; with a null map and content "url:x" the tracked
        // value is just "url:x".
        StringBuilder content = new StringBuilder();
        if (sensorBean.map != null) {
            content.append(sensorBean.map.toString());
        }
        if (sensorBean.content != null) {
            content.append(sensorBean.content);
        }
        VipBPTrackTriggerHelper.Builder.create("parent_playback_info").setProperty("content", content.toString()).build().track(this);
    }
}
