package com.galmeto.base.bridge

import com.alibaba.android.arouter.facade.template.IProvider
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment

/** Makes the dialog that sends a gift outside a room (from a moment or a video). */
interface IOutGifProvider : IProvider {
    /** A dialog that sends touid a gift for the moment authid; type "2" moment, "5" video. */
    fun newOutGiftDialog(touid: String, type: String, authid: String): BasePNdialogFragment<OutGiftWrap, Any>
}
