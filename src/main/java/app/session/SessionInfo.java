package app.session;

/**
 * 会话信息
 *
 */
public class SessionInfo {

    /**
     * Both values start as empty strings, not null. The setters store whatever they are given,
     * null included.
     */
    public String primaryValue ="";
    public String secondaryValue ="";

    /**
     * @see SessionInfo#getInstance()
     */
    public SessionInfo(SessionConstructorMarker marker) {
        // The marker argument is ignored, and SingletonHolder passes null here.
        this();
    }

    /**
     * A new instance will be returned on each invocation.
     */
    public SessionInfo() {
    }



    /**
     * The holder is initialised on the first getInstance call, and JVM class initialisation makes
     * that thread-safe. The public constructors can still create separate instances.
     */
    private static class SingletonHolder {
        /** Instance to be used throughout the library - 很像单例**/
        public static SessionInfo instance = new SessionInfo(null);

        public SingletonHolder() {
        }

        public static SessionInfo getInstance() {
            return instance;
        }
    }



    /**
     * 返回单例
     *
     * @return SessionInfo的实例
     */
    public static SessionInfo getInstance() {
        // Returns the shared instance. Its fields and setters are not synchronized.
        return SingletonHolder.getInstance();
    }

    public String getSecondaryValue() {
        return secondaryValue;
    }

    public String getPrimaryValue() {
        return primaryValue;
    }

    public void setSecondaryValue(String secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    public void setPrimaryValue(String primaryValue) {
        this.primaryValue = primaryValue;
    }
}
