/*
 * Sends HTTP requests off the main thread and hands their responses to a callback, and also offers
 * small helpers for HMAC-SHA256 hex signing, installed-package checks and random integers. A
 * caller gets the process-wide client through getInstance or initInstance, whose lazy holder
 * creates it once. post packs url, body, headers and callback into HttpRequestParams and starts a
 * RequestTask. The task runs sendRequest on a worker thread, which opens the connection, writes a
 * JSON body for POST, reads the reply from the input or error stream and returns an HttpResponse,
 * or null on failure. onPostExecute then logs the result and invokes its callback on the main
 * thread.
 */
package com.pingplusplus.android

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.AsyncTask
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.nio.charset.Charset
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Random
import java.util.Scanner
import javax.crypto.Mac
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.HttpsURLConnection
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import org.json.JSONArray
import org.json.JSONObject

/**
 * - HttpClient client = HttpClient.getInstance();
 * - client.post(url, body, headers, callback);
 */
class HttpClient(context: Context?) {
    /**
     * Runs init only for a non-null context. initInstance reads the singleton before it assigns
     * appContext, so the holder builds the client with a null context, and for the singleton init
     * is reached through initInstance instead.
     */
    init {
        if (context != null) {
            init(context)
        }
    }

    fun init(context: Context?) {
        // Do initialize when necessary
    }

    fun getNullChannel(): String {
        return "00_NULL"
    }

    /**
     * @param url target url
     * @param body body to be post to url
     * @param headers http request headers
     * @param callback response callback
     */
    @JvmOverloads
    fun post(url: String?, body: Any?, headers: Map<String, String>?, callback: ResponseCallback? = null) {
        // Wraps the arguments with the fixed method "POST" and hands them to a new AsyncTask, so
        // the call returns at once and any response reaches the callback later on the main thread.
        // @JvmOverloads gives Java callers a three-argument form with a null callback.
        val postParams = HttpRequestParams(url, body, "POST", headers, callback)
        RequestTask().execute(postParams)
    }

    /**
     * As an inner class it can only be created through an HttpClient object; sendRequest reads all
     * five values and copies callback into the HttpResponse it builds.
     */
    inner class HttpRequestParams(
        val url: String?,
        val body: Any?,
        val method: String,
        val headers: Map<String, String>?,
        val callback: ResponseCallback?
    )

