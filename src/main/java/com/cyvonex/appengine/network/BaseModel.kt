/*
 * Response envelope that adds a nullable payload of any type to the inherited message and code
 * fields.
 */
package com.cyvonex.appengine.network

class BaseModel<T> : BaseModelNoInfo() {
    var data: T? = null
}
