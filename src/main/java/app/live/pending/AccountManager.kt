/*
 * Keeps the signed-in account as process-wide state. init wraps the application context in a
 * CachingAccountInfoCache, and every read or write of account data goes through that store.
 * handleLoginResult turns a server LoginResult into an AccountInfo and hands it to setAccountInfo;
 * selectBaby, updateBaby and logout edit the stored info afterwards. Four observable streams (baby
 * id, current baby, extras, login state) are created lazily on first request and seeded from the
 * store, and later updates push only to streams that already exist. init must run first, or the
 * store stays null and every call does nothing or returns null.
 */
package app.live.pending

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import vklogin.account.cache.CachingAccountInfoCache
import cn.com.cyvonex.engine.suits.vklogincore.AccountState
import cn.com.cyvonex.engine.suits.vklogincore.ExtraDataDeserializer
import cn.com.cyvonex.engine.suits.vklogincore.PreValueIgnoredLiveData
import cn.com.cyvonex.engine.suits.vklogincore.cache.AccountInfoCache
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo
import cn.com.cyvonex.engine.suits.vklogincore.data.CookieInfo
import cn.com.cyvonex.engine.suits.vklogincore.internal.Baby
import cn.com.cyvonex.engine.suits.vklogincore.internal.LoginResult
import cn.com.cyvonex.engine.suits.vklogincore.internal.Setcookie

object AccountManager {
  private var appContext: Context? = null
  /**
   * Null until init runs; while it is null, all reads return null and all writes are skipped.
   */
  private var accountStore: CachingAccountInfoCache? = null
  private var extraDeserializer: ExtraDataDeserializer<Any>? = null
  /**
   * Each stream stays null until its getter first runs, so earlier updates skip it. The getter
   * then seeds it from the stored info.
   */
  private var babyIdLiveData: PreValueIgnoredLiveData<String>? = null
  private var extrasLiveData: PreValueIgnoredLiveData<Any>? = null
  private var accountStateLiveData: PreValueIgnoredLiveData<AccountState>? = null
  private var babyInfoLiveData: PreValueIgnoredLiveData<BabyInfo>? = null

  fun setAppContext(appContext: Context?) {
    AccountManager.appContext = appContext
  }

  fun getAppContext(): Context? {
    return appContext
  }

  fun getBabyIdLiveData(): LiveData<String> {
    if (babyIdLiveData == null) {
      babyIdLiveData = object : PreValueIgnoredLiveData<String>() {

      }
      babyIdLiveData?.setValue(getAccountInfo()?.currentBabyId)
    }
    return babyIdLiveData as PreValueIgnoredLiveData<String>
  }

  fun getCurrentBabyLiveData(): LiveData<BabyInfo> {
    if (babyInfoLiveData == null) {
      babyInfoLiveData = object : PreValueIgnoredLiveData<BabyInfo>() {

      }
      var baby: BabyInfo? = null
      // Picks the entry whose id matches currentBabyId. With babys [A, B] and currentBabyId B, the
      // stream starts with B; with no match or no babys, it starts with null.
      if (!(getAccountInfo() == null ||
          getAccountInfo()?.babys == null ||
          getAccountInfo()?.babys!!.isEmpty())) {
        for (babyTemp: BabyInfo? in getAccountInfo()?.babys!!) {
          if (TextUtils.equals(babyTemp?.id, getAccountInfo()?.currentBabyId)) {
            baby = babyTemp
            break
          }
        }
      }
      babyInfoLiveData?.setValue(baby)
    }
    return babyInfoLiveData as PreValueIgnoredLiveData<BabyInfo>
  }

  fun getExtraDeserializer(): ExtraDataDeserializer<Any>? {
    return extraDeserializer
  }

  fun getExtrasLiveData(): LiveData<Any> {
    if (extrasLiveData == null) {
      extrasLiveData = object : PreValueIgnoredLiveData<Any>() {

      }
      extrasLiveData?.setValue(getAccountInfo()?.extras)
    }
    return extrasLiveData as PreValueIgnoredLiveData<Any>
  }

