/*
 * Lets RxJava map a list of F to a b_2 through b_2.e.
 */
package app.rx.mapper

import io.reactivex.functions.Function
import j.c.b_2
import t.a.c.d.F

object ListToObservable : Function<List<F>, b_2<F>> {
    override fun apply(it: List<F>): b_2<F> {
        return b_2.e(it)
    }
}
