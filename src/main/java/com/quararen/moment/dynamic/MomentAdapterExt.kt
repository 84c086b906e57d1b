/*
 * Builds a DynamicAdapter for the moment feed and routes every tap on a row's child views to
 * navigation, the DynamicVm view model, dialogs, sharing or local animations. createAdapter first
 * applies the visibility flag. It then installs the image and topic listeners, and finally one
 * child-click listener that switches on the tapped view's id. Most actions change the tapped
 * MomentModel in place and then rewrite that row's counters directly through the tapped view and
 * its parent, instead of rebinding the row. Asynchronous results arrive through LifeCircleCall
 * tied to lifecycleOwner, and every dialog is shown on childFragmentManager.
 */
package com.quararen.moment.dynamic

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.fresco.animation.drawable.AnimatedDrawable2
import com.facebook.fresco.animation.drawable.AnimationListener
import com.quararen.moment.R
import com.quararen.prouter.PRouter
import com.quararen.share.Platform
import com.quararen.share.UShare
import com.quararen.share.UShareEntity
import com.quararen.share.UShareListener
import com.quararen.toast.ToastUtil
import com.galmeto.base.LifeCircleCall
import com.galmeto.base.bean.MomentModel
import com.galmeto.base.bean.MomentShare
import com.galmeto.base.bean.OutGiftWrap
import com.galmeto.base.bean.TopicBean
import com.galmeto.base.bean.WebTransportModel
import com.galmeto.base.bridge.IOutGifProvider
import com.galmeto.base.dialog.CommonShareDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.BasePNdialogFragment
import com.galmeto.base.env.EnvironmentConfig
import com.galmeto.base.env.WebUrlConfig
import com.galmeto.base.ext.asToast
import com.galmeto.base.helper.OutGiftAniHelper
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.widget.SimpleWebpView

/**
 * Returns the adapter configured inside apply, so every listener captures the caller's context,
 * view model, layout manager, fragment manager and gift animation helper. The share path casts
 * context to Activity, and the return button acts only when context is a MomentListActivity.
 */
