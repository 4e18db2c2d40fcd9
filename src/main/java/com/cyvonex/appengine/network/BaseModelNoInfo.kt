/*
 * Base response envelope with a nullable message and status code, both held as strings.
 */
package com.cyvonex.appengine.network

open class BaseModelNoInfo {
    var msg : String? = null
    var code : String? = null
}
