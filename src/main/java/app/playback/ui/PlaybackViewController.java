/*
 * Drives a lesson playback screen. It lays out a video card, a teacher card and a chat panel from
 * the screen metrics, and it creates a PlaybackController for each stream URL with listener
 * objects bound to it. Lifecycle, back key, network and phone-call events are routed into pause,
 * resume, progress-saving and dialog logic. startPlayback checks connectivity, may show a resume
 * notice and the loading layout, then asks PlaybackApi for lesson data through a callback. Many
 * boolean fields (prepared, resumed, exited, destroyed and the dialog flags) are read and written
 * across these methods and the listener objects. After onDestroy sets destroyed, the guarded
 * methods return early.
 */
package app.playback.ui;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.cyvonex.parentback.utils.DialogUtils;
import com.cyvonex.appengine.vkwebkit.networkobserver.Type;
import network.monitor.NetworkUtils2;
import app.playback.common.PlaybackSensorTracker;
import app.playback.common.image.AvatarTransformation;
import app.playback.net.PlaybackApi;
import app.playback.quality.QualityTracker;
import app.playback.state.PlaybackState;

import com.cyvonex.app.utils.broadcast.NetworkInfoReceiver;
import com.cyvonex.openclassback.R;
import com.cyvonex.openclassback.db.OpenRecordStore;
import com.cyvonex.openclassback.module.OpenPlaybackRep;
import com.cyvonex.openclassback.player.PlaybackPlayer2;
import com.cyvonex.openclassback.player.PlayerViewCallbacks;
import com.cyvonex.openclassback.playback.PlaybackControlView;
import com.cyvonex.openclassback.playback.PlaybackController;
import com.cyvonex.openclassback.qualitydata.eventenum.Event;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

/**
 * Holds every view and flag as a public field, so the separate listener objects built with this
 * instance can read and change them.
 */
public class PlaybackViewController {
    public Context context;
    public Activity activity;
    public View rootView;
    public DisplayMetrics metrics;
    /**
     * Always zero here, so the back area height in computeLayoutSizes is the full display height.
     */
    public final int statusBarHeight;
    public RelativeLayout backContainer;
    public CardView backCard;
    public CardView chatCard;
    public RelativeLayout chatOverlay;
    /**
     * The sizes below are set once by computeLayoutSizes, before any view is built, and every init
     * method reads them.
     */
    public int videoWidth;
    public int videoHeight;
    public int topMargin;
    public int bottomMargin;
    public int chatWidth;
    public int chatHeight;
    public ImageView teacherIcon;
    public ChatPanel chatPanel;
    public ImageView chatIcon;
    public TextView chatLoadingText;
    public TextView chatTitleText;
    public TextView chatNameText;
    public String teacherName;
    public int avatarWidth;
    public int avatarHeight;
    public PlaybackControlView controlPanel;
    public TextView studentSpeakText;
    public PlaybackController player;

    public RelativeLayout loadingLayout;
    public TextView loadingText;
    public View errorView;
    public View resumeView;
    public View exitView;

    public String lessonId;
    public String classId = "";
    public String roomId = "";
    public String extraData = "";
    /**
     * Reported to trackSeekCount by reportRetryCount; refreshPlayback lowers it by one when the
     * stored record has a positive startTime.
     */
    public int retryCount = 0;
    public int lastNetworkType;
    /**
     * Cleared by initPlayer when a player is replaced; resumeIfReady will not start playback and
     * onPause forces resumeOnStart true until it is set again.
     */
    public boolean prepared = false;
    public boolean loaded = false;
    /**
     * Set by showLastTimeNotice; while true, showLoading records the loading state but leaves the
     * loading layout hidden.
     */
    public boolean timeNoticeShown = false;
    public boolean loadingShown = false;
    /**
     * Set only by onDestroy; the init, show and dialog methods check it and do nothing afterwards.
     */
    public boolean destroyed;
    public boolean exited = false;
    public boolean resumed = false;
    /**
     * Dialog flags, ranked 1 to 5 in this order by isDialogShown; each show method sets its own
     * flag before opening its dialog.
     */
    public boolean exitDialogShown = false;
    public boolean retryDialogShown = false;
    public boolean netErrorDialogShown = false;
    public boolean pendingDialog = false;
    public boolean mobileDialogShown = false;
    public boolean chatRequesting;
    public int resumePosition;
    /**
     * Computed in onPause and read in onResume to decide whether playback should be restarted.
     */
    public boolean resumeOnStart = false;
    public NetworkInfoReceiver networkReceiver;
    /**
     * exitPlayback reports the time since this value and then zeroes it; it reports nothing while
     * the value is zero.
     */
    public long playStartTime = 0;
    /**
     * Built with no looper argument, so it posts to the looper of the thread that constructs this
     * controller.
     */
    public Handler handler = new Handler();
    /**
     * Posted for 60 seconds by showLoading and removed by hideLoading, release and exitPlayback.
     */
    public Runnable hideLoadingTask = new RemoveCallbacksRunnable(this);

