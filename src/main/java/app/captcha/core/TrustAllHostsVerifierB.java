/*
 * Same check as TrustAllHostsVerifier: verify returns whatever HttpsURLConnection's default host
 * name verifier decides for this host and session.
 */
package app.captcha.core;

import com.geetest.gt3unbindsdk.Bind.GT3Geetest;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostsVerifierB implements HostnameVerifier {

	public final GT3Geetest geetest;

	public TrustAllHostsVerifierB(GT3Geetest geetest) {
		this.geetest = geetest;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
