package com.galmeto.base

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.galmeto.base.widget.LoadingDialog
import com.quararen.permission.PermissionHelper
import com.quararen.frame.mvvm.architecture.BaseViewModel
import java.lang.reflect.ParameterizedType

/**
 * A screen with its layout and its view model VM, made with VM's (Application, Bundle?)
 * constructor (the intent's extras) or its (Application) one.
 */
abstract class BaseActivity<VM : BaseViewModel> : AppCompatActivity() {
    lateinit var viewModel: VM

    override fun onCreate(savedInstanceState: Bundle?) {
        onActivityCreateStart()
        super.onCreate(savedInstanceState)
        if (!isToolBarEnable()) supportActionBar?.hide()
        setContentView(requestLayoutId())
        viewModel = createViewModel(this, intent?.extras)
        initView(findViewById(android.R.id.content))
        observeLiveData()
        setViewData(savedInstanceState)
    }

    val supportFM: FragmentManager get() = supportFragmentManager

    fun showLoadDialog(message: String) = LoadingDialog.getInstance().showLoadingDialog(this, message)

    fun hideLoadDialog() = LoadingDialog.getInstance().cancelLoadingDialog()

    open fun onActivityCreateStart() {}

    open fun isToolBarEnable(): Boolean = true

    abstract fun requestLayoutId(): Int

    abstract fun observeLiveData()

    abstract fun setViewData(savedInstanceState: Bundle?)

    /** The screen's title bar (the action bar's container). */
    val toolbar: android.view.View
        get() = findViewById(androidx.appcompat.R.id.action_bar_container) ?: android.view.View(this)

    /** The screen's options menu; 0 for none. */
    open fun requestMenuId(): Int = 0

    /** A tap on an item of the options menu; true when handled. */
    open fun onMenuItemClick(item: MenuItem?): Boolean = false

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (requestMenuId() == 0) return super.onCreateOptionsMenu(menu)
        menuInflater.inflate(requestMenuId(), menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = onMenuItemClick(item) || super.onOptionsItemSelected(item)
    /** Sets up the views of the layout (contentView: its parent) before the data is observed. */
    open fun initView(contentView: View?) {}

    /** The loading dialog that showLoadDialog opens. */
    val loadDialog: LoadingDialog get() = LoadingDialog.getInstance()

    val permissionHelper: PermissionHelper by lazy { PermissionHelper(this) }
}

/** Makes the view model whose class is the first type argument of owner's generic parent. */
@Suppress("UNCHECKED_CAST")
internal fun <VM : BaseViewModel> createViewModel(owner: Any, data: Bundle?): VM {
    var type = owner.javaClass.genericSuperclass
    var cls = owner.javaClass.superclass
    while (type !is ParameterizedType) { type = cls.genericSuperclass; cls = cls.superclass }
    val vmClass = type.actualTypeArguments[0] as Class<VM>
    val store = owner as androidx.lifecycle.ViewModelStoreOwner
    val application = when (owner) {
        is android.app.Activity -> owner.application
        else -> (owner as androidx.fragment.app.Fragment).requireActivity().application
    }
    val factory = object : ViewModelProvider.Factory {
        override fun <T : androidx.lifecycle.ViewModel> create(modelClass: Class<T>): T = try {
            modelClass.getConstructor(android.app.Application::class.java, Bundle::class.java).newInstance(application, data)
        } catch (e: NoSuchMethodException) {
            modelClass.getConstructor(android.app.Application::class.java).newInstance(application)
        }
    }
    return ViewModelProvider(store, factory).get(vmClass)
}
