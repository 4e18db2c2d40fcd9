/*
 * Checks host names by delegating to HttpsURLConnection's current default verifier, so it accepts
 * exactly what that verifier accepts; geetest is held but not consulted.
 */
package app.captcha.core;

import com.geetest.gt3unbindsdk.Bind.GT3Geetest;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostsVerifier implements HostnameVerifier {
	public final GT3Geetest geetest;

	public TrustAllHostsVerifier(GT3Geetest geetest) {
		this.geetest = geetest;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
