/*
 * Base for models passed between a waiting sender and a channel callback. Each one starts with its
 * only semaphore permit already taken, so the first acquire blocks until a callback calls release.
 */
package cn.com.cyvonex.libs.rookieconfig.core.http;

import java.io.Serializable;
import java.util.concurrent.Semaphore;

public abstract class BaseCoreModel implements Serializable {

    /**
     * Both fields are transient, so Gson's default settings leave them out of toJsonString and
     * Java serialization skips them.
     */
    public transient Semaphore mSemaphore;
    public transient Exception exception;

    public BaseCoreModel() {
        mSemaphore = new Semaphore(1);
        try {
            mSemaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // On interrupt the permit is still taken, uninterruptibly, and the interrupt flag is
            // restored for the caller.
            mSemaphore.acquireUninterruptibly();
            Thread.currentThread().interrupt();
        }
    }

    public Exception getException() {
        return exception;
    }

    public Semaphore getSemaphore() {
        return mSemaphore;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public String toJsonString() {
        return HttpEngine.getInstance().getGson().toJson(this);
    }

    /**
     * 确保对象的完整性
     */
    public abstract void ensureSafe();
}
