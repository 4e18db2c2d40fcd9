/*
 * Wraps the login and account HTTP calls behind LiveData: each public method builds a request,
 * sends it through one of two NetService clients, and hands the Rx chain plus its endpoint URL to
 * NetLiveData. The base URLs come from AccountConfig's environment in the init block, and both
 * clients share a header interceptor and a captcha interceptor. Every chain subscribes on the IO
 * scheduler and observes on the main thread, so mapping steps run on the main thread. Login and
 * sign-up responses pass through LoginResultMapper, which hands the login data to AccountManager
 * and reduces the result to a Boolean.
 */
package app.login.net

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import app.captcha.CaptchaInterceptor
import app.live.pending.AccountManager
import app.login.crypto.CipherEncoder
import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig
import cn.com.cyvonex.engine.suits.vklogincore.data.RegionBean
import cn.com.cyvonex.engine.suits.vklogincore.internal.LoginResult
import cn.com.cyvonex.engine.suits.vklogincore.net.BaseModel
import cn.com.cyvonex.engine.suits.vklogincore.net.NetLiveData
import cn.com.cyvonex.engine.suits.vklogincore.net.NetService
import com.cyvonex.appengine.network.BaseHttpServer
import io.reactivex.functions.Function
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

class AccountRepository(context: Context) {

  private val TAG = "AccountRepository"
  private val authBaseUrl: String
  private val accountBaseUrl: String

  companion object {

    fun create(context: Context): AccountRepository {
      return AccountRepository(context)
    }

    const val VOICE_TYPE = 1
    const val SMS_TYPE = 2
  }

  /**
   * Runs after TAG and before appContext and the two services, in declaration order; it must stay
   * above authService and accountService because their initializers read these URLs. Neither when
   * has an else branch, so each environment value needs its own branch.
   */
  init {
    authBaseUrl = when (AccountConfig.getEnv()) {
      cn.com.cyvonex.engine.suits.vklogincore.AccountConfig.ENV.STAGE ->
        "http://test-api.service-qa.example/pub/union-account/"
      cn.com.cyvonex.engine.suits.vklogincore.AccountConfig.ENV.PRE ->
        "http://pre-api.service.example/pub/union-account/"
      cn.com.cyvonex.engine.suits.vklogincore.AccountConfig.ENV.ONLIN ->
        "https://api.service.example/pub/union-account/"
    }
    accountBaseUrl = when (AccountConfig.getEnv()) {
      cn.com.cyvonex.engine.suits.vklogincore.AccountConfig.ENV.STAGE ->
        "http://stage-account.service-qa.example/rest/ucaccount/"
      cn.com.cyvonex.engine.suits.vklogincore.AccountConfig.ENV.PRE ->
        "https://pre-account.service.example/rest/ucaccount/"
      cn.com.cyvonex.engine.suits.vklogincore.AccountConfig.ENV.ONLIN ->
        "https://account.service.example/rest/ucaccount/"
    }
  }

  /**
   * Only the application context is stored, so a repository built from an Activity does not hold
   * on to that Activity.
   */
  private val appContext: Context = context.applicationContext

  private val authService: NetService = BaseHttpServer.createBaseService(authBaseUrl,
      NetService::class.java, listOf(HeaderInterceptor(appContext), CaptchaInterceptor()))

  private val accountService: NetService = BaseHttpServer.createBaseService(accountBaseUrl,
      NetService::class.java, listOf(HeaderInterceptor(appContext), CaptchaInterceptor()))

  fun getSmsCode(phoneNum: String, stoken: String?) =
      sendSmsLoginCode(phoneNum, stoken)

  fun sendSmsLoginCode(phoneNum: String, stoken: String?): LiveData<NetResult<Boolean>> {
    return requestSmsCode(phoneNum, SMS_TYPE, stoken)
  }

  fun sendVoiceCode(phoneNum: String, stoken: String?): LiveData<NetResult<Boolean>> {
    return requestSmsCode(phoneNum, VOICE_TYPE, stoken)
  }

