/*
 * Chooses, per request, between the native HTTP channel and the long chain by splitting each group
 * of GROUP_MAX requests with a Dispatcher and adjusting the split from measured times.
 * shouldUseHttp draws a channel and registers the request hash in the newest Recorder.
 * calculateTime posts elapsed times to a private HandlerThread, where the Recorder holding that
 * hash averages them per channel. After GROUP_MAX results a Recorder either freezes selection on
 * one channel for THAW_TIME or queues a rebalanced Dispatcher for the next group. setChainStrategy
 * must run before shouldUseHttp, because it creates the first Dispatcher and Recorder.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.SparseIntArray;

import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SmartSelector {

    public final static String TAG = "SmartSelector";
    public static final SmartSelector INSTANCE = new SmartSelector();

    /**
     * Replaced in setChainStrategy by the strategy's minutes times 60000, so 5 minutes gives
     * 300000 ms.
     */
    public static long THAW_TIME = 300000L;//毫秒，默认解冻时间是5分钟
    /**
     * Also overwritten by setChainStrategy; Recorder capacity and every Dispatcher split scale
     * with it.
     */
    public static int GROUP_MAX = 10; // 每组判断10个请求

    public ChainStrategy mStrategy;
    public Handler mHandler;

    //状态信息
    public volatile int mSendRequestIndex; //组内请求的序号
    /**
     * Selection stays frozen while the wall clock is below this; at zero it is never frozen.
     */
    public volatile long mThawTime; //解冻的时间
    public volatile boolean mFreezeIsLongChain; //冻结的时候的状态
    /**
     * Dispatchers form a singly linked list: next is filled by updateCurrentDispatcher and taken
     * at the next group boundary.
     */
    public Dispatcher mCurrentDispatcher;//调度最合适的头结点

    /**
     * Requests register in the last Recorder and results go to the first one holding their hash,
     * so older recorders can finish while a newer one collects.
     */
    public CopyOnWriteArrayList<Recorder> mRecorders = new CopyOnWriteArrayList<>();

    public static SmartSelector getInstance() {
        return INSTANCE;
    }

    public SmartSelector() {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        // calculateTime posts to this single thread, so Recorder updates run one at a time and off
        // the request threads.
        mHandler = new Handler(handlerThread.getLooper());
    }

    /**
     * Reports a new split to the chain monitor, with nowChain taken from the frozen channel only
     * while a freeze is active and NONE otherwise.
     */
    private void monitor(int http, int emas) {

        String nowChain = "NONE";
        if (System.currentTimeMillis() < mThawTime) {
            nowChain = mFreezeIsLongChain ? "EMAS" : "HTTP";
        }

        String nextChain = "NONE";
        if (HttpEngine.getInstance().onlyEnableLongChain()) {
            nextChain = "HTTP";
        }

        if (HttpEngine.getInstance().onlyEnableHttp()) {
            nextChain = "EMAS";
        }

        HttpEngine.getInstance().getChainMonitor().onAdjustStrategy(
                emas, http, nowChain, nextChain);
    }

    /**
     * The time is clamped to the engine timeout, so with a 10000 ms timeout a 25000 ms result
     * counts as 10000. Results that arrive during a freeze, or for a hash no recorder holds, are
     * dropped.
     */
    public void calculateTime(final int hashCode, final boolean http, final long time) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                long newTime = time;

                if (System.currentTimeMillis() < mThawTime) {
                    return; //冻结状态不去采集计算
                }

                if (newTime > HttpEngine.getInstance().getTimeOutMillis()) { //超过超时时间
                    newTime = HttpEngine.getInstance().getTimeOutMillis();
                }

                Iterator<Recorder> it = mRecorders.iterator();
                Recorder r;
                while (it.hasNext()) { //按理说一直能够找到，不可能走到last的情况
                    r = it.next();
                    if (r.containsKey(hashCode)) {
                        r.adjustTime(http, newTime);
                        break;//找到直接跳出
                    }
                }
            }
        });
    }


    public void setChainStrategy(ChainStrategy strategy) {
        mStrategy = strategy;
        // Example with 10 per group and long-chain scale 0.3: longChainCnt is 3 and httpCnt is 7,
        // which Dispatcher then weighs against its minimum share.
        GROUP_MAX = mStrategy.getGroupCount();
        THAW_TIME = mStrategy.getThawTimeMinute() * 60 * 1000;
        int longChainCnt = Math.round(GROUP_MAX * mStrategy.getLongChainScale());
        if (longChainCnt < 0) {
            longChainCnt = 1;
        }
        int httpCnt = GROUP_MAX - longChainCnt;
        mCurrentDispatcher = new Dispatcher(httpCnt, longChainCnt);
        mRecorders.add(new Recorder(mCallback));
    }

    /**
     * Returns true for native HTTP. While frozen it returns mFreezeIsLongChain, so a freeze caused
     * by a slow long chain routes every request natively. Synchronized so the group counter,
     * dispatcher switch and recorder registration stay together.
     */
    public synchronized boolean shouldUseHttp(int hashCode) {

        if (System.currentTimeMillis() < mThawTime) { //冻结情况下返回类型
            return mFreezeIsLongChain;
        }

        //重新分配
        if (mSendRequestIndex == GROUP_MAX) {
            // After GROUP_MAX draws, a new group starts on the next dispatcher.
            refreshDispatcher();
            mSendRequestIndex = 0;
        }
        //首先标记虚拟身份
        mSendRequestIndex++;
        // The hash is then put into the newest Recorder, whose results decide a later split.
        boolean shouldUse = mCurrentDispatcher.shouldUseHttp();

        //放入记录，确保在缓存期间会收到结果
        mRecorders.get(mRecorders.size() - 1).putKey(hashCode);

        return shouldUse;
    }

    /**
     * Takes the dispatcher queued by updateCurrentDispatcher, whose recorder was added at that
     * point; with none queued, it adds a recorder and repeats the current split for another group.
     */
    private synchronized void refreshDispatcher() {
        if (mCurrentDispatcher.next != null) { //依次往后挪，确保每一个recorder 都能收到回调
            mCurrentDispatcher = mCurrentDispatcher.next;
        } else { //走到最后了，跟用最后一个记录进行分配，并生成下一个分配节点
            final Recorder r = new Recorder(mCallback);
            mRecorders.add(r);
            mCurrentDispatcher = new Dispatcher(mCurrentDispatcher.http, mCurrentDispatcher.longChain);
        }
    }

    /**
     * Adds the recorder that will measure the queued dispatcher's group, and links that dispatcher
     * after the current one without switching to it.
     */
    private synchronized void updateCurrentDispatcher(long http, long longChain) {
        mRecorders.add(new Recorder(mCallback));
        mCurrentDispatcher.next = new Dispatcher((int) http, (int) longChain);
    }

    private interface UpdateCallback {
        void onNeedUpdate(Recorder recorder, long http, long longChain);

        void onFreeze(Recorder recorder, boolean isLongChain);

        void printTime(long http, long longChain);
    }

    /**
     * Invoked on the HandlerThread from Recorder.adjustTime.
     */
    public UpdateCallback mCallback = new UpdateCallback() {
        @Override
        public synchronized void onNeedUpdate(Recorder recorder, long http, long longChain) {
            mRecorders.remove(recorder);
            updateCurrentDispatcher(longChain, http);
        }

        @Override
        public void printTime(long http, long longChain) {
            HttpEngine.getInstance().getChainMonitor().onGetTime(http, longChain);
        }

        @Override
        public synchronized void onFreeze(Recorder recorder, boolean isLongChain) {
            // Locks the selector so shouldUseHttp cannot draw while the state is being reset.
            synchronized (SmartSelector.this) {
            mRecorders.clear();
            mFreezeIsLongChain = isLongChain;
            // Clearing all recorders means results for requests still in flight find no recorder
            // and are ignored.
            mThawTime = System.currentTimeMillis() + THAW_TIME;

            // After thawing, the frozen channel keeps scale requests per group, so an unthaw scale
            // of 0.2 with 10 per group gives it 2.
            int scale = Math.round(mStrategy.getUnThawScale() * GROUP_MAX);
            if (scale < 0) {
                scale = 1;
            }
            int longChainCnt, httpCnt;

            if (isLongChain) {
                longChainCnt = scale;
                httpCnt = GROUP_MAX - scale;
            } else {
                httpCnt = scale;
                longChainCnt = GROUP_MAX - scale;
            }

            Log.d(TAG, "selector>>> 重新调整 " + longChainCnt);

            updateCurrentDispatcher(httpCnt, longChainCnt);
            // Unlike a normal update, the new split takes effect at once and the group counter
            // restarts.
            mCurrentDispatcher = mCurrentDispatcher.next;

            mSendRequestIndex = 0;
            }
        }
    };


    //分配回调信息
    public class Recorder {

        public UpdateCallback mCallback;

        /**
         * Compared with GROUP_MAX using ==, so the evaluation below runs once per recorder.
         */
        public int mReceiveCount;

        public long mHttpAverageTime;
        public long mLongChainAverageTime;

        /**
         * Holds the request hashes assigned to this recorder's group, with each key stored as its
         * own value.
         */
        public SparseIntArray intArray = new SparseIntArray(GROUP_MAX);

        public Recorder(UpdateCallback callback) {
            mCallback = callback;
        }

        /**
         * Each channel keeps a running half-and-half blend: whenever the stored average is 0, as
         * before its first result, the new time is taken as is, and otherwise the two are
         * averaged, so 200 then 100 gives 150.
         */
        public void adjustTime(boolean isHttp, long time) {

            mReceiveCount++;

            if (isHttp) {
                long count = mHttpAverageTime + time;
                if (count != time) {
                    float count2 = count / 2.0f;
                    count = Math.round(count2);
                }

                mHttpAverageTime = count;
            } else {
                long count = mLongChainAverageTime + time;
                if (count != time) {
                    float count2 = count / 2.0f;
                    count = Math.round(count2);
                }
                mLongChainAverageTime = count;
            }

            if (mReceiveCount == GROUP_MAX) { //所有的请求受到响应后，开始评估更新分配策略

                Log.d(TAG, "http time: long_chain time = " + mHttpAverageTime + ":" +
                        mLongChainAverageTime + ";thread" + Thread.currentThread().getId());

                // Example: a 10000 ms timeout and an error scale of 0.8 give an 8000 ms limit; the
                // long chain is checked first, so if both averages exceed it, the long chain is
                // the one frozen out.
                final long errorLimit = (int) (HttpEngine.getInstance().getTimeOutMillis() * mStrategy.getErrorLimitScale());
                mCallback.printTime(mHttpAverageTime, mLongChainAverageTime);
                if (mLongChainAverageTime > errorLimit) { //长连接超时了
                    mCallback.onFreeze(Recorder.this, true);
                    Log.d(TAG, "selector>>> freeze: longChain " + Thread.currentThread().getId());
                } else if (mHttpAverageTime > errorLimit) { // 原生超时了
                    mCallback.onFreeze(Recorder.this, false);
                    Log.d(TAG, "selector>>> freeze: http " + Thread.currentThread().getId());
                } else { //正常情况动态调整
                    mCallback.onNeedUpdate(Recorder.this, mHttpAverageTime, mLongChainAverageTime);
                }
            }
        }

        public boolean containsKey(int code) {
            return intArray.indexOfKey(code) >= 0;
        }

        public void putKey(int code) {
            intArray.put(code, code);
        }
    }

    //动态分配核心
    public class Dispatcher {
        public Random mRandom = new Random();
        public int http;
        public int longChain; // 分配个数

        public int mUsedHttp;
        public int mUsedLongChain; //使用过的个数

        public Dispatcher next;

        /**
         * The HTTP share is the larger of a minimum, GROUP_MAX times the chain min scale, and the
         * requested proportion, each clamped to 1..GROUP_MAX-1. Example with 10 per group, min
         * scale 0.2 and counts 3:7: range is 2 and cntRatio is 3, so http is 3 and longChain is 7.
         */
        public Dispatcher(int httpCount, int longChainCount) {

            int range = Math.round(GROUP_MAX * mStrategy.getChainMinScale());
            if (range >= GROUP_MAX) {
                range = GROUP_MAX - 1;
            } else if (range == 0) {
                range = 1;
            }

            int cntRatio = Math.round(((float) httpCount / (httpCount + longChainCount) * GROUP_MAX));
            if (cntRatio >= GROUP_MAX) {
                cntRatio = GROUP_MAX - 1;
            } else if (cntRatio == 0) {
                cntRatio = 1;
            }
            if (cntRatio >= range) {
                range = cntRatio;
            }

            http = range;
            longChain = GROUP_MAX - range;

            System.err.println(toString());

            monitor(http, longChain);
        }

        /**
         * While HTTP slots remain, a random draw picks HTTP with probability http/GROUP_MAX. Once
         * the long-chain slots are used up, HTTP is chosen regardless, so a group never exceeds
         * longChain long-chain picks.
         */
        public boolean shouldUseHttp() {
            if (mUsedHttp < http) {
                if (mRandom.nextInt(GROUP_MAX) < http) {
                    mUsedHttp++;
                    return true;
                }
            }
            if (mUsedLongChain >= longChain) {
                mUsedHttp++;
                return true;
            }
            mUsedLongChain++;
            return false;
        }


        @Override
        public String toString() {
            return String.format(Locale.CHINA, "selector>>> http count : long_chain count = %d:%d" +
                    " , thread id : %d", http, longChain, Thread.currentThread().getId());
        }
    }
}