    /**
     * Field names do not match the listener types; bindPlayerListeners hands each object to the
     * setter of its type, e.g. seekListener goes to setPauseListener and completionListener to
     * setSeekListener.
     */
    public PlaybackPlayer2.MicInfoListener playerListener = new MicSpeakerListener(this);

    public PlaybackPlayer2.PauseListener seekListener = new PlaybackStartListener(this);

    public PlaybackPlayer2.CompletionListener stateListener = new NetworkCheckCallback(this);

    public PlaybackPlayer2.ReadyListener errorListener = new EmptyPlayerListener(this);

    public PlaybackPlayer2.ChatListener progressListener = new ChatListListener(this);

    public PlaybackPlayer2.SeekListener completionListener = new PlaybackErrorListener(this);

    public PlaybackPlayer2.StartListener preparedListener = new VideoCompleteListener(this);

    /**
     * Passed to every PlaybackController made in initPlayer.
     */
    public PlayerViewCallbacks playerCallback = new PlayerViewListener(this);
    public boolean silenced = false;
    /**
     * Registered for call-state changes by the constructor and unregistered in onDestroy.
     */
    public PhoneStateListener phoneStateListener = new PhoneCallStateListener(this);

    public PlaybackControlView.PlaybackControlListener controlListener = new ControlsListener(this);

    /**
     * The back key runs the full exit path and is consumed; every other key returns false so the
     * activity handles it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPlayback();
            return true;
        }

        return false;
    }

    /**
     * Attached to the back container in initViews.
     */
    public View.OnClickListener backClickListener = new PlaybackToggleClick(this);

    /**
     * Order matters: the sizes must exist before initViews builds views from them, and the
     * receivers are registered only once the views they may touch exist. The application context
     * serves services and receivers, and the activity serves the inflater, dialogs and finish.
     */
    public PlaybackViewController(Activity activity, View rootView, DisplayMetrics metrics) {
        this.context = activity.getApplicationContext();
        this.activity = activity;
        this.rootView = rootView;
        this.metrics = metrics;

        this.statusBarHeight = 0;

        computeLayoutSizes();
        initViews();
        registerNetworkReceiver();
        registerPhoneStateListener();
    }

    public boolean isExited() {
        return exited;
    }

    // A dialog of the given level counts as shown when it or any lower-level dialog is showing.
    private boolean isDialogShown(int index) {
        if (index == 1) {
            return exitDialogShown;
        }

        if (index == 2) {
            return exitDialogShown || retryDialogShown;
        }

        if (index == 3) {
            return exitDialogShown || retryDialogShown || netErrorDialogShown;
        }

        if (index == 4) {
            return exitDialogShown || retryDialogShown || netErrorDialogShown || pendingDialog;
        }

        if (index == 5) {
            return exitDialogShown || retryDialogShown || netErrorDialogShown || pendingDialog || mobileDialogShown;
        }

        return false;
    }

    /**
     * Replaces any existing player. Its prepared and loaded flags are cleared first, so the new
     * player's listeners start from a fresh state.
     */
    void initPlayer(String url) {
        if (destroyed) return;

        if (player != null) {
            prepared = false;
            loaded = false;

            player.destroy();
            player = null;
        }

        // The params map carries a single entry, the stream URL under "vpsUrl".
        HashMap<String, String> map = new HashMap<String ,String>();
        player = new PlaybackController(context, playerCallback);
        // Listeners are attached before setPlaybackParams hands over the URL, so any callback from
        // that call already has a target.
        bindPlayerListeners();
        map.put("vpsUrl", url);
        player.setPlaybackParams(map);
    }

    private void bindPlayerListeners() {
        player.setPauseListener(seekListener);
        player.setChatListener(progressListener);
        player.setMicListener(playerListener);
        player.setSeekListener(completionListener);
        player.setStartListener(preparedListener);
        player.setReadyListener(errorListener);
        player.setCompletionListener(stateListener);

        // The panel is created on demand. After destroy it is null and is left unbound.
        PlaybackControlView panel = getControlPanel();
        if (panel != null) {
            panel.setMediaPlayer(player);
        }

    }