  /**
   * Shared by the SMS and voice senders. verifyType goes to the server unchanged and also picks
   * the tracking label: VOICE_TYPE gives LoginEventTracker.voiceType and anything else gives
   * smsType. The response is reduced to a BaseModel whose data is just isOK(), and only the last
   * four characters of the phone number reach NetLiveData.
   */
  private fun requestSmsCode(
      phoneNum: String,
      verifyType: Int,
      stoken: String?): LiveData<NetResult<Boolean>> {
    val remoteUrl = buildUrl("account/verifycode/appLoginOrRegister/sms")
    return NetLiveData(authService.getSmsCode(phoneNum, verifyType,
        AccountConfig.getAccountAppId(), stoken)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap { result -> Observable.just(BaseModel(result.code, result.desc, result.isOK())) },
        remoteUrl,
        if (verifyType == VOICE_TYPE) LoginEventTracker.voiceType else LoginEventTracker.smsType,
        stoken, phoneNum?.lastFourDigits())
  }

  /**
   * Sends verify type 1 and no tracking label, so NetLiveData gets only the URL, stoken and phone
   * suffix. LoginResultMapper2 turns the String response into a Boolean result without involving
   * AccountManager.
   */
  fun sendForgetPasswordCode(phoneNum: String, stoken: String?): LiveData<NetResult<Boolean>> {
    return NetLiveData(authService.getSmsCodeForForgetPassword(phoneNum, 1,
        AccountConfig.getAccountAppId(), stoken)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(LoginResultMapper2()),
        buildUrl("account/verifycode/appForgetPassword/sms"),
        stoken = stoken, digit4th = phoneNum.lastFourDigits())
  }

  fun signUpWithPhoneAndAge(phoneNum: String, verifyCode: String, age: String, stoken: String?)
      : LiveData<NetResult<Boolean>> {
    return signUp(phoneNum, verifyCode, age, null, 0, null, stoken)
  }

  /**
   * Goes to the verify-code login endpoint rather than to sign-up; accountType 0 keeps that field
   * out of the body, and no age is sent.
   */
  fun signUpWithPhone(phoneNum: String, verifyCode: String, stoken: String?)
      : LiveData<NetResult<Boolean>> {
    return loginByVerifyCode(phoneNum, verifyCode, 0, null, stoken)
  }

  fun signUpWithThirdParty(thirdPartyCode: String, phoneNum: String, verifyCode: String,
                           stoken: String?): LiveData<NetResult<Boolean>> {
    return loginByVerifyCode(phoneNum, verifyCode, 11, thirdPartyCode, stoken)
  }

  /**
   * Same sign-up request as signUpWithPhoneAndAge, plus accountType 11 and the third-party code;
   * referee is null here.
   */
  fun signUpWithThirdPartyAndAge(
      thirdPartyCode: String, phoneNum: String,
      verifyCode: String, age: String, stoken: String?):
      LiveData<NetResult<Boolean>> {
    return signUp(phoneNum, verifyCode, age, null, 11, thirdPartyCode, stoken)
  }

  /**
   * Encrypts the phone number with CipherEncoder and sends it as alias in a JSON body. accountType
   * is added only when it is non-zero, and thirdPartyCode only when it is non-empty. If a put
   * throws, the stack trace is printed and whatever was already added is still sent.
   */
  private fun loginByVerifyCode(
      phoneNum: String?, verifyCode: String?, accountType: Int,
      thirdPartyCode: String?, stoken: String?):
      LiveData<NetResult<Boolean>> {
    var JSONObject: JSONObject
    val url = buildUrl("account/login/appAccountLoginByVerifyCode")
    val observable: Observable<BaseModel<LoginResult>>
    val phoneNumber = CipherEncoder.encrypt(phoneNum)
    val params = org.json.JSONObject()
    try {
      params.put("alias", phoneNumber)
      params.put("verifyCode", verifyCode)
      if (0 != accountType) params.put("accountType", accountType)
      if (!TextUtils.isEmpty(thirdPartyCode)) {
        params.put("thirdPartyCode", thirdPartyCode)
      }
    } catch (e: JSONException) {
      e.printStackTrace()
    }

    JSONObject = params
    val requestBody = JSONObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    observable = authService.appAccountLoginByVerifyCode(requestBody,
        AccountConfig.getAccountAppId(), stoken)
    // IgnoreErrorConsumer does nothing, and doOnError only observes, so any error, including the
    // one LoginResultMapper raises, still reaches NetLiveData.
    return NetLiveData(
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(LoginResultMapper())
            .doOnError(IgnoreErrorConsumer),
        url, stoken = stoken, digit4th = phoneNum?.lastFourDigits())
  }

