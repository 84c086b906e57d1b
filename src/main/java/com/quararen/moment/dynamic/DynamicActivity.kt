/*
 * Shows one moment passed in through ARouter. It injects the routed fields, then fills the avatar,
 * cover, name, text and like state from the MomentModel, and onClick handles taps on back, avatar
 * and like. The cover comes from video_path when that is non-empty; otherwise the first pic_path
 * entry is loaded as a bitmap. Like state lives in the views: tvLikeCount holds the number and
 * tvLike's selected flag holds liked. When dynamicType is "1" both are changed locally; otherwise
 * DynamicVm.likeMoment is called and its reply sets the count.
 */
package com.quararen.moment.dynamic

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.quararen.imageloader.ImageLoadListener
import com.quararen.imageloader.ImageLoader
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.ut.OsInfoUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.dialog.ItemListReportDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.ext.asToast
import com.galmeto.base.utils.StatusBarUtil
import kotlinx.android.synthetic.main.activity_dynamic.*
import kotlin.jvm.JvmField

@Route(path = "/Moment/DynamicActivity")
class DynamicActivity : BaseActivity<DynamicVm>(), View.OnClickListener {
    override fun requestLayoutId() = R.layout.activity_dynamic

    override fun setViewData(savedInstanceState: Bundle?) {
        // Fills moment and dynamicType from the launching extras, so it must run before any read
        // of moment below.
        ARouter.getInstance().inject(this)
        StatusBarUtil.transparentStatusBar(this)
        if (OsInfoUtil.hasNavigationBar()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        window.setBackgroundDrawable(null)
        ivBack.setOnClickListener(this)
        ivHead.setOnClickListener(this)
        ivHead.loadImage(
            moment!!.avatar,
            RequestOptions().placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
        )
        // The video path takes priority: when it is non-empty the cover loads from that URL and
        // pic_path is ignored. Only an empty video path falls through to the picture list.
        if (moment?.video_path!!.isNotEmpty()) {
            ImageLoader.with(this)
                .load(Uri.parse(moment?.video_path).toString())
                .placeholder(R.drawable.default_square_middle)
                .error(R.drawable.default_square_middle)
                .into(ivDynamicCover)
        } else {
            // Only index 0 is loaded. With a null or empty list no cover is set here.
            if (!moment?.pic_path.isNullOrEmpty()) {
                ImageLoader.with(this@DynamicActivity)
                    .load(moment?.pic_path?.get(0))
                    .loadBitmap(object : ImageLoadListener {
                        override fun onFail(e: Throwable?) {

                        }

                        override fun onSuccess(bitmap: Bitmap?) {
                            ivDynamicCover.setImageBitmap(bitmap)
                        }
                    })
            }

        }


        tvName.text = moment!!.nickname
        tvContent.text = moment!!.content
        llLike.setOnClickListener(this)
        // Seeds the text that onClick later parses as an Int and moves by one, so it must stay a
        // plain number.
        tvLikeCount.text = "${moment!!.like_num}"
        // Selected means liked. onClick reads this flag to decide whether to add or subtract one.
        tvLike.isSelected = moment!!.isIs_like

        // Each tap builds and shows a new report dialog from ConstantCacha.chatRepost. Only the
        // positive choice gives feedback, a toast.
        llReport.setOnClickListener {
            val dialog =
                ItemListReportDialog.newInstance(
                    (ConstantCacha.chatRepost)
                )
            dialog.show(supportFragmentManager)
            dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                    ("举报成功").asToast()
                }

                override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                }

                override fun onDismiss(dialog: DialogFragment, any: Any) {
                }

            })
        }

    }

    /**
     * Assigned by ARouter.inject under this field name. JvmField exposes it as a plain field so
     * injection can set it.
     */
    @JvmField
    @Autowired(required = true)
    var moment: MomentModel? = null

    /**
     * Compared with "1" on the like path and with "0" on the avatar path. It stays empty when the
     * route does not supply it.
     */
    @JvmField
    @Autowired(required = true)
    var dynamicType = ""

    override fun observeLiveData() {

    }

    override fun isToolBarEnable(): Boolean {
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }

            R.id.llLike -> { //点赞
                // With dynamicType "1" nothing is sent and the count just moves by one. For
                // example, 5 while selected becomes 4, and 5 while unselected becomes 6.
                if (dynamicType == "1") {
                    if (tvLike.isSelected) {
                        tvLikeCount.text = "${tvLikeCount.text.toString().toInt() - 1}"
                    } else {
                        tvLikeCount.text = "${tvLikeCount.text.toString().toInt() + 1}"
                    }
                } else {
                    // Any other dynamicType asks the view model to like the moment. The callback
                    // overwrites the local count with like_num from the returned moment.
                    viewModel.likeMoment(this@DynamicActivity.moment!!, LifeCircleCall(this) {
                        tvLikeCount.text = "${it.moment.like_num}"
                    })
                }
                // Runs in both branches without waiting for a reply, so the like icon flips at
                // once.
                tvLike.isSelected = !tvLike.isSelected
            }

            R.id.ivHead -> {
                // Returns only when dynamicType is not "0" and uid converts to 0. With dynamicType
                // "0", a zero uid still opens the user home.
                if (dynamicType != "0" && moment?.uid?.toInt() == 0) {
                    return
                }
                // Builds the user home route with the moment's uid as the Int extra "uid", then
                // navigates through PRouter.
                val postcard = ARouter
                    .getInstance()
                    .build("/userCenter/userHome")
                    .withInt("uid", moment?.uid!!.toInt())
                PRouter.navigate(this, postcard)
            }
        }
    }
}
