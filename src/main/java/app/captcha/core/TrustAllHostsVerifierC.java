/*
 * Host name check that hands each hostname and session to HttpsURLConnection's default verifier
 * and returns its answer unchanged; geetest plays no part.
 */
package app.captcha.core;

import com.geetest.gt3unbindsdk.Bind.GT3Geetest;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class TrustAllHostsVerifierC implements HostnameVerifier {

	public final GT3Geetest geetest;

	public TrustAllHostsVerifierC(GT3Geetest geetest) {
		this.geetest = geetest;
	}

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
