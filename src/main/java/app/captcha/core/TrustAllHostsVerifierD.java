/*
 * Delegates verify to the default HttpsURLConnection host name verifier, so its result follows any
 * default set process-wide; the geetest field is only stored.
 */
package app.captcha.core;

import com.geetest.gt3unbindsdk.Bind.GT3Geetest;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostsVerifierD implements HostnameVerifier {

	public final GT3Geetest geetest;

	public TrustAllHostsVerifierD(GT3Geetest geetest) {
		this.geetest = geetest;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
