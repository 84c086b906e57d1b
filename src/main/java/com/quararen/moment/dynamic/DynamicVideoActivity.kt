/*
 * Plays a video moment. After ARouter injects moment, the activity registers the player with its
 * lifecycle and hooks the layout's SmallVideoCtroller to it. It then starts playback of video_path
 * when that is non-empty. The avatar, name, text, like count and like flag come from the same
 * MomentModel. Likes are only toggled in the views, and no request is sent whatever dynamicType
 * is; dynamicType only gates the avatar tap.
 */
package com.quararen.moment.dynamic

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.request.RequestOptions
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.ut.OsInfoUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.dialog.ItemListReportDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.ext.asToast
import com.galmeto.base.videolsit.SmallVideoCtroller
import kotlinx.android.synthetic.main.activity_dynamic_video.*
import kotlin.jvm.JvmField

@Route(path = "/Moment/DynamicVideoActivity")
class DynamicVideoActivity : BaseActivity<DynamicVm>(), View.OnClickListener {

    override fun requestLayoutId() = R.layout.activity_dynamic_video

    override fun setViewData(savedInstanceState: Bundle?) {
        // Must run first: every later step reads moment, which is null until injection.
        ARouter.getInstance().inject(this@DynamicVideoActivity)
        // Registers the player as an observer of this activity's lifecycle before setUp and start
        // below.
        this@DynamicVideoActivity.lifecycle.addObserver(mVideoPlayer)
        if (OsInfoUtil.hasNavigationBar()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        window.setBackgroundDrawable(null)
        ivHead.loadImage(
            moment!!.avatar,
            RequestOptions().placeholder(R.drawable.default_circle_small)
                .error(R.drawable.default_circle_small)
        )
        ivHead.setOnClickListener(this)
        // On a first call videoController is still null, so this detach and the false binding do
        // nothing. On a later call they run against the old controller before it is replaced.
        videoController?.detach()
        if (videoController != null) {
            mVideoPlayer.bindStatusListener(videoController!!, false)
        }
        // From here videoController is non-null, so the check below always passes.
        videoController = smallVideoController

        // A tap toggles playback: a playing video pauses, a paused one resumes, and any other
        // state is ignored.
        smallVideoController.setOnClickListener {
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause()
            } else if (mVideoPlayer.isPaused()) {
                mVideoPlayer.resume()
            }
        }
        if (videoController != null) {
            // Binds the status listener with true and attaches the player before setUp. An empty
            // video_path leaves the controller attached but the player never started.
            mVideoPlayer.bindStatusListener(videoController as SmallVideoCtroller, true)
            videoController?.attach(mVideoPlayer)
            if (moment?.video_path!!.isNotEmpty()) {
                var path = Uri.parse(moment?.video_path)
                mVideoPlayer.setUp(path, null, false)
                mVideoPlayer.start()
            }
        }
        llLike.setOnClickListener(this)
        ivBack.setOnClickListener(this)
        tvName.text = moment!!.nickname
        tvVideoContent.text = moment!!.content
        // Seeds the number that onClick parses and moves by one, so it must stay a plain integer.
        tvLikeCount.text = "${moment!!.like_num}"
        tvLike.isSelected = moment!!.isIs_like

        // Same report flow as the picture screen: a new dialog per tap, with a toast only on the
        // positive choice.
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

    override fun observeLiveData() {
    }


    override fun isToolBarEnable(): Boolean {
        return false
    }

    /**
     * Holds the controller currently bound to mVideoPlayer. It is null only until setViewData
     * assigns the layout's controller.
     */
    private var videoController: SmallVideoCtroller? = null

    @JvmField
    @Autowired(required = true)
    var moment: MomentModel? = null

    @JvmField
    @Autowired(required = true)
    var dynamicType = ""

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ivBack -> {
                finish()
            }

            R.id.llLike -> { //点赞
                // The count moves by one from the selected state, e.g. 5 while selected becomes 4,
                // and nothing is sent to DynamicVm.
                if (tvLike.isSelected) {
                    tvLikeCount.text = "${tvLikeCount.text.toString().toInt() - 1}"
                } else {
                    tvLikeCount.text = "${tvLikeCount.text.toString().toInt() + 1}"
                }

                tvLike.isSelected = !tvLike.isSelected
            }

            R.id.ivHead -> {
                // Returns only for a non-"0" dynamicType together with a uid that converts to 0.
                // Otherwise the user home opens with that uid.
                if (dynamicType != "0" && moment?.uid?.toInt() == 0) {
                    return
                }
                val postcard = ARouter
                    .getInstance()
                    .build("/userCenter/userHome")
                    .withInt("uid", moment?.uid!!.toInt())
                PRouter.navigate(this, postcard)
            }
        }
    }
}
