/*
 * Video view that takes raw planar YUV frames from a YuvVideoPlayer and draws them with an OpenGL
 * ES 2 renderer. The player calls pushVideoData for each frame, and the view splits the frame into
 * Y, U and V planes and hands them to the renderer. Each frame also reschedules a delayed task,
 * which runs once frames have stopped for VIDEO_OUT_TIME. Visibility changes are reported through
 * an optional VisibleStateListener.
 */
package com.cyvonex.sdk.yuvplayer.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import com.cyvonex.sdk.yuvplayer.interfaces.IPlay;
import com.cyvonex.sdk.yuvplayer.interfaces.PushVideoListener;
import com.cyvonex.sdk.yuvplayer.opengl.GLFrameSurface;

import media.player2.YuvVideoPlayer;
import app.media.yuvplayer.core.gl.IRendererImp;
import video.gl.GlVideoGoneTask;

@Keep
public class GlVideoView extends GLFrameSurface implements PushVideoListener {


    /**
     * Milliseconds, as passed to postDelayed: three seconds without a frame lets the delayed task
     * run.
     */
    public static final int VIDEO_OUT_TIME = 3000;
    public IRendererImp renderer;
    public YuvVideoPlayer playerReceiver;
    /**
     * Set on the first frame so that the view is made visible once rather than on every frame.
     */
    public boolean isOnline;

    public GlVideoView(Context context) {
        this(context, null);
    }

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        playerReceiver = new YuvVideoPlayer();
        playerReceiver.setVideoListener(this);
        renderer = new IRendererImp(this);
        // GLSurfaceView requires the client version to be set before setRenderer.
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }


    public IPlay getIPlayT() {
        return playerReceiver;
    }

    @Override
    public void offLine() {

    }

    @Override
    public void onLine() {

    }

    /**
     * @param imageData 临时数组用于存储原始数据
     * @param subImage  接收子数组变量
     * @param startPos  起始下标
     * @param length    想要截取的子数据长度
     * @return 是否成功
     */
    private boolean safelyArrayCopy(byte[] imageData, int startPos, byte[] subImage, int resetIndex, int length) {
        // Rejects negative arguments and any range that would run past either array, so a short
        // frame returns false instead of throwing.
        if (startPos < 0 || resetIndex < 0 || length < 0 || startPos + length > imageData.length || resetIndex + length > subImage.length) {
            return false;
        }
        // 参数1： 原始数组
        //参数2： 数据移动的起始下标
        //参数3： 新的数组
        //参数4： 新数组填入的起始下标
        //参数5： 填入多少数据到新的数组
        System.arraycopy(imageData, startPos, subImage, resetIndex, length);
        return true;
    }

    /**
     * A single instance is kept so that removeCallbacks can cancel the pending run before each
     * reschedule.
     */
    public Runnable runnable = new GlVideoGoneTask(this);

    @Override
    public void pushVideoData(byte[] data, int width, int height) {
        if (!isOnline) {
            videoVisibile();
            isOnline = true;
        }
        // Cancelling and then reposting on each frame means the task runs only 3000 ms after the
        // last frame arrives.
        removeCallbacks(runnable);
        postDelayed(runnable, VIDEO_OUT_TIME);

        byte[] yuv422;
        // Plane sizes assume a full-size Y plane followed by two quarter-size chroma planes; e.g.
        // 640x480 gives 307200, 76800 and 76800 bytes, so data needs at least 460800 bytes.
        // Integer division truncates when width times height is not a multiple of 4.
        byte[] y = new byte[width * height];
        byte[] u = new byte[width * height / 4];
        byte[] v = new byte[width * height / 4];
        boolean flag = true;

        yuv422 = data;
        flag = flag && safelyArrayCopy(yuv422, 0, y, 0, y.length);
        // A short frame stops here before the renderer sees partial planes, although the timeout
        // has already been refreshed above.
        if (!flag) return;
        flag = flag && safelyArrayCopy(yuv422, y.length, u, 0, u.length);
        if (!flag) return;
        flag = flag && safelyArrayCopy(yuv422, y.length + u.length, v, 0, v.length);
        if (!flag) return;

        renderer.setVideoSize(width, height);
        renderer.updateFrame(y, u, v);
    }

    public final void videoGone() {
        setVisibility(INVISIBLE);
        if (visibleStateListener != null)
            visibleStateListener.onINVisible();
    }

    private void videoVisibile() {
        setVisibility(VISIBLE);
        if(visibleStateListener!=null)
        visibleStateListener.onVisible();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any pending delayed task so that it does not run after the view leaves the window.
        removeCallbacks(runnable);
    }
    public VisibleStateListener visibleStateListener;
    public interface VisibleStateListener{
        void onVisible();
        void onINVisible();
    }

    public void setVisibleStateListener(VisibleStateListener visibleStateListener) {
        this.visibleStateListener = visibleStateListener;
    }


}