  fun getAccountStateLiveData(): LiveData<AccountState> {
    if (accountStateLiveData == null) {
      accountStateLiveData = object : PreValueIgnoredLiveData<AccountState>() {

      }
      // The initial state comes from the token alone: a non-empty token reads as LOGIN, and a null
      // or empty one as LOGOUT.
      accountStateLiveData?.setValue(if (!TextUtils.isEmpty(getAccountInfo()?.token)) AccountState.LOGIN else AccountState.LOGOUT)
    }
    return accountStateLiveData as PreValueIgnoredLiveData<AccountState>
  }

  fun getToken(): String? {
    return accountStore?.accountInfo?.token
  }

  fun getAccountId(): String? {
    return accountStore?.accountInfo?.id
  }

  fun isLoggedIn(): Boolean {
    // Calling this creates and seeds the state stream if nothing has requested it yet.
    return getAccountStateLiveData().value == AccountState.LOGIN
  }

  fun init(context: Context) {
    // Only the application context is kept, so the singleton does not hold on to an activity.
    appContext = context.applicationContext
    accountStore = CachingAccountInfoCache(appContext!!)
  }

  fun registerExtraDeserializer(deserializer: ExtraDataDeserializer<Any>) {
    extraDeserializer = deserializer
  }

  fun setExtraDeserializer(extraDeserializer: ExtraDataDeserializer<Any>?) {
    AccountManager.extraDeserializer = extraDeserializer
  }

  fun getAccountInfo(): AccountInfo? {
    return accountStore?.accountInfo
  }

  fun restoreFromCache(cache: AccountInfoCache) {
    accountStore?.updateDiskCache(cache)
  }

  fun selectBaby(babyId: String) {
    val account: CachingAccountInfoCache? = accountStore
    val accountInfo: AccountInfo? = account?.accountInfo
    val babys: List<BabyInfo?>? = accountInfo?.babys
    var targetBaby: BabyInfo? = null
    // Only an id present in the current baby list can be selected; an unknown id leaves everything
    // unchanged.
    if (account != null && accountInfo != null && (babys != null && !babys.isEmpty())) {
      for (item in babys) {
        if (TextUtils.equals(item?.id, babyId)) {
          targetBaby = item
          break
        }
      }
    }
    if (targetBaby != null) {
      // Reselecting the current baby does nothing, so observers see no repeated value.
      if (!TextUtils.equals(babyId, getAccountInfo()?.currentBabyId)) {
        accountStore?.accountInfo?.currentBabyId = babyId
        // write the updated info back to the store
        accountStore?.accountInfo = accountStore?.accountInfo
        babyIdLiveData?.value = babyId
        babyInfoLiveData?.value = targetBaby
      }
    }
  }

  fun updateBaby(baby: BabyInfo) {
    val accountInfo: AccountInfo? = accountStore?.accountInfo

    var selectedBaby = false
    if (accountInfo != null && accountInfo.babys != null) {
      val iterator: MutableIterator<BabyInfo?> = accountInfo.babys!!.iterator()
      var index = 0
      while (iterator.hasNext()) {
        val babyTemp = iterator.next()
        // Replacement keeps the list position. With babys [A, B, C], an updated B is removed at
        // index 1 and inserted back at index 1.
        if (TextUtils.equals(babyTemp?.id, baby.id)) {
          accountInfo.babys!!.removeAt(index)
          accountInfo.babys!!.add(index, baby)
          selectedBaby = TextUtils.equals(babyTemp?.id, accountInfo.currentBabyId)
          // Stopping right after the removal keeps the iterator from being advanced over the
          // modified list.
          break
        }
        index++
      }
    }
    // The info is written back even when no id matched; in that case the list is unchanged.
    accountStore?.accountInfo = accountInfo
    // Only an update to the currently selected baby is pushed to the current-baby stream.
    if (selectedBaby) {
      babyInfoLiveData?.setValue(baby)
    }
  }