    /**
     * initControlPanel returns at once when a panel exists, so repeated calls return the same
     * instance until onDestroy clears it.
     */
    PlaybackControlView getControlPanel() {
        if (destroyed) return null;
        initControlPanel();
        return controlPanel;
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * The ids are stored before the destroyed check, so saveProgress and clearProgress use them
     * even if nothing else runs.
     */
    public void startPlayback(String lessonId, String classId, String roomId) {
        this.lessonId = lessonId;
        this.classId = classId;
        this.roomId = roomId;

        if (destroyed) return;

        // With no network only the exit-level error dialog appears, and no loading or request
        // follows.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            showErrorDialog(context.getResources().getString(R.string.open_playback_net_error));
            return;
        }

        // A mobile connection stops here unless the shared PlaybackState is enabled; exitPlayback
        // disables it, so each new session asks again.
        if (NetworkUtils2.getSimpleType(context) == Type.MOBILE && !PlaybackState.getInstance().isEnabled()) {
            showMobileNetDialog();
            return;
        }

        // A stored record for this lesson yields a resume notice with its saved position before
        // loading starts.
        OpenRecordStore.OpenRecord record = OpenRecordStore.getInstance(context).findByOnlineClassId(lessonId);
        if (record != null) {
            showLastTimeNotice(record.currentPosition);
        }
        showLoading();
        requestLessonInfo(lessonId, classId, roomId);
    }

    /**
     * Lazily builds the chat panel inside chatOverlay, which initChatPanel creates in the
     * constructor; returns null after destroy.
     */
    ChatPanel ensureTeacherPanel() {
        if (destroyed) return null;
        initTeacherPanel();
        return chatPanel;
    }

    /**
     * Acts only when the player is playing, so the heartbeat stop and PAUSE event are sent once
     * per real pause; position and duration go as strings.
     */
    void pausePlayer() {
        if (player != null && player.isPlaying()) {
            player.pause();
            QualityTracker.stopHeartBeat();
            QualityTracker.reportEvent(Event.PAUSE.event, "",  ""  + player.getCurrentPosition(),
                    "" + player.getDuration(), "", "");
        }
    }

    /**
     * Runs only when the player is prepared, the screen is resumed and exit has not begun. The
     * network checks come before any start.
     */
    void resumeIfReady() {
        if (prepared && !exited && resumed) {
            if (!NetworkUtils2.isNetworkAvailable(context)) {
                showNetErrorRetryDialog();
                return;
            }

            if (NetworkUtils2.getSimpleType(context) == Type.MOBILE && !PlaybackState.getInstance().isEnabled()) {
                // This returns without starting; the task fires 500 ms later on loadingText's
                // thread.
                loadingText.postDelayed(new ResumePlaybackTask(this), 500);
                return;
            }

            // Starting only a stopped player avoids a duplicate PLAY event and a second heartbeat.
            if (player != null && !player.isPlaying()) {
                player.start();

				QualityTracker.ensureHeartBeat(player);
				QualityTracker.reportEvent(Event.PLAY.event, "",  ""  + player.getCurrentPosition(),
                        "" + player.getDuration(), "", "");
            }
        }
    }

    /**
     * Passes the stored record, which may be null, to the player and resets the control panel;
     * nothing happens without a player.
     */
    void refreshPlayback() {
        if (player == null) return;

        OpenRecordStore.OpenRecord record = OpenRecordStore.getInstance(context).findByOnlineClassId(lessonId);
        player.setPptData(record);
        if (controlPanel != null) {
            controlPanel.reset();
        }
        if (record != null && record.startTime > 0) {
            retryCount--;
        }
    }

    /**
     * Saves the position, pauses (reporting PAUSE only if it was playing), then opens the retry
     * dialog, which stays closed while an exit or retry dialog is open.
     */
    private void pauseAndShowRetry() {
        saveProgress();
        pausePlayer();
        showRetryDialog();
    }

    /**
     * resumed is cleared first so no resume path starts playback while paused. Example: prepared
     * and playing gives true; prepared and paused by the user gives false, so onResume leaves it
     * paused; not yet prepared gives true. The value is read before pausePlayer stops playback.
     */
    public void onPause() {
        resumed = false;
        if (player != null) {
            player.onStartHook();
            resumeOnStart = !prepared || player.isPlaying();
            pausePlayer();
        }
        saveProgress();
    }

    public void onStop() {
        if (player != null) {
            player.onPauseHook();
        }
    }

    /**
     * resumed is set before resumeIfReady because that method requires it.
     */
    public void onResume() {
        resumed = true;
        if (player != null) {
            if (resumeOnStart) {
                resumeIfReady();
                player.onResumeHook();
            }
        }
    }

    /**
     * destroyed is set first so any guarded call made during teardown returns early; the panel's
     * listener is cleared before the reference is dropped.
     */
    public void onDestroy() {
        destroyed = true;
        unregisterNetworkReceiver();
        unregisterPhoneStateListener();
        if (player != null) {
            player.destroy();
            player = null;
        }

        if (controlPanel != null) {
            controlPanel.setListener(null);
            controlPanel = null;
        }

        if (chatPanel != null) {
            chatPanel = null;
        }
    }