  /**
   * Has no mapping step: the raw region list from the server goes straight to NetLiveData, with no
   * stoken or phone suffix.
   */
  fun getRegionList(): LiveData<NetResult<List<RegionBean>>> {
    val observable = authService.getRegionList(AccountConfig.getAccountAppId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

    val url = buildUrl("api/international/getList")
    return NetLiveData(observable, url)
  }

  /**
   * Posts the token with age and the channel fields from AccountConfig. Any exception while
   * filling the JSON is swallowed, so a partly filled body can still be sent.
   */
  fun signUpWithToken(token: String, age: String): LiveData<NetResult<Boolean>> {
    val JSONObject = JSONObject()
    try {
      JSONObject.put("token", token)
      JSONObject.put("age", age)
      JSONObject.put("channelId", AccountConfig.getChannelId())
      JSONObject.put("channelKeyword", AccountConfig.getChannel())
    } catch (e: Exception) {
    }

    val url = buildUrl("account/register/appOneSignUp")
    val body = JSONObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    val observable = authService.signUpWithToken(body, AccountConfig.getAccountAppId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(LoginResultMapper())

    return NetLiveData(observable, url)
  }

  /**
   * Builds a map rather than a JSON body. Each optional field is added only when its input is
   * non-empty, while channelId and channelKeyword are always present. The alias is the encrypted
   * phone number, or an empty string if encryption returns null, and it is left out entirely when
   * phoneNum itself is null or empty.
   */
  private fun signUp(
      phoneNum: String?, verifyCode: String?, age: String?, referee: String?,
      accountType: Int, thirdPartyCode: String?, stoken: String?): LiveData<NetResult<Boolean>> {
    val url = buildUrl("account/register/appAccountSignUp")
    val phoneNumber = CipherEncoder.encrypt(phoneNum) ?: ""
    val map = HashMap<String?, Any?>()
    if (!TextUtils.isEmpty(phoneNum)) {
      map["alias"] = phoneNumber
    }
    if (!TextUtils.isEmpty(verifyCode)) {
      map["verifyCode"] = verifyCode!!
    }
    if (!TextUtils.isEmpty(age)) {
      map["age"] = age!!
    }
    map["channelId"] = AccountConfig.getChannelId()
    map["channelKeyword"] = AccountConfig.getChannel()
    if (!TextUtils.isEmpty(referee)) {
      map["referee"] = referee ?: ""
    }
    if (0 != accountType) map["accountType"] = accountType
    if (!TextUtils.isEmpty(thirdPartyCode)) {
      map["thirdPartyCode"] = thirdPartyCode!!
    }

    return NetLiveData(
        authService.appAccountSignUp(map, AccountConfig.getAccountAppId(),
            stoken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(LoginResultMapper()),
        url, stoken = stoken, digit4th = phoneNum?.lastFourDigits())
  }

  /**
   * Both the phone number and the password are encrypted, and is_encrypted is set to 1. isUc only
   * switches the client to accountService.
   */
  fun loginWithPassword(phoneNum: String, pwd: String, stoken: String?, isUc: Boolean = false): LiveData<NetResult<Boolean>> {
    val url = buildUrl("account/login/appLogin")
    val userName = CipherEncoder.encrypt(phoneNum)
    val password = CipherEncoder.encrypt(pwd)
    val params = JSONObject()
    try {
      params.put("alias", userName)
      params.put("password", password)
      params.put("is_encrypted", "1")
    } catch (e: JSONException) {
    }

    val body = params.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    val service: NetService = if (isUc) accountService else authService
    return NetLiveData(service.loginWithPwd(body, AccountConfig.getAccountAppId(), stoken)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(LoginResultMapper()), url, stoken = stoken, digit4th = phoneNum.lastFourDigits())
  }

  /**
   * Needs only the token, so NetLiveData gets no stoken or phone suffix.
   */
  fun loginWithToken(token: String): LiveData<NetResult<Boolean>> {
    val JSONObject = JSONObject()
    try {
      JSONObject.put("token", token)
    } catch (e: Exception) {
    }

    val url = buildUrl("account/login/oneLogin")
    val body = JSONObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())

    return NetLiveData(authService.loginWithToken(body, AccountConfig.getAccountAppId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(LoginResultMapper()), url)
  }

  /**
   * Sends the third-party code with accountType 11 and no stoken, and passes
   * LoginEventTracker.voiceType as the tracking label.
   */
  fun loginThirdParty(thirdPartyCode: String): LiveData<NetResult<Boolean>> {
    val thirdPartyMap = org.json.JSONObject()
    try {
      thirdPartyMap.put("thirdPartyCode", thirdPartyCode)
      thirdPartyMap.put("accountType", 11)
    } catch (e: JSONException) {
      e.printStackTrace()
    }

    val requestBody = thirdPartyMap.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    val url = buildUrl("account/login/appThirdPartyNoLogin")
    val loginLiveData = NetLiveData(authService.appThirdPartyNoLogin(requestBody,
        AccountConfig.getAccountAppId())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .flatMap(LoginResultMapper()), url, LoginEventTracker.voiceType)
    return loginLiveData
  }

  /**
   * Sends username, password and verifyCode exactly as passed in; a failing put is swallowed and
   * the body is still sent.
   */
  fun resetPassword(
      phoneNum: String, pwd: String, verifyCode: String,
      stoken: String?): LiveData<NetResult<Boolean>> {
    var JSONObject: JSONObject
    val url = buildUrl("account/password/appForgetPassword")
    val params = org.json.JSONObject()
    try {
      params.put("username", phoneNum)
      params.put("password", pwd)
      params.put("verifyCode", verifyCode)
    } catch (e: JSONException) {
    }

    JSONObject = params
    val requestBody = JSONObject.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
    return NetLiveData(
        authService.forgetPassword(requestBody, AccountConfig.getAccountAppId(), stoken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap(LoginResultMapper()),
        url, stoken = stoken, digit4th = phoneNum.lastFourDigits())
  }

  /**
   * When the server reports success, AccountManager.handleLoginResult processes the data, and a
   * false return turns the emission into an IllegalArgumentException. When the server reports
   * failure, handleLoginResult is skipped and the code and desc pass through with data false. For
   * example, an OK response whose handler returns false ends the stream with an error instead of a
   * true result.
   */
  private class LoginResultMapper : Function<BaseModel<LoginResult>,
      Observable<BaseModel<Boolean>>> {

    @Throws(Exception::class)
    override fun apply(result: BaseModel<LoginResult>): Observable<BaseModel<Boolean>> {
      if (result.isOK() && !isValidLoginResult(result.data)) {
        return Observable.error(IllegalArgumentException("用户信息错误"))
      }
      return Observable.just(BaseModel(result.code, result.desc, result.isOK()))
    }

    private fun isValidLoginResult(result: LoginResult?): Boolean {
      return AccountManager.handleLoginResult(result)
    }
  }

  /**
   * Keeps only code, desc and isOK() from the String response; the String data itself is dropped.
   */
  private inner class LoginResultMapper2 : Function<BaseModel<String?>,
      Observable<BaseModel<Boolean>>> {

    override fun apply(result: BaseModel<String?>): Observable<BaseModel<Boolean>> {
      return Observable.just(BaseModel(result.code, result.desc,
          result.isOK()))
    }
  }

  /**
   * Keeps at most the last four characters: "0123456789" gives "6789", while "123", shorter than
   * four, comes back unchanged.
   */
  private fun String.lastFourDigits(): String {
    val count = 4
    val len = length
    if (len < count) return this
    return substring(len - count, len)
  }

  /**
   * isNBE defaults to false, and every call here uses the default, so each URL is built on
   * authBaseUrl. For example, buildUrl("account/login/appLogin") is authBaseUrl followed by that
   * path.
   */
  private fun buildUrl(path: String, isNBE: Boolean = false) =
      (if (isNBE) accountBaseUrl else authBaseUrl) + path
}
