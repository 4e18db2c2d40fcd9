/*
 * Drops the string payload and keeps code, desc and isOK() as a Boolean BaseModel emitted by
 * Observable.just.
 */
package app.login.net

import cn.com.cyvonex.engine.suits.vklogincore.net.BaseModel

import io.reactivex.Observable
import io.reactivex.functions.Function

object LoginResultMapperB : Function<BaseModel<String>, Observable<BaseModel<Boolean>>> {
    override fun apply(t: BaseModel<String>) =  Observable.just(BaseModel<Boolean>(t.code, t.desc, t.isOK()))
}