    companion object {
        /**
         * Set by the first initInstance call to the application context, so the process-wide
         * client does not hold an Activity.
         */
        private var appContext: Context? = null

        /**
         * The nested object is initialised on first access to client, and JVM class initialisation
         * makes that a single instance without explicit locking.
         */
        private object SingletonHolder {
            val client: HttpClient = HttpClient(appContext)
        }

        @JvmStatic
        fun getInstance(): HttpClient {
            return SingletonHolder.client
        }

        /**
         * Only the first call stores the application context and calls init; later calls just
         * return the same instance.
         */
        @JvmStatic
        fun initInstance(context: Context): HttpClient {
            val instance = SingletonHolder.client
            if (appContext == null) {
                appContext = context.applicationContext
                instance.init(appContext)
            }
            return instance
        }

        @JvmStatic
        @Throws(InvalidKeyException::class)
        fun signHmacSha256(inStr: String): String? {
            // Stays null, so the method returns null after logging, when the algorithm is
            // unavailable; InvalidKeyException from mac.init propagates to the caller.
            var signedStr: String? = null
            try {
                val strKey = "YOUR_HMAC_SECRET_KEY"
                val key: SecretKey = SecretKeySpec(strKey.toByteArray(Charsets.UTF_8), "HmacSHA256")
                val mac = Mac.getInstance("HmacSHA256")
                mac.init(key)
                val bytes = mac.doFinal(inStr.toByteArray(Charsets.UTF_8))
                val hash = StringBuilder()
                // Each byte becomes two lowercase hex digits. Masking with 0xFF turns byte -1 into
                // 255, giving "ff", and byte 10 gives "a", padded to "0a". A 32-byte HMAC-SHA256
                // result therefore yields a 64-character string.
                for (aByte in bytes) {
                    val hex = Integer.toHexString(0xFF and aByte.toInt())
                    if (hex.length == 1) {
                        hash.append('0')
                    }
                    hash.append(hex)
                }
                signedStr = hash.toString()
            } catch (e: NoSuchAlgorithmException) {
                PingppLog.logException(e)
            } catch (e: UnsupportedEncodingException) {
                PingppLog.logException(e)
            }

            return signedStr
        }

        /**
         * getPackageInfo throws NameNotFoundException for an absent package, which is logged and
         * turns into false.
         */
        fun isPackageInstalled(context: Context, packageName: String): Boolean {
            var packageInfo: PackageInfo? = null
            try {
                packageInfo = context.packageManager.getPackageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                PingppLog.logException(e)
            }
            return packageInfo != null
        }

        private fun readStream(stream: InputStream): String {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty stream has no token and yields "".
            val s = Scanner(stream, "UTF-8").useDelimiter("\\A")
            val body = if (s.hasNext()) s.next() else ""
            stream.close()
            return body
        }

        /**
         * The result lies in [min, max). For min 3 and max 7, nextInt(4) gives 0..3, so the result
         * is 3..6. max must exceed min, because Random.nextInt throws IllegalArgumentException for
         * a bound of zero or less.
         */
        fun randomInt(min: Int, max: Int): Int {
            return Random().nextInt(max - min) + min
        }

        /**
         * @param httpRequestParams contains the http request parameters
         * @return the http response from server
         */
        fun sendRequest(httpRequestParams: HttpRequestParams): HttpResponse? {
            // Runs synchronously on the calling thread, so it must stay off the main thread. It
            // returns null on a malformed URL or on any IOException while connecting, writing or
            // reading. Otherwise it returns status, body, headers and callback, non-2xx statuses
            // included.
            val url = httpRequestParams.url
            val body = httpRequestParams.body
            val method = httpRequestParams.method
            val headers = httpRequestParams.headers

            var urlConnection: HttpURLConnection? = null
            var outputStream: OutputStream? = null // post body
            var statusCode: Int = 200
            var responseBody: String

            val uri: URL?
            try {
                uri = URL(url)
            } catch (e: MalformedURLException) {
                PingppLog.logException(e)
                return null
            }

            // check url validation
            uri ?: return null

            // use HttpsURLConnection for https urls
            try {
                urlConnection = if (uri.protocol == "https") {
                    uri.openConnection() as HttpsURLConnection
                } else {
                    uri.openConnection() as HttpURLConnection
                }
            } catch (e: IOException) {
                PingppLog.logException(e)
                return null
            }

            // check connection validation
            urlConnection ?: return null

            // Both timeouts are in milliseconds; a connect or read longer than 5 seconds surfaces
            // as an IOException in the try below and gives null.
            urlConnection.connectTimeout = 5000
            urlConnection.readTimeout = 5000
            urlConnection.useCaches = false

            for ((key, value) in headers.orEmpty()) {
                urlConnection.setRequestProperty(key, value)
            }

            for ((key, value) in headers.orEmpty()) {
                urlConnection.setRequestProperty(key, value)
            }

            try {
                // Set inside the try because an unsupported method name throws ProtocolException,
                // an IOException, which is caught below.
                urlConnection.requestMethod = method

                if (method == "POST") {
                    urlConnection.doOutput = true
                    // Set after the caller's headers, so for POST this Content-Type replaces any
                    // the caller supplied.
                    urlConnection.setRequestProperty("Content-Type", "application/json; charset=utf-8")

                    // Converts the body to text. A String is sent as is, mapOf("a" to 1) becomes
                    // {"a":1}, a List becomes a JSON array, any other object uses toString, and
                    // null sends "{}".
                    val bodyJson = when (body) {
                        is String -> body
                        is Map<*, *> -> JSONObject(body).toString()
                        is List<*> -> JSONArray(body).toString()
                        else -> body?.toString() ?: "{}"
                    }

                    try {
                        outputStream = urlConnection.outputStream
                        outputStream?.write(bodyJson.toByteArray(Charset.forName("UTF-8")))
                    } finally {
                        // Closing in finally releases the stream even if write throws; the
                        // exception still reaches the outer catch and gives null.
                        outputStream?.close()
                    }
                }

                statusCode = urlConnection.responseCode
                // Non-2xx bodies are read from errorStream, which can be null, so the body then
                // falls back to "" below.
                val inputStream = if (statusCode >= 200 && statusCode < 300) {
                    urlConnection.inputStream
                } else {
                    urlConnection.errorStream
                }

                responseBody = if (inputStream != null) readStream(inputStream) else ""
                val resHeaders = urlConnection.headerFields

                return HttpResponse(statusCode, responseBody, resHeaders, httpRequestParams.callback)
            } catch (e: IOException) {
                PingppLog.logException(e)
                return null
            } finally {
                // Runs on every path once a connection exists, including the returns inside the
                // try.
                urlConnection.disconnect()
            }
        }

        /**
         * doInBackground runs sendRequest on a worker thread and onPostExecute runs on the main
         * thread, so callbacks may touch UI. Only the first parameter is used.
         */
        private class RequestTask : AsyncTask<HttpRequestParams, Void, HttpResponse?>() {

            override fun doInBackground(vararg params: HttpRequestParams): HttpResponse? {
                return sendRequest(params[0])
            }

            /**
             * A null result from any failure in sendRequest is only logged; the callback is not
             * invoked then, so the caller receives no failure notice.
             */
            override fun onPostExecute(result: HttpResponse?) {
                if (result != null) {
                    PingppLog.log("status code: ${result.statusCode}")
                    PingppLog.log(result.body)
                    val callback = result.callback
                    callback?.onResponse(result)
                } else {
                    PingppLog.d("response is null")
                }
            }
        }
    }
}
