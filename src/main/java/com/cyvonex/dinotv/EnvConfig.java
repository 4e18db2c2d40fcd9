package com.cyvonex.dinotv;

/**
 * The server environment the app talks to.
 */
public class EnvConfig {
    public enum Env {STAGE, PRE, ONLINE}

    /** STAGE keeps the account and app hosts on plain http. */
    public static Env ENV = Env.STAGE;
}
