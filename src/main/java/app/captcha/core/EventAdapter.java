/*
 * Base callback set for captcha events; every method is a no-op or returns a default, so
 * subclasses override only what they need.
 */
package app.captcha.core;

import java.util.Map;

import org.json.JSONObject;

public abstract class EventAdapter {

	/**
	 * The false default makes ResultListener route a passed check to onFailed and a JsonTask
	 * instead of onResult.
	 */
	public boolean isReady() {
		return false;
	}

	public void onStatusCode(int statusCode) {
	}

	public void onMessage(String message) {
	}

	public void onJson(JSONObject json) {
	}

	public void onResult(boolean result, String message) {
	}

	public void onStart() {
	}

	public void onWarning(String message) {
	}

	public void onFailed(String error) {

	}

	public void onJsonWarning(JSONObject json) {
	}

	public Map<String, String> getHeaders() {
		return null;
	}

	public Map<String, String> getExtraParams() {
		return null;
	}
}
