// Stand-in for the maker's MVVM framework: what hands a view model the screen it works for.
package com.quararen.frame

import android.app.Activity

interface IActivityHandler {
    val activityContext: Activity?
}
