/* Stand-in for the Geetest GT3 SDK's HTTP helper (a captcha service, not served here). The SDK asks the
   app's api1 URL for the init data and posts the answer to its api2 URL through it; the app gives neither
   (it takes the init data from its server's 410 answer and sends the answer with its retry), so only the
   callback type its result listeners implement is here. */
package com.geetest.gt3unbindsdk.Bind;

public class GT3Geetest {
    /** Told a failed request's message and error code. */
    public interface ResultListener {
        void onResult(String message, String code);
    }
}
