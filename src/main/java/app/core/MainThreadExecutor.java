package app.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executor;

public class MainThreadExecutor implements Executor {
    public static MainThreadExecutor sharedInstance;
    public final Handler handler;
    public final Scheduler scheduler;

    public MainThreadExecutor() {
        // The handler binds to the looper of the main thread, whichever thread constructs it.
        this.handler = new Handler(Looper.getMainLooper());
        this.scheduler = Schedulers.from(this);
    }

    /**
     * The shared scheduler posts to the main thread. Later callers reuse it.
     */
    public static synchronized Scheduler getScheduler() {
        if (sharedInstance == null) {
            sharedInstance = new MainThreadExecutor();
        }
        return sharedInstance.scheduler;
    }

    @Override
    public void execute(@NonNull Runnable command) {
        this.handler.post(command);
    }
}
