/*
 * Declares the Retrofit endpoints for account sign-up, logins, password reset, SMS codes and the
 * region list. Each returns an RxJava Observable of BaseModel whose data is a LoginResult, a
 * nullable String or a list of RegionBean. Every method takes appId as a query parameter, and most
 * also take a nullable countryCode query, which Retrofit leaves out of the URL when null.
 * appAccountSignUp sends a form built from a field map, the two SMS calls send the form fields
 * username and type, and the rest send a prebuilt RequestBody, some with JSON Content-Type and
 * Accept headers. The companion constants repeat the annotation paths, so changing a path means
 * editing both the constant and its annotation.
 */
package cn.com.cyvonex.engine.suits.vklogincore.net

import cn.com.cyvonex.engine.suits.vklogincore.data.RegionBean
import cn.com.cyvonex.engine.suits.vklogincore.internal.LoginResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 登录与注册使用以下接口：
 * - 密码登录: account/login/appLogin（loginWithPwd）
 * - 注册 / 一键注册: account/register/appAccountSignUp、account/register/appOneSignUp（signUpWithToken）
 * - 验证码登录 / 第三方登录 / 登录合一: account/login/appAccountLoginByVerifyCode、account/login/appThirdPartyNoLogin、account/login/oneLogin（loginWithToken）
 * - 忘记密码: account/password/appForgetPassword
 * - 获取验证码: account/verifycode/appLoginOrRegister/sms、account/verifycode/appForgetPassword/sms
 * - 地区列表: api/international/getList
 *
 * 路径常量由 companion object 统一声明。
 */
interface NetService {

    /** 与各 [POST] / [GET] 注解的路径一致 */
    companion object {
        // 账号/注册与登录
        const val appAccountSignUp = "account/register/appAccountSignUp"
        /**
         * Verification-code login path; its method sends a raw RequestBody without the JSON
         * headers the token and password logins declare.
         */
        const val appAccountLoginByVerifyCode = "account/login/appAccountLoginByVerifyCode"
        /**
         * Third-party login path; unlike verification-code login, its method takes no countryCode
         * query.
         */
        const val appThirdPartyNoLogin = "account/login/appThirdPartyNoLogin"
        /**
         * Named loginWithToken but holds the oneLogin path, matching the annotation on the
         * loginWithToken method.
         */
        const val loginWithToken = "account/login/oneLogin"
        /**
         * Named signUpWithToken but holds the appOneSignUp path, matching the annotation on the
         * signUpWithToken method.
         */
        const val signUpWithToken = "account/register/appOneSignUp"
        /**
         * Password reset path; its method sends JSON headers plus both appId and countryCode
         * queries.
         */
        const val forgetPassword = "account/password/appForgetPassword"
        /**
         * Password login path; like the reset call, its method sends JSON headers and a
         * countryCode query.
         */
        const val loginWithPwd = "account/login/appLogin"
        // 验证码
        const val getSmsCodeForForgetPassword = "account/verifycode/appForgetPassword/sms"
        /**
         * Login and register SMS path; its method takes the same username, type, appId and
         * countryCode parameters as the forget-password SMS call, so the two differ only in path.
         */
        const val getSmsCode = "account/verifycode/appLoginOrRegister/sms"
        //地区
        const val getRegionList = "api/international/getList"
    }

    /**1.注册接口
     * App账号注册
     */
    @POST("account/register/appAccountSignUp")
    @FormUrlEncoded
    fun appAccountSignUp(
        @FieldMap params: Map<String?, @JvmSuppressWildcards Any?>,
        @Query("appId") appId: String,
        @Query("countryCode") countryCode: String?
    ): Observable<BaseModel<LoginResult>>

    /* *2.登录接口
     * App验证码登录
     */
    @POST("account/login/appAccountLoginByVerifyCode")
    fun appAccountLoginByVerifyCode(
        @Body body: RequestBody,
        @Query("appId") appId: String,
        @Query("countryCode") countryCode: String?
    ): Observable<BaseModel<LoginResult>>

    /*   *3.登录接口
     * 无码第三方登录
     */
    @POST("account/login/appThirdPartyNoLogin")
    fun appThirdPartyNoLogin(
        @Body body: RequestBody,
        @Query("appId") appId: String
    ): Observable<BaseModel<LoginResult>>

    /**
     * 注册二合一接口(一键注册)
     */
    @POST("account/register/appOneSignUp")
    @Headers("Content-Type: application/json", "Accept: application/json")
    fun signUpWithToken(
        @Body body: RequestBody,
        @Query("appId") appId: String
    ): Observable<BaseModel<LoginResult>>

    /**
     * 登录合一
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("account/login/oneLogin")
    fun loginWithToken(
        @Body body: RequestBody,
        @Query("appId") appId: String
    ): Observable<BaseModel<LoginResult>>

    /*    *5.忘记密码
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("account/password/appForgetPassword")
    fun forgetPassword(
        @Body body: RequestBody,
        @Query("appId") appId: String,
        @Query("countryCode") countryCode: String?
    ): Observable<BaseModel<LoginResult>>

    /**
     * 忘记密码短信
     */
    @POST("account/verifycode/appForgetPassword/sms")
    @FormUrlEncoded
    fun getSmsCodeForForgetPassword(
        @Field("username") username: String,
        @Field("type") type: Int,
        @Query("appId") appId: String,
        @Query("countryCode") countryCode: String?
    ): Observable<BaseModel<String?>>


    /*  *
     * 验证码短信
     */
    @POST("account/verifycode/appLoginOrRegister/sms")
    @FormUrlEncoded
    fun getSmsCode(
        @Field("username") username: String,
        @Field("type") type: Int,
        @Query("appId") appId: String,
        @Query("countryCode") countryCode: String?
    ): Observable<BaseModel<String?>>

    /**
     * 7.密码登录
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("account/login/appLogin")
    fun loginWithPwd(
        @Body body: RequestBody,
        @Query("appId") appId: String,
        @Query("countryCode") countryCode: String?,
    ): Observable<BaseModel<LoginResult>>

    /**
     * 地区列表
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @GET("api/international/getList")
    fun getRegionList(
        @Query("appId") appId: String?
    ): Observable<BaseModel<List<RegionBean>>>

}
