/*
 * Returns the default HttpsURLConnection verifier's decision for each host and session, adding no
 * rule of its own; the geetest reference is not read.
 */
package app.captcha.core;

import com.geetest.gt3unbindsdk.Bind.GT3Geetest;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostsVerifierE implements HostnameVerifier {

	public final GT3Geetest geetest;

	public TrustAllHostsVerifierE(GT3Geetest geetest) {
		this.geetest = geetest;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