    /** Drops the work still posted on the handler (the loading and notice tasks). */
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Playback that goes on with the screen in the background (onPause pauses it otherwise). */
    public boolean isBackgroundPlayback() {
        return player != null && player.isPlaying();
    }

    /**
     * exited blocks resumeIfReady from starting again. Tracking and the EXIT event use the
     * position read before pausing, then the activity finishes and posted handler work is dropped.
     */
    void exitPlayback() {
        exited = true;
        PlaybackState.getInstance().setEnabled(false);
        if (player != null) {
            // Requires a recorded start time and a known duration; zeroing the start time means a
            // second exit call tracks nothing.
            if (playStartTime > 0 && player.getDuration() > 0) {
                PlaybackSensorTracker.trackExit(System.currentTimeMillis() - playStartTime,
                        player.getCurrentPosition(), player.getDuration());
                playStartTime = 0;
            }

            QualityTracker.reportEvent(Event.EXIT.event, "", "" + player.getCurrentPosition(),
                    "" + player.getDuration(), "", "");
            player.onStopHook();
        }

        pausePlayer();
        activity.finish();
        handler.removeCallbacksAndMessages(null);
    }

    // Keeps a resume record only when playback is at least a minute away from both ends.
    private int saveProgress() {
        // Returns Integer.MIN_VALUE when no player, position, duration or ids are available, and
        // the position otherwise.
        if (player == null) return Integer.MIN_VALUE;

        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (position <= 0 || duration <= 0
                || TextUtils.isEmpty(lessonId)
                || TextUtils.isEmpty(classId)) {
            return Integer.MIN_VALUE;
        }

        // Example: with duration 600000 ms, position 30000 deletes the record (under a minute in),
        // position 570000 deletes it (30 s left), and position 300000 saves it when the player's
        // start time is zero or more.
        if (duration - position < 60 * 1000 || position < 60 * 1000) {
            OpenRecordStore.getInstance(context).deleteByOnlineClassId(lessonId);
        } else if (player.getStartTime() >= 0) {
            OpenRecordStore.OpenRecord record = new OpenRecordStore.OpenRecord();
            record.onlineClassId = lessonId;
            // classId is stored in the record's studentId and used below to count and trim
            // records.
            record.studentId = classId;
            record.startTime = player.getStartTime();
            record.currentPosition = position;
            record.recordTime = System.currentTimeMillis();
            OpenRecordStore.getInstance(context).save(record);
        }

        // Once this classId has 1000 or more records, trimRecords is called with 500.
        if (OpenRecordStore.getInstance(context).countByStudentId(classId) >= 1000) {
            OpenRecordStore.getInstance(context).trimRecords(classId, 500);
        }
        return position;
    }

    /**
     * Removes this lesson's resume record; nothing is removed without a lesson id.
     */
    void clearProgress() {
        if (TextUtils.isEmpty(lessonId)) return;
        OpenRecordStore.getInstance(context).deleteByOnlineClassId(lessonId);
    }

