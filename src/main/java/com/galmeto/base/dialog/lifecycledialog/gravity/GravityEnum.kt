package com.galmeto.base.dialog.lifecycledialog.gravity

/** Where a dialog sits in its window. */
enum class GravityEnum {
    Center, Bottom, HeightFullScreen
}
