package cn.com.cyvonex.engine.pay;

/**
 * The pay part's settings: which server environment it talks to.
 */
public class PayConfig {
    public enum Env {STAGE, PRE, ONLINE}

    private final Env env;

    public PayConfig(Env env) {
        this.env = env;
    }

    /** The page the pay cookie is set for; none is set, so it goes to the pay host of the env. */
    public String getCookieUrl() {
        return null;
    }

    public Env getEnv() {
        return env;
    }
}