    /**
     * Only a music-stream volume of exactly zero posts VolumeLowToast, 3000 ms later on
     * loadingText.
     */
    void updateVolume() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (volume == 0) {
            loadingText.postDelayed(new VolumeLowToast(this), 3000);
        }
    }

    /**
     * Example: widthPixels 1920, padding 40 and heightPixels 1080 give backWidth 1840, video 1221
     * x 915, chat 592 x 444, topMargin 82, bottomMargin 83 and avatar 255. bottomMargin takes the
     * odd pixel so that top margin, video and bottom margin add up to the height.
     */
    private void computeLayoutSizes() {
        int backWidth = metrics.widthPixels - context.getResources().getDimensionPixelOffset(R.dimen.open_playback_back_padding_left) * 2;
        int backHeight = metrics.heightPixels - statusBarHeight;

        videoWidth = (int) (backWidth * 0.664f);
        videoHeight = (int) (videoWidth * 0.75f);

        chatWidth = (int) (backWidth * 0.322f);
        chatHeight = (int) (chatWidth * 0.75f);

        topMargin = (backHeight - videoHeight) / 2;
        bottomMargin = backHeight - videoHeight - topMargin;

        avatarWidth = (int) (chatWidth * 0.4316f);
        avatarHeight = avatarWidth;
    }

    /**
     * The chat card must exist before the chat panel, and the chat panel builds the chatOverlay
     * that ensureTeacherPanel later needs.
     */
    private void initViews() {
        backContainer = (RelativeLayout) rootView.findViewById(R.id.playback_back_container);
        backContainer.setOnClickListener(backClickListener);

        initLoadingViews();
        initBackCard();
        initChatCard();
        initChatPanel();
        initControlPanel();
        initStudentSpeakText();
    }

    /**
     * Both loading views start hidden; showLoading and showLastTimeNotice make them visible.
     */
    private void initLoadingViews() {
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.playback_loading_layout);
        loadingText = (TextView) rootView.findViewById(R.id.playback_loading_text);

        loadingLayout.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    /**
     * The video card sits at the left with topMargin above it. The load icon is centred in it;
     * e.g. videoWidth 1221 gives a 341 x 306 icon.
     */
    private void initBackCard() {
        backCard = new CardView(backContainer.getContext());
        backCard.setRadius(25F);
        backCard.setCardBackgroundColor(context.getResources().getColor(R.color.open_playback_back_layout_color));
        backCard.setCardElevation(0F);
        backCard.setPreventCornerOverlap(false);
        if (Build.VERSION.SDK_INT < 20) {
            backCard.setContentPadding(-10, -10, -10, -10);
        }

        RelativeLayout.LayoutParams backCardParams = new RelativeLayout.LayoutParams(videoWidth, videoHeight);
        backCardParams.topMargin = topMargin;
        backContainer.addView(backCard, backCardParams);

        int loadIconWidth = (int) (videoWidth * 0.2795f);
        int loadIconHeight = (int) (loadIconWidth * 0.9f);
        int loadIconTop = (videoHeight - loadIconHeight) / 2;
        int loadIconLeft = (videoWidth - loadIconWidth) / 2;

        ImageView loadIcon = new ImageView(backContainer.getContext());
        loadIcon.setImageResource(R.drawable.m_playback_load_icon);
        loadIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        FrameLayout.LayoutParams loadIconParams = new FrameLayout.LayoutParams(loadIconWidth, loadIconHeight);
        loadIconParams.gravity = Gravity.NO_GRAVITY;
        loadIconParams.topMargin = loadIconTop;
        loadIconParams.leftMargin = loadIconLeft;
        backCard.addView(loadIcon, loadIconParams);

        // Inflated without attaching, then added after the icon so it draws over it; hidden until
        // something makes it visible.
        errorView = activity.getLayoutInflater().inflate(R.layout.open_playback_layout_error, backCard, false);
        LinearLayout button = (LinearLayout) errorView.findViewById(R.id.playback_ppt_error_refresh_button);

        RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        backCard.addView(errorView, errorParams);

        hideErrorView();

        // The refresh button inside the error view gets its click handling here.
        button.setOnClickListener(new PlayButtonListener(this));
    }

    /**
     * Aligned to the right edge with the same top margin as the video card, so their tops line up;
     * the teacher icon is centred horizontally at 17.25% of the card height.
     */
    private void initChatCard() {
        chatCard = new CardView(backContainer.getContext());
        chatCard.setRadius(25F);
        chatCard.setCardBackgroundColor(context.getResources().getColor(R.color.open_playback_back_layout_color));
        chatCard.setCardElevation(0F);
        chatCard.setPreventCornerOverlap(false);
        if (Build.VERSION.SDK_INT < 20) {
            chatCard.setContentPadding(-10, -10, -10, -10);
        }

        RelativeLayout.LayoutParams chatCardParams = new RelativeLayout.LayoutParams(chatWidth, chatHeight);
        chatCardParams.topMargin = topMargin;
        chatCardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        backContainer.addView(chatCard, chatCardParams);

        int teacherIconTop = (int) (chatHeight * 0.1725f);
        int teacherIconLeft = (chatWidth - avatarWidth) / 2;

        teacherIcon = new ImageView(context);
        teacherIcon.setImageResource(R.drawable.m_playback_teacher_icon);

        FrameLayout.LayoutParams teacherIconParams = new FrameLayout.LayoutParams(avatarWidth, avatarHeight);
        teacherIconParams.gravity = Gravity.NO_GRAVITY;
        teacherIconParams.topMargin = teacherIconTop;
        teacherIconParams.leftMargin = teacherIconLeft;
        chatCard.addView(teacherIcon, teacherIconParams);
    }

    /**
     * Uses a rounded CardView on API 20 and later, and a plain FrameLayout with the same
     * background below that. It is aligned bottom-right with bottomMargin, so its bottom lines up
     * with the video card's bottom.
     */
    private void initChatPanel() {
        FrameLayout layout;

        if (Build.VERSION.SDK_INT >= 20) {
            CardView chatLayout = new CardView(backContainer.getContext());
            chatLayout.setRadius(15F);
            chatLayout.setCardBackgroundColor(context.getResources().getColor(R.color.open_playback_colorBlue_bg));
            chatLayout.setCardElevation(0F);
            chatLayout.setPreventCornerOverlap(false);
            layout = chatLayout;
        } else {
            FrameLayout chatLayout = new FrameLayout(backContainer.getContext());
            chatLayout.setBackgroundResource(R.color.open_playback_colorBlue_bg);
            layout = chatLayout;
        }

        RelativeLayout.LayoutParams chatCardParams = new RelativeLayout.LayoutParams(chatWidth, chatHeight);
        chatCardParams.bottomMargin = bottomMargin;
        chatCardParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        chatCardParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backContainer.addView(layout, chatCardParams);

        // The chat icon is centred in the panel, and the "no messages" text sits below it plus a
        // dimension offset.
        int chatIconWidth = (int) (chatWidth * 0.3220f);
        int chatIconHeight = (int) (chatIconWidth * 0.8840f);
        int chatIconTop = (chatHeight - chatIconHeight) / 2;
        int chatIconLeft = (chatWidth - chatIconWidth) / 2;

        chatIcon = new ImageView(backContainer.getContext());
        chatIcon.setImageResource(R.drawable.open_chat_load_icon);
        chatIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        FrameLayout.LayoutParams chatIconParams = new FrameLayout.LayoutParams(chatIconWidth, chatIconHeight);
        chatIconParams.gravity = Gravity.NO_GRAVITY;
        chatIconParams.topMargin = chatIconTop;
        chatIconParams.leftMargin = chatIconLeft;
        layout.addView(chatIcon, chatIconParams);

        chatLoadingText = new TextView(context);
        chatLoadingText.setTextColor(context.getResources().getColor(R.color.open_playback_colorBlue_text));
        chatLoadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        chatLoadingText.setGravity(Gravity.CENTER);

        FrameLayout.LayoutParams chatLoadTextParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        chatLoadTextParams.topMargin = chatIconTop + chatIconHeight + context.getResources().getDimensionPixelOffset(R.dimen.open_playback_chat_first_margin_top);
        chatLoadTextParams.gravity = Gravity.NO_GRAVITY;
        chatLoadingText.setText(context.getResources().getString(R.string.open_playback_chat_no_msg));
        layout.addView(chatLoadingText, chatLoadTextParams);

        chatTitleText = new TextView(context);
        chatTitleText.setTextColor(0xFFFFFFFF);
        chatTitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F);
        chatTitleText.setGravity(Gravity.CENTER_VERTICAL);
        chatTitleText.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.open_playback_user_name_padding_left), 0,
                context.getResources().getDimensionPixelOffset(R.dimen.open_playback_user_name_padding_left), 0);

        // The title strip is 15.9% of the chat height; the overlay below uses the same value as
        // its top margin so it starts under the strip.
        RelativeLayout.LayoutParams userNameParams = new RelativeLayout.LayoutParams(-1, (int) (chatHeight * 0.159f));
        chatTitleText.setBackgroundResource(R.color.open_playback_colorBlue);
        layout.addView(chatTitleText, userNameParams);
        chatTitleText.setText(context.getResources().getString(R.string.open_playback_chat_title));

        chatOverlay = new RelativeLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.topMargin = (int) (chatHeight * 0.159F);
        layoutParams.gravity = Gravity.NO_GRAVITY;
        layout.addView(chatOverlay, layoutParams);

        // Stays hidden until setChatMode(true) swaps it in for the icon and placeholder text.
        chatOverlay.setVisibility(View.GONE);
    }

    /**
     * Idempotent: a panel already built is kept, so getControlPanel can call this freely.
     */
    private void initControlPanel() {
        if (controlPanel != null) return;

        RelativeLayout controlPanelContainer = (RelativeLayout) rootView.findViewById(R.id.playback_control_container);
        controlPanel = new PlaybackControlView(activity, controlPanelContainer, metrics, statusBarHeight);
        controlPanel.reset();
        controlPanel.setListener(controlListener);

    }

    /**
     * Built once, inside chatOverlay; later calls keep the existing panel.
     */
    private void initTeacherPanel() {
        if (chatPanel != null) return;
        chatPanel = new ChatPanel(context, chatOverlay);
    }

    private void initStudentSpeakText() {
        studentSpeakText = (TextView) rootView.findViewById(R.id.playback_student_speak);
        studentSpeakText.setVisibility(View.GONE);
    }

    /**
     * Nothing is shown without a teacher name. Each call adds another TextView to the chat card,
     * drawn over the card's top strip.
     */
    void showTeacherName() {
        if (TextUtils.isEmpty(teacherName)) return;

        chatNameText = new TextView(context);
        chatNameText.setTextColor(0xFFFFFFFF);
        chatNameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F);
        chatNameText.setGravity(Gravity.CENTER_VERTICAL);
        chatNameText.setPadding(context.getResources().getDimensionPixelOffset(R.dimen.open_playback_user_name_padding_left), 0,
                context.getResources().getDimensionPixelOffset(R.dimen.open_playback_user_name_padding_left), 0);
        chatNameText.setEllipsize(TextUtils.TruncateAt.END);
        chatNameText.setMaxLines(1);

        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(-1, (int) (chatHeight * 0.159f));
        chatNameText.setBackgroundResource(R.color.open_playback_colorBlue);
        chatCard.addView(chatNameText, nameParams);
        chatNameText.setText(teacherName);
    }

    /**
     * Empty names are ignored, so a name already set is kept.
     */
    private void setTeacherName(String name) {
        if (TextUtils.isEmpty(name)) return;
        teacherName = name;
    }

    /**
     * Returns early when the response has no data; otherwise applies the name, avatar and title in
     * turn.
     */
    void applyRepData(OpenPlaybackRep rep) {
        if (rep.getData() == null) return;

        setTeacherName(rep.getData().getTeacherName());
        loadTeacherAvatar((String) rep.getData().getTeacherAvatar());
        setLessonTitle(rep);
    }

    /**
     * An empty URL leaves the default teacher icon; otherwise Glide shows it as a placeholder
     * while the image loads and AvatarTransformation is applied.
     */
    public void loadTeacherAvatar(String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context).load(url).centerCrop().placeholder(R.drawable.m_playback_teacher_icon).crossFade()
                    .bitmapTransform(new BitmapTransformation[]{new AvatarTransformation(context)}).into(teacherIcon);
        }
    }

    /**
     * Reads getData() without its own null check; applyRepData performs that check before calling
     * here.
     */
    public void setLessonTitle(OpenPlaybackRep rep) {
        String lessonTitle = rep.getData().getLessonTitle();
        int isSpecial = rep.getData().getIsSpecial();
        StringBuffer buffer = new StringBuffer();
        // isSpecial equal to 1 selects one fixed prefix; any other value selects the other.
        if (isSpecial == 1) {
            buffer.append("\u7cbe\u54c1\u516c\u5f00\u8bfe\uff1a");
            buffer.append(lessonTitle);
        } else {
            buffer.append("\u516c\u5f00\u8bfe\uff1a");
            buffer.append(lessonTitle);
        }
        // The title is applied only when a panel exists and the lesson title is non-empty; an
        // empty title leaves the panel's title as it was.
        if (controlPanel != null && !TextUtils.isEmpty(lessonTitle)) {
            controlPanel.setTitle(buffer.toString());
        }
    }

    /**
     * The result arrives later in PlaybackRepCallback, which receives this controller.
     */
    private void requestLessonInfo(String lessonId, String classId, String roomId) {
        PlaybackApi.requestPlayback(context, lessonId, classId, roomId, new PlaybackRepCallback(this));
    }

    /**
     * Sends the current retryCount as the seek count.
     */
    public void reportRetryCount() {
        PlaybackSensorTracker.trackSeekCount(retryCount);
    }

    /**
     * true shows the chat overlay and hides the placeholder icon and text; false does the reverse.
     */
    private void setChatMode(boolean hasChat) {
        if (hasChat) {
            chatOverlay.setVisibility(View.VISIBLE);
            chatIcon.setVisibility(View.GONE);
            chatLoadingText.setVisibility(View.GONE);
        } else {
            chatOverlay.setVisibility(View.GONE);
            chatIcon.setVisibility(View.VISIBLE);
            chatLoadingText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Seeking is disabled and loadingShown set even when a resume notice keeps the layout hidden;
     * the 60 s task is posted only when the layout is shown.
     */
    void showLoading() {
        if (controlPanel != null) {
            controlPanel.setSeekEnabled(false);
        }

        loadingShown = true;

        if (timeNoticeShown) return;
        loadingLayout.setVisibility(View.VISIBLE);
        handler.postDelayed(hideLoadingTask, 60000);
    }

    /**
     * Re-enables seeking, hides the layout and cancels the pending 60 s task.
     */
    void hideLoading() {
        if (controlPanel != null) {
            controlPanel.setSeekEnabled(true);
        }
        loadingShown = false;

        loadingLayout.setVisibility(View.GONE);
        handler.removeCallbacks(hideLoadingTask);
    }

    /**
     * Example: 125000 ms gives 125 s, so mm 2 and ss 5, shown as "02:05". Minutes are not wrapped
     * into hours, so 3725000 ms shows "62:05". Zero or negative times show nothing.
     */
    private void showLastTimeNotice(long time) {
        if (time <= 0) return;

        long second = time / 1000;
        long ss = second % 60;
        long mm = second / 60;

        StringBuilder format = new StringBuilder();
        Formatter formatter = new Formatter(format, Locale.getDefault());
        String min = formatter.format("%02d:%02d", mm, ss).toString();

        timeNoticeShown = true;
        loadingText.setText(String.format(context.getResources().getString(R.string.open_playback_last_time_notice), min));
        loadingText.setVisibility(View.VISIBLE);
        // After 1000 ms LastTimeNoticeTask runs with the formatted time.
        loadingText.postDelayed(new LastTimeNoticeTask(this, min), 1000);
    }

    /**
     * Registers at most once; NetworkChangeListener receives each connectivity broadcast.
     */
    public void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = new NetworkInfoReceiver(context, new NetworkChangeListener(this) );
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkReceiver, intentFilter);
        }
    }

    /**
     * Does nothing when no receiver was registered.
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver == null) return;
        context.unregisterReceiver(networkReceiver);
    }

    /**
     * Without a TelephonyManager no call-state listening happens; unregisterPhoneStateListener
     * then also returns early.
     */
    private void registerPhoneStateListener() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null)return;
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    private void unregisterPhoneStateListener() {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null)return;
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Level 1, so only another open exit-level dialog blocks it. The three listeners share one
     * Flag so that only the first click or dismiss takes effect.
     */
    void showErrorDialog(String message) {
        if (destroyed) return;

        if (isDialogShown(1)) return;
        exitDialogShown = true;

        Flag flag = new Flag();

        ConfirmClickPost retryListener = new ConfirmClickPost(this, flag);
        ConfirmClickShow exitListener = new ConfirmClickShow(this, flag);
        ConfirmDismissHandler dismissListener = new ConfirmDismissHandler(this, flag);

        DialogUtils.createAndShowChooseDialog(activity, message, context.getResources().getString(R.string.open_playback_retry), retryListener,
                context.getResources().getString(R.string.open_playback_exit), exitListener, dismissListener);

    }

    /**
     * Level 5, so any other open dialog from this controller blocks it.
     */
    void showMobileNetDialog() {
        if (destroyed) return;

        if (isDialogShown(5)) return;
        mobileDialogShown = true;

        Flag flag = new Flag();

        RetryDialogClickListener continueListener = new RetryDialogClickListener(this, flag);
        ExitDialogListener cancelListener = new ExitDialogListener(this, flag);
        DialogDismissListener dismissListener = new DialogDismissListener(this, flag);

        DialogUtils.createAndShowChooseDialog(activity, context.getResources().getString(R.string.open_playback_using_mobile_net),
                context.getResources().getString(R.string.open_playback_continue), continueListener,
                context.getResources().getString(R.string.open_playback_cancel), cancelListener, dismissListener);
    }

    /**
     * Level 2: blocked by an open exit or retry dialog.
     */
    void showRetryDialog() {
        if (destroyed) return;

        if (isDialogShown(2)) return;
        retryDialogShown = true;

        Flag flag = new Flag();

        CancelClickPost retryListener = new CancelClickPost(this, flag);
        CancelClickShow cancelListener = new CancelClickShow(this, flag);
        CancelDismissHandler dismissListener = new CancelDismissHandler(this, flag);

        DialogUtils.createAndShowChooseDialog(activity, context.getResources().getString(R.string.open_playback_net_error),
                context.getResources().getString(R.string.open_playback_retry), retryListener,
                context.getResources().getString(R.string.open_playback_cancel), cancelListener, dismissListener);
    }

    /**
     * Level 3: blocked by an open exit, retry or network-error dialog.
     */
    private void showNetErrorRetryDialog() {
        if (destroyed) return;

        if (isDialogShown(3)) return;
        netErrorDialogShown = true;

        Flag flag = new Flag();

        ReplayClickPost retryListener = new ReplayClickPost(this, flag);
        ReplayClickShow cancelListener = new ReplayClickShow(this, flag);
        ReplayDismissHandler dismissListener = new ReplayDismissHandler(this, flag);

        DialogUtils.createAndShowChooseDialog(activity, context.getResources().getString(R.string.open_playback_net_error),
                context.getResources().getString(R.string.open_playback_retry), retryListener,
                context.getResources().getString(R.string.open_playback_cancel), cancelListener, dismissListener);
    }

    /**
     * Checks no dialog flag, so it opens even while other dialogs are up; DismissShowHandler
     * handles its dismissal.
     */
    void showRequestError(String message) {
        DismissShowHandler dismissListener = new DismissShowHandler(this);
        DialogUtils.createAndShowPromptDialog(activity, message, context.getResources().getString(R.string.open_playback_request_error), dismissListener);
    }

    // Shared by the listeners of one dialog so that only the first callback takes effect.
    static class Flag{
        /**
         * Starts false for each new dialog; the dialog's listeners share this one value.
         */
        public boolean handled=false;

        public Flag(){

        }
    }

}
