/*
 * Holds the settings and state of one captcha run as plain public fields with matching accessors;
 * nothing is validated, copied or defaulted, so unset strings and cookie managers read as null and
 * unset flags as false or 0.
 */
package app.captcha.core;

import java.net.CookieManager;

public class CaptchaSettings {
	public String apiDomain;
	public String timeout;
	public String captchaKey;
	public String nonce;
	public String tokenUrl;
	public String resultUrl;
	/**
	 * redirectUrl has a setter but no getter, so it can only be read through the public field.
	 */
	public String redirectUrl;
	public String message;
	public String challenge;
	public boolean debugMode;
	public boolean visible;
	public int statusCode;

	/**
	 * The two cookie managers have no setters; callers assign these public fields directly, and
	 * the getters return null until they do.
	 */
	public CookieManager cookieJar;
	public CookieManager sessionCookies;

	public CookieManager getCookieJar() {
		return cookieJar;
	}

	public CookieManager getSessionCookies() {
		return sessionCookies;
	}

	public String getMessage() {
		return message;
	}

	public boolean isVisible() {
		return visible;
	}

	public String getTimeout() {
		return timeout;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public String getChallenge() {
		return challenge;
	}

	public String getNonce() {
		return nonce;
	}

	public String getApiDomain() {
		return apiDomain;
	}

	public String getCaptchaKey() {
		return captchaKey;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getTokenUrl() {
		return tokenUrl;
	}

	public String getResultUrl() {
		return resultUrl;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setTimeout(String timeout) {
		this.timeout = timeout;
	}

	public void setCaptchaKey(String captchaKey) {
		this.captchaKey = captchaKey;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public void setApiDomain(String apiDomain) {
		this.apiDomain = apiDomain;
	}

	public void setTokenUrl(String tokenUrl) {
		this.tokenUrl = tokenUrl;
	}

	public void setResultUrl(String resultUrl) {
		this.resultUrl = resultUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

}
