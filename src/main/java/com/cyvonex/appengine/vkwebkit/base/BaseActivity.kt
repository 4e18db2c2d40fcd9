/*
 * Base activity whose onCreate sets the subclass's layout, lets the router inject into the
 * activity, then creates the presenter and calls initView, in that order.
 */
package com.cyvonex.appengine.vkwebkit.base

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import routing.core.impl.base.Router

abstract class BaseActivity<T>:AppCompatActivity (), BasePresenter<T>{

    /**
     * Stays null until onCreate assigns it.
     */
    var presenter : T ?= null

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        Router.getInstance().inject(this)
        presenter = createPresenter()
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
    abstract fun initView()
}
