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

    public Env getEnv() {
        return env;
    }
}