  fun setAccountInfo(accountInfo: AccountInfo) {
    accountStore?.accountInfo = accountInfo
    babyIdLiveData?.value = accountInfo.currentBabyId
    extrasLiveData?.value = accountInfo.extras
    // Unlike the other streams, the current baby has to be looked up again in the new list, so it
    // is only computed when that stream exists.
    if (babyInfoLiveData != null) {
      var baby: BabyInfo? = null
      if (!(accountInfo == null || accountInfo.babys == null || accountInfo.babys!!.isEmpty())) {
        for (babyTemp: BabyInfo? in accountInfo.babys!!) {
          if (TextUtils.equals(babyTemp?.id, accountInfo.currentBabyId)) {
            baby = babyTemp
            break
          }
        }
      }
      babyInfoLiveData?.setValue(baby)
    }
    // The state turns LOGIN whatever the token holds, unlike the token check used when the stream
    // is first created.
    accountStateLiveData?.setValue(AccountState.LOGIN)
  }

  fun logout() {
    accountStore?.accountInfo = null
    babyIdLiveData?.value = null
    extrasLiveData?.value = null
    babyInfoLiveData?.value = null
    accountStateLiveData?.value = AccountState.LOGOUT
  }

  fun handleLoginResult(result: LoginResult?): Boolean {
    if (result == null) {
      return false
    }

    try {
      // A null token throws here, and the catch below turns that into a false return with nothing
      // stored.
      val accountInfo = AccountInfo(result.studentList?.parent?.id, result.token!!)
      accountInfo.cookies = parseCookies(result.setcookie)
      val babyInfos: MutableList<BabyInfo?>? = if (result.studentList?.babys != null) {
        ArrayList()
      } else {
        null
      }

      if (result.studentList?.babys != null) {
        for (item: Baby? in result.studentList.babys) {
          // Entries without a baby id are skipped, so every BabyInfo added has an id.
          if (TextUtils.isEmpty(item?.baby?.id)) {
            continue
          }
          val baby = item?.baby?.id?.let { BabyInfo(it) }
          baby?.lifeCycle = item?.lifeCycle
          baby?.avatar = item?.baby?.avatarUrl
          baby?.englishName = item?.baby?.englishName
          baby?.courseTypeName = item?.baby?.courseTypeName
          baby?.courseTypeImg = item?.baby?.courseTypeImg
          baby?.chineseName = item?.baby?.chineseName
          baby?.gender = item?.baby?.gender
          baby?.cookies = parseCookies(item?.setCookies)
          (babyInfos as ArrayList?)?.add(baby)
        }
      }
      accountInfo.babys = babyInfos
      // The first baby becomes the current one. When the result has no baby list, the current id
      // is the empty string.
      accountInfo.currentBabyId = babyInfos?.get(0)?.id.orEmpty()
      // With a registered deserializer, the extra is passed on as its toString text; without one,
      // the raw extra object is stored.
      accountInfo.extras =
        if (null == extraDeserializer) result.extra else extraDeserializer?.deserialize(result.extra?.toString())
      // Storing and publishing happen only after every field is built, so a failure above leaves
      // the previous account in place.
      setAccountInfo(accountInfo)
    } catch (e: Exception) {
      return false
    }
    return true
  }

  /**
   * Drops entries missing a url or cookie value. Returns null, never an empty list, when the input
   * is null or nothing survives; for example, [(url, cookie), (null, cookie)] yields one
   * CookieInfo.
   */
  private fun parseCookies(list: List<Setcookie?>?): List<CookieInfo>? {
    if (list != null) {
      val result: ArrayList<CookieInfo> = ArrayList<CookieInfo>()
      for (item in list) {
        if (item?.url == null || item.setCookie == null) continue
        result.add(CookieInfo(item.url, item.setCookie))
      }
      if (result.size != 0) return result
    }
    return null
  }

}
