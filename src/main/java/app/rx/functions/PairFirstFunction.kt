/*
 * RxJava function object that maps any Pair to its first element.
 */
package app.rx.functions

import io.reactivex.functions.Function

object PairFirstFunction : Function<Pair<Any, Any>, Any> {
    override fun apply(it: Pair<Any, Any>): Any {
        return it.first
    }

}
