/*
 * Adapts a six-argument Kotlin lambda to RxJava's Function6 interface by forwarding each apply
 * call to it.
 */
package app.rx.functions

import io.reactivex.functions.Function6

class Function6Adapter<T1: Any, T2: Any, T3: Any, T4: Any, T5: Any, T6: Any, R: Any>
constructor(val function: (T1, T2, T3, T4, T5, T6) -> R)
    : Function6<T1, T2, T3, T4, T5, T6, R> {

    override fun apply(t1: T1, t2: T2, t3: T3, t4: T4, t5: T5, t6: T6): R {
        return function(t1, t2, t3, t4, t5, t6)
    }
}
