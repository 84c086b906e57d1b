// Stand-in for the maker's MVVM framework: the view model that screens make with the
// (Application, Bundle?) or (Application) constructor, and its repositories.
package com.quararen.frame.mvvm.architecture

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel

open class BaseViewModel(application: Application, val data: Bundle?) : AndroidViewModel(application) {
    constructor(application: Application) : this(application, null)

    fun <T> getRepo(cls: Class<T>): T = ReposityManager.getInstance().getReposity(cls)
}
