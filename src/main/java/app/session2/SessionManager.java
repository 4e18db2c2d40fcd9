/*
 * Keeps a single lazily created SessionManager that holds a token string in memory. The Context
 * argument to getInstance is not used.
 */
package app.session2;

import android.content.Context;

public class SessionManager {

    public static volatile SessionManager instance;

    public String token;


    public static SessionManager getInstance(Context context) {

        if (instance == null) {

            synchronized (SessionManager.class) {

                if (instance == null) {

                    // Double-checked locking on the volatile instance means concurrent first calls
                    // create only one object.
                    instance = new SessionManager();

                }

            }

        }

        return instance;

    }

    public String getToken() {

        return this.token;

    }

    public void setToken(String token) {

        this.token = token;

    }

}