@SuppressLint("SetTextI18n")
fun createAdapter(
    context: Context,
    lifecycleOwner: LifecycleOwner,
    enterRoomCall: ((MomentModel) -> Unit),
    viewModel: DynamicVm,
    layoutManager: LinearLayoutManager,
    childFragmentManager: FragmentManager,
    outGiftAniHelper: OutGiftAniHelper,
    momentVisible: Boolean
) = DynamicAdapter(lifecycleOwner).apply {
    visibilityOfMoments(momentVisible)
    // Opens the album viewer at the tapped image index, passing the item's images converted by
    // toImgWatchAble; items whose mine_type is "2" open no viewer.
    onImgShowListener = { moment, pos ->
        if (moment.mine_type != "2") {
            PRouter.navigate(
                context,
                ARouter.getInstance()
                    .build("/ImgList/albumPhotoList")
                    .withSerializable("img_lists", moment.toImgWatchAble())
                    .withInt("position", pos)
            )
        }
    }
    // Wraps the tapped topic text and id in a TopicBean and opens the topic detail screen with it.
    onTopicClickListener = { content: String, id: String ->
        var bean = TopicBean()
        bean.setContent(content)
        bean.setId(id)
        context?.let { TopicDetailsActivity.start(it, bean) }
    }
    setOnItemChildClickListener { _, view, i ->

        val model = (data[i] as MomentModel)
        // Keeps the tapped adapter position for the callbacks below, which run after the click and
        // look up the row by this index.
        var myPosition = i
        when (view.id) {
            // The live badge reacts only while isOn_live is true; otherwise the tap is ignored.
            R.id.llLiving -> {
                if (model.isOn_live) {
                    enterRoomCall(model)
                }
            }

            // Avatar taps enter the room when the author is live; otherwise they open the author's
            // home page, with the uid string parsed to Int.
            R.id.ivAvatar -> {
                if (model.isOn_live) {
                    enterRoomCall(model)
                } else {
                    PRouter.navigate(
                        context, ARouter.getInstance()
                            .build("/userCenter/userHome")
                            .withInt("uid", (data[myPosition] as MomentModel).uid.toInt())
                    )
                }
            }

            // The like button's selected state and count are taken from the moment returned by
            // likeModel's result, while the hot value is read from the tapped model.
            R.id.tvLike -> {
                viewModel.likeMoment(model,
                    LifeCircleCall<DynamicVm.MomentLikeWrap>(lifecycleOwner) {
                        val likeModel = it.moment
                        view.isSelected = likeModel.isIs_like
                        (view as TextView).text = "${likeModel.like_num}"
                        ((view.parent as ViewGroup?)
                            ?.findViewById<TextView>(R.id.tvHotValue))
                            ?.text = model.heat_num.toString()

                        // The coin animation can only follow a like, never an unlike, which just
                        // updates the counters above.
                        if (likeModel.isIs_like) {
                            if (it.likeResult.addcoin <= 0) return@LifeCircleCall //未抽中中奖用户，没有后续动画
                            // Fetches the like_animation view of the same row through its stored
                            // position and plays the coin image on it; a row no longer on screen
                            // gets no coin.
                            val coinView =
                                (getViewByPosition(
                                    myPosition,
                                    R.id.like_animation
                                )) as SimpleWebpView? ?: return@LifeCircleCall
                            coinView.visibility = View.VISIBLE
                            coinView.loadRes(R.drawable.moments_icon_like_coin)
                            coinView.setAutoPlay(true, object : AnimationListener {
                                override fun onAnimationStart(drawable: AnimatedDrawable2?) {
                                    // Checks whether the row is still on screen when playback
                                    // begins. With first visible 3, last visible 7 and myPosition
                                    // 9, the coin is stopped at once instead of playing off
                                    // screen.
                                    val first = layoutManager.findFirstVisibleItemPosition()
                                    val last = layoutManager.findLastVisibleItemPosition()
                                    if (first > myPosition || last < myPosition) {
                                        coinView.stop()
                                        return
                                    }
                                }

                                override fun onAnimationReset(drawable: AnimatedDrawable2?) {
                                }

                                override fun onAnimationRepeat(drawable: AnimatedDrawable2?) {
                                }

                                override fun onAnimationFrame(
                                    drawable: AnimatedDrawable2?,
                                    frameNumber: Int
                                ) {
                                }

                                // When playback ends, the coin view is hidden and the floating
                                // coin label takes over in the same row, if it is still on screen.
                                override fun onAnimationStop(drawable: AnimatedDrawable2?) {
                                    coinView.stop()
                                    coinView.clearAnimation()
                                    coinView.visibility = View.GONE

                                    val tvLikeAnim =
                                        (getViewByPosition(
                                            myPosition,
                                            R.id.tvLikeAnimation
                                        )) as TextView? ?: return
                                    tvLikeAnim.visibility = View.VISIBLE
                                    // The label shows the awarded amount, so addcoin 5 gives
                                    // "+5金币".
                                    tvLikeAnim.text = "+${it.likeResult.addcoin}金币"

                                    val currentAlpha = tvLikeAnim.alpha
                                    // The label rises 30 pixels while fading from opaque to
                                    // transparent. Both animators run 800 ms together in one
                                    // AnimatorSet, so it ends invisible at a translationY of -30.
                                    // The explicit start values reset it to 0 and fully opaque on
                                    // each new like.
                                    val heightAnim =
                                        ObjectAnimator.ofFloat(
                                            tvLikeAnim,
                                            "translationY",
                                            0f,
                                            -30f
                                        )
                                    val alphaAnim =
                                        ObjectAnimator.ofFloat(
                                            tvLikeAnim,
                                            "alpha",
                                            1f,
                                            0f
                                        )
                                    alphaAnim.duration = 800
                                    heightAnim.duration = 800
                                    alphaAnim.interpolator = AccelerateDecelerateInterpolator()
                                    heightAnim.interpolator = AccelerateDecelerateInterpolator()
                                    val set = AnimatorSet()
                                    set.play(heightAnim)
                                        .with(alphaAnim)
                                    set.start()
                                }
                            })
                        }
                    }
                )
            }

            // Sends a follow request with true, the author's uid as Int and the row position to
            // the view model.
            R.id.conFocus -> {
                viewModel.follow(
                    true, model.uid.toInt(),
                    myPosition
                )
            }

            // The more dialog receives the row's item, and its delete action is passed to
            // viewModel.deleteMoment with the tapped model.
            R.id.flMore -> {

                MyDynamicMoreDialog.newInstance(data[i])
                    .apply {
                        onDeleteListener = {
                            viewModel.deleteMoment(model)
                        }
                    }
                    .show(childFragmentManager)
            }

            // Opens the comment dialog for this moment's authid with the argument "1". After a
            // comment, the moment's heat grows by the heat it added and the row shows it and the
            // new comment count.
            R.id.tvComment -> {
                DynamicCommentDialog.newInstance(
                    (data[myPosition]).authid,
                    "1"
                ).apply {
                    setCommentListener { addHeat, count ->
                        model.heat_num = "${model.heat_num.toInt() + addHeat}"
                        (view as TextView).text = "$count"
                        ((view.parent as ViewGroup?)
                            ?.findViewById<TextView>(R.id.tvHotValue))
                            ?.text = model.heat_num.toString()
                    }
                }
                    .show(childFragmentManager)
            }
            // Loads WebUrlConfig.DEVOTE_LIST with the moment's authid appended as a query
            // parameter, for example "?authid=123", in a web dialog.
            R.id.tvHotValue -> {
                val transportModel = WebTransportModel().apply {
                    url = WebUrlConfig.DEVOTE_LIST+"?authid="+data[myPosition].authid
                }
                web.WebDialogFragment.newInstance().apply {
                    setWebTransportModel(transportModel)
                    show(childFragmentManager)
                }


            }
            // Sharing is refused with a toast unless status equals 2; returning from the listener
            // label ends the whole click handling.
            R.id.tvShare -> {
                if (model.status != 2) {
                    ToastUtil.show(context, "未审核通过的动态不能进行分享")
                    return@setOnItemChildClickListener
                }

                CommonShareDialog()
                    .setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                        fun shareConfirm(momentShare: MomentShare) {
                            viewModel.confirmShare(
                                model,
                                momentShare.authRandStr,
                                LifeCircleCall<MomentModel>(lifecycleOwner, {
                                    "分享成功".asToast()
                                })
                            )
                        }

                        // Only a Platform choice starts sharing. Share info is fetched first, then
                        // UShare runs with its title, description and avatar image, plus a link
                        // built from HOST_WEB_URL, the moment's authid and the author's nickname.
                        override fun onDialogPositiveClick(fragment: DialogFragment, share: Any) {
                            super.onDialogPositiveClick(fragment, share)
                            if (share is Platform) {
                                viewModel.getShareInfo(model, LifeCircleCall<MomentShare>(
                                    lifecycleOwner
                                ) {
                                    val entity = UShareEntity(share)
                                    entity.setTitle(it.title)
                                    entity.setDescription(it.desc)
                                    entity.setImageUrl(it.avatar)
                                    entity.setTargetUrl("${EnvironmentConfig.HOST_WEB_URL}/shareDynamics?singleid=${model.authid}&anchorName=${Uri.encode(model.nickname)}")
                                    UShare.share(
                                        context as Activity,
                                        entity,
                                        object : UShareListener {
                                            override fun onCancel(p: Platform?) {
                                            }

                                            override fun onStart(p: Platform?) {
                                            }

                                            override fun onError(p: Platform?, e: Throwable?) {
                                            }

                                            // Only a reported success confirms the share with the
                                            // server, increments share_num locally and refreshes
                                            // the share count and hot value; cancel, start and error
                                            // leave the row as it is.
                                            override fun onResult(p: Platform?) {
                                                shareConfirm(it)
                                                model.share_num += 1
                                                (view as TextView).text = "${model.share_num}"
                                                ((view.parent as ViewGroup?)
                                                    ?.findViewById<TextView>(R.id.tvHotValue))
                                                    ?.text = model.heat_num.toString()
                                            }
                                        })
                                }
                                )
                            }
                        }
                    })
                    .show(childFragmentManager)

            }
            // Gifting one's own moment is refused by comparing the author uid string with the
            // current user id converted to a string.
            R.id.tvGift -> {
                if( model.uid ==UserInfoManager.getUserId().toString()){
                    "不能给自己赠送礼物".asToast()
                    return@setOnItemChildClickListener
                }
                // The gift dialog comes from the provider registered at the route path, cast to
                // IOutGifProvider and created for the author uid, the argument "2" and this
                // moment's authid.
                val outGiftDialog =
                    (PRouter.getProvider("/giftview/outRoomGiftDialog") as IOutGifProvider).newOutGiftDialog(
                        model.uid, "2", model.authid
                    )
                outGiftDialog.setDefaultListener(object : BasePNdialogFragment.BasePNdialogListener<OutGiftWrap, Any> {
                        // After a gift is sent, gift_num rises by one and heat grows by addHeat.
                        // For example, a heat_num of "10" plus an addHeat of 5 gives "15", and a
                        // null heat_num counts as "0".
                        override fun onDialogPositiveClick(dialog: DialogFragment, wrap: OutGiftWrap) {
                            model.gift_num += 1
                            model.heat_num =
                                "${wrap.result.addHeat.toInt() + (model.heat_num?:"0").toInt()}"

                            (view.parent as ViewGroup?)
                                ?.findViewById<TextView>(R.id.tvHotValue)
                                ?.text = model.heat_num.toString()
                            (view as TextView).text = "${model.gift_num}"
                            // Hands the sent gift's bean to outGiftAniHelper so its animation is
                            // queued after the counters are updated.
                            outGiftAniHelper.onNewAnima(wrap.bean)
                        }
                    })
                outGiftDialog.show(childFragmentManager)
            }
            R.id.conFocus -> {
                viewModel.follow(
                    true, model.uid.toInt(),
                    myPosition
                )
            }
            // Acts only inside MomentListActivity: it sets result code 999 with the ivReturn id as
            // the "id" extra and then finishes that activity.
            R.id.ivReturn -> {
                if (context is MomentListActivity) {
                    context.apply {
                        setResult(999, Intent().apply {
                            putExtra("id", R.id.ivReturn)
                        })
                        finish()
                    }
                }
            }
        }
    }
}
