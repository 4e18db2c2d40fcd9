/*
 * Error consumer whose accept does nothing, so the error continues downstream.
 */
package app.login.net

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {

  @Throws(Exception::class)
  override fun accept(throwable: Throwable) {
    // ignore the error
  }

}
