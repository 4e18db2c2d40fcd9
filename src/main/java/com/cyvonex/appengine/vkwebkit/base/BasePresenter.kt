/*
 * Lets a BaseActivity build the presenter of type T that it keeps.
 */
package com.cyvonex.appengine.vkwebkit.base

interface BasePresenter<T> {
    fun createPresenter():T
}
