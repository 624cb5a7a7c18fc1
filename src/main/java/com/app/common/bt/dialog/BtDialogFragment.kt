/*
 * Adds ViewBinding to BaseDialogFragment: subclasses supply the binding and their setup code, and
 * onCreateView calls them in a fixed order.
 */
package com.app.common.bt.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * BaseDialog：另外一套BaseDialog demo
 * */
abstract class BtDialogFragment<VB : ViewBinding> : BaseDialogFragment() {

    lateinit var binding: VB

    /**
     * The binding is assigned before onInit and initView, so both may use it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding=getViewBind(inflater,container)
        onInit()
        initView()
        return binding.root
    }

    open fun onInit() {}

    abstract fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initView()
}
