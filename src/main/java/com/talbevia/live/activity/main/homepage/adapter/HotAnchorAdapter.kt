/*
 * Binds live-room rows for a grid list as either a first-charge promotion card with an animated
 * frame or a normal anchor card that can show a muted live preview. Preview players are created
 * lazily and stored in the players map, keyed by layout position. convertItem, the play listener,
 * the lifecycle callbacks and updatePlayback all use that map. The play listener swaps the cover
 * and video views as stream events arrive. A scroll listener, added at most once and never for
 * list types 0 and 1, records the first visible position when scrolling stops, resumes players
 * within nine positions of it and pauses the rest; setNewData stops and discards every player
 * before handing new rows to the base adapter.
 */
package com.talbevia.live.activity.main.homepage.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.talbevia.live.R
import com.chad.library.adapter.base.BaseViewHolder
import com.quararen.imageloader.ImageLoader
import com.quararen.imageloader.config.DiskCacheStrategy
import com.quararen.logger.LogUtil
import com.quararen.ut.AppCache
import com.galmeto.base.bean.LiveModel
import com.galmeto.base.bean.event.MessageEvent
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.base.widget.SimpleWebpView
import com.galmeto.base.widget.SqareFrameLayout
import com.galmeto.base.widget.SquareRoundImageView
import com.tencent.rtmp.ITXLivePlayListener
import com.tencent.rtmp.TXLiveConstants
import com.tencent.rtmp.TXLivePlayer
import com.tencent.rtmp.ui.TXCloudVideoView
import org.greenrobot.eventbus.EventBus

/**
 * Also a LifecycleObserver, so pause and resume run on ON_STOP and ON_RESUME only once the adapter
 * is registered with a lifecycle.
 */
class HotAnchorAdapter : BaseLiveOptionAdapter(R.layout.item_hot_anchor, ArrayList()), LifecycleObserver {
    // 当前的滑动位置
    private var scrollPosition: Int = 0
    // 按列表位置保存的播放器
    @SuppressLint("UseSparseArrays")
    private val players: HashMap<Int, TXLivePlayer> = HashMap()

    // 列表类型
    private var listType = 0

    /**
     * listType chooses behaviour: type 0 can show the first-charge card, types 0 and 1 get no
     * scroll listener, and type 2 shifts player keys by one in updatePlayback.
     */
    fun setListType(listType: Int) {
        this.listType = listType
    }

    fun getListType(): Int {
        return listType
    }

    /**
     * Same effect as setListType.
     */
    fun setListTypeIndex(listType: Int) {
        this.listType = listType
    }

    /**
     * Assumes every row object is a LiveModel; anything else fails the cast.
     */
    override public fun convert(helper: BaseViewHolder, item: LiveModel) {
        convertItem(helper, item)
    }

    @SuppressLint("CheckResult")
    override fun convertItem(helper: BaseViewHolder, item: LiveModel) {
        super.convertItem(helper, item)
        // The layout position is both an input to the first-charge test and the key under which
        // this row's player is stored.
        val pos = helper.layoutPosition

        val flBottom = helper.getView<FrameLayout>(R.id.flBottom);
        val firstChargeCard = helper.getView<RelativeLayout>(R.id.rlFirstCharge)
        val ivCover = helper.getView<SquareRoundImageView>(R.id.ivCover);
        val item_hot = helper.getView<SqareFrameLayout>(R.id.item_hot);
        val vBack = helper.getView<View>(R.id.vBack);
        // 首页列表首充引导规则
        if (ConstantCacha.isXBCharge && (ConstantCacha.unlockPosition == 0 || ConstantCacha.unlockPosition - 1 != pos) && ConstantCacha.unlockPosition != 3 && pos < 2 && listType == 0) {
            // 展示样式 首充
            val firstDialogImage = helper.getView<ImageView>(R.id.firstDialog);
            // Reached only when first charge is on, the row is one of the first two of list type
            // 0, unlockPosition is not 3 and the row is not at unlockPosition - 1; with
            // unlockPosition 2, position 0 shows the card and position 1 does not. Sizes come from
            // half the screen width: on a 1080-pixel screen that is 540, giving a 486 square
            // avatar and a frame 540 wide and 502 tall.
            val firstDialogParams = firstDialogImage.layoutParams
            val ivCover1 = helper.getView<ImageView>(R.id.ivCover1);
            val ivCover1Params = ivCover1.layoutParams
            ivCover1Params.height = (ScreenUtils.getScreenWidth(mContext) / 2 * 0.90).toInt()
            ivCover1Params.width = (ScreenUtils.getScreenWidth(mContext) / 2 * 0.90).toInt()
            firstDialogParams.height = (ScreenUtils.getScreenWidth(mContext) / 2 * 0.93).toInt()
            firstDialogParams.width = (ScreenUtils.getScreenWidth(mContext) / 2 * 1.00).toInt()
            val firstDialog = helper.getView<SimpleWebpView>(R.id.firstDialog);

            // Showing the card hides the normal cover, backdrop and bottom bar, and the else
            // branch restores them, because a recycled holder may carry either state.
            firstChargeCard.visibility = View.VISIBLE
            ivCover.visibility = View.GONE
            vBack.visibility = View.GONE
            flBottom.visibility = View.GONE

            ImageLoader.with(mContext).load(item.host.avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_square_middle)
                    .error(R.drawable.default_square_middle).into(helper.itemView.findViewById<View>(R.id.ivCover1) as ImageView)

            // 加载动图文件并播放
            firstDialog.visibility = View.VISIBLE;
            firstDialog.loadRes(R.drawable.home_frame_webp); //加载资源中的动图
            firstDialog.setAutoPlay(true); //设置自动播放

            // The edited params are reassigned so the views take the new sizes.
            ivCover1.layoutParams = ivCover1Params
            firstDialog.layoutParams = firstDialogParams
            item_hot.isSqareView(true)
        } else {
            // 展示样式 原有样式
            firstChargeCard.visibility = View.GONE
            ivCover.visibility = View.VISIBLE
            vBack.visibility = View.VISIBLE
            flBottom.visibility = View.VISIBLE
            val videoView = helper.getView<TXCloudVideoView>(R.id.videoView)
            val typeLayoutParams = flBottom.layoutParams as FrameLayout.LayoutParams
            val vbLayoutParams = helper.getView<ImageView>(R.id.ivAnchorType).layoutParams as FrameLayout.LayoutParams
            // item 设置大小
            item_hot.isSqareView(true)
            ivCover.isSquareView(true)
            // 底部布局
            typeLayoutParams.bottomMargin = 0
            typeLayoutParams.rightMargin = 0
            typeLayoutParams.leftMargin = 0
            // 右上角布局
            vbLayoutParams.topMargin = 20
            vbLayoutParams.rightMargin = 20
            flBottom.layoutParams = typeLayoutParams//设置当前控件布局
            helper.getView<ImageView>(R.id.ivAnchorType).layoutParams = vbLayoutParams//设置右上间控件布局

            // A preview plays only for rows that are pushing and not secret; otherwise the video
            // view is hidden and the cover stays.
            if (item.is_push == 1 && !item.isSecret) {
                // Reuses the player already stored for this position, so rebinding the same
                // position points the same player at the new view.
                val player = getOrCreatePlayer(pos)
                videoView.visibility = View.VISIBLE
                val screenWidth = ScreenUtils.getScreenWidth(helper.itemView.context)
                // Example: on a 1080-pixel screen where 20dp is 60 pixels, the item width is 510
                // and the video view 510 by 663.
                val itemWidth: Float = (screenWidth - ScreenUtils.dip2px(helper.itemView.context, 20f)) / 2f
                videoView.layoutParams.width = itemWidth.toInt()
                videoView.layoutParams.height = (itemWidth * 1.3).toInt()
                player.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN)
                try {
                    //配置播放器
                    player.setPlayerView(videoView)//设置播放器
                    player.setMute(true)
                    // Only the second small-stream URL is played, so a row with fewer than two
                    // URLs gets a player and a visible video view but no playback.
                    if (item.smallSteamurl != null && item.smallSteamurl.size > 1) {
                        val url = item.smallSteamurl[1]
                        player.setPlayListener(LivePlayListener(pos))//设置播放器状态监听
                        player.startPlay(url, 1)//开始播放
                    }
                } catch (e: Exception) {
                    // Any failure while configuring the player is logged and swallowed, so binding
                    // carries on and the cover remains.
                    LogUtil.e("播放器设置异常!")
                    e.printStackTrace()
                }
            } else {
                videoView.visibility = View.GONE
                ivCover.visibility = View.VISIBLE
            }

            //设置标题UI
            helper.itemView.findViewById<SquareRoundImageView>(R.id.ivCover).visibility = View.VISIBLE
            // The avatar loads into the cover with full disk caching and the default square
            // drawable as its fallback images.
            ImageLoader.with(mContext).load(item.host.avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_square_middle)
                    .error(R.drawable.default_square_middle).into(helper.itemView.findViewById<View>(R.id.ivCover) as SquareRoundImageView)
            helper.itemView.findViewById<TextView>(R.id.tvAnchorName).text = item.host.username
            helper.itemView.findViewById<ImageView>(R.id.ivPk).visibility = if (item.is_on_pk == 1)
                View.VISIBLE
            else
                View.GONE
            helper.itemView.findViewById<ImageView>(R.id.ivActiveType).visibility = if (item.is_activity == 1)
                View.VISIBLE
            else
                View.GONE

            Typeface.createFromAsset(mContext!!.assets, "DINCond-Bold.otf")

            helper.itemView.requestLayout()

            // Called on every normal bind; the checks inside make only the first successful call
            // add a listener.
            attachScrollListener()
            LogUtil.b("直播间最下部所有 " + item.host.username + " --- " + item.is_push + "--" + pos)
        }

    }

    private var scrollListenerAdded = false


    fun getPlayers(): HashMap<Int, TXLivePlayer> {
        return players
    }

    fun setScrollListenerAdded(added: Boolean) {
        scrollListenerAdded = added;
    }

    fun isScrollListenerAdded():Boolean{
        return scrollListenerAdded;
    }

    /**
     * Holds the position it was created for and looks up views by that position when an event
     * arrives, so a row scrolled off screen yields null views that are skipped.
     */
    inner class LivePlayListener(var position: Int) : ITXLivePlayListener {

        override fun onPlayEvent(code: Int, param: Bundle?) {
            var coverImage: View? = null
            var videoView: View? = null
            var player: TXLivePlayer? = null
            // Without a RecyclerView all three stay null, so the handlers below only log and post.
            if (recyclerView != null) {
                coverImage = getViewByPosition(position, R.id.ivCover)
                videoView = getViewByPosition(position, R.id.videoView)
                player = getOrCreatePlayer(position)
            }
            when (code) {
                // A reconnect only shows the cover; the player keeps running and a later
                // PLAY_EVT_PLAY_BEGIN shows the video again.
                TXLiveConstants.PLAY_WARNING_RECONNECT -> {
                    //网络断连，显示封面
                    switchToCover(coverImage, videoView, player)
                    LogUtil.b("PlayEvent--> 网络断连 ")
                }
                TXLiveConstants.PLAY_EVT_PLAY_END -> {
                    //视频播放结束，关闭播放器
                    switchToCover(coverImage, videoView, player)
                    player?.stopPlay(true)
                    // Posts a "refresh" MessageEvent on EventBus so a subscriber can reload the
                    // list when a stream ends.
                    EventBus.getDefault().post(MessageEvent("refresh"))
                    LogUtil.b("PlayEvent--> 播放结束 ")
                }
                TXLiveConstants.PLAY_EVT_PLAY_LOADING -> {
                    //视频播放loading
                    LogUtil.b("PlayEvent--> 视频播放loading ")
                }
                TXLiveConstants.PLAY_ERR_NET_DISCONNECT -> {
                    //断网，显示封面并停止播放
                    switchToCover(coverImage, videoView, player)
                    player?.stopPlay(true)
                    LogUtil.b("PlayEvent--> 断网 ")
                }
                // The first frame has arrived, so the video replaces the cover.
                TXLiveConstants.PLAY_EVT_PLAY_BEGIN -> {
                    //开始播放，隐藏封面
                    coverImage?.run {
                        visibility = View.GONE
                    }
                    videoView?.run {
                        visibility = View.VISIBLE
                    }
                }
                else -> {

                }
            }
        }

        override fun onNetStatus(status: Bundle?) {
        }

        /**
         * Shows the cover and hides the video; stopping the player, where needed, is left to the
         * caller.
         */
        private fun switchToCover(coverImage: View?, videoView: View?, player: TXLivePlayer?) {
            coverImage?.run {
                visibility = View.VISIBLE
            }
            videoView?.run {
                visibility = View.GONE
            }
        }

    }

    /***
     * 从map中获取播放器，如没有则新建播放器并保存到map中
     *
     * @param position 列表位置
     */
    fun getOrCreatePlayer(position: Int): TXLivePlayer {
        // Entries are keyed by slot, not by room, and stay until their holder is recycled or
        // setNewData clears the map.
        var player = players[position]
        if (player == null) {
            // Built with the application context from AppCache, which must already be set or the
            // !! throws.
            player = TXLivePlayer(AppCache.getContext()!!)
            players[position] = player
        }
        return player
    }

    /**
     * 暂停，将所有的播放器暂停
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun pause() {

        LogUtil.b("HotAnchorAdapter--pause size " + players.size + "-- " + listType)
        // Pauses every stored player whether or not it is on screen.
        for ((_, player) in players) {
            player.pause()
            LogUtil.b("HotAnchorAdapter--pauseing")
        }
    }

    /**
     * 恢复，将所有的播放器恢复
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resume() {
        LogUtil.b("HotAnchorAdapter--resume size " + players.size + "-- " + listType)
        // Resumes every stored player, including off-screen ones, until updatePlayback narrows
        // this down after the next idle scroll.
        for ((_, player) in players) {
            player.resume()
            LogUtil.b("HotAnchorAdapter--resumeing")
        }
    }

    fun setScrollPosition(position: Int) {
        this.scrollPosition = position;
    }

    fun getScrollPosition(): Int {
        return this.scrollPosition;
    }

    /**
     * 根据当前的滚动位置，判断应该恢复播放还是暂停播放
     */
    fun updatePlayback() {
        // The window runs from scrollPosition to scrollPosition + 8 inclusive; with scrollPosition
        // 5, keys 5 to 13 may resume and every other key is paused.
        for ((key, player) in players) {
            if (key >= scrollPosition && key <= scrollPosition + 8) {
                LogUtil.b("playOnly key2 从此索引开始恢复播放 " + scrollPosition + " -type- " + listType)
                var dataIndex = key
                // For list type 2 the key is one ahead of the data index, so key 7 reads row 6.
                if (listType == 2) {
                    dataIndex = key - 1
                }
                // A key past the end of the data leaves its player untouched; inside the window
                // only rows still pushing are resumed.
                if (data.size > dataIndex) {
                    if (data.get(dataIndex).is_push == 1) {
                        LogUtil.b("playOnly key3 恢复播放 " + data.get(dataIndex).host.username)
                        player.resume()
                    }
                }
            } else {
                player.pause()
            }
        }
    }

    /**
     * Stored players belong to old positions, so all are stopped, detached from their listeners
     * and dropped before the base adapter takes the new list; later binds create fresh ones.
     */
    override fun setNewData(data: MutableList<LiveModel>?) {
        LogUtil.b("setNewData--> 列表重新刷新了  " + data?.size)
        for ((_, player) in players) {
            player.stopPlay(true)
            player.setPlayListener(null)
            LogUtil.b("HotAnchorAdapter--resumeing")
        }
        players.clear()
        super.setNewData(data)
    }

    /**
     * A holder leaving for the pool stops and drops the player of the position it showed, so that
     * player renders into no reused view; binding the position again makes a new one.
     */
    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        players.remove(holder.layoutPosition)?.run { stopPlay(true); setPlayListener(null) }
    }

    /**
     * 添加滚动监听，停止滚动时根据位置恢复或暂停播放
     */
    fun attachScrollListener() {
        //保证该监听添加一次
        if (scrollListenerAdded) {
            return
        }
         // Types 0 and 1 return without setting the flag, so they never get the listener.
         if(listType == 0 || listType == 1){
            return
        }
        // Before the adapter is attached there is no RecyclerView; the flag stays false so a later
        // bind can retry.
        if (recyclerView == null) {
            LogUtil.b("recyclerView == null")
            return
        }
        // Set before adding so the listener is registered only once.
        scrollListenerAdded = true

        recyclerView
                .addOnScrollListener(object : RecyclerView.OnScrollListener() {

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    }

                    // 停止滚动时记录第一个可见项的位置并更新播放
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        // Acts only when scrolling settles, not on every scroll frame.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            //拿到当前第一个
                            val firstChild = recyclerView.layoutManager?.getChildAt(0)
                            if (firstChild != null) {
                                val position: Int? = recyclerView.layoutManager?.getPosition(firstChild)
                                setScrollPosition(position!!)
                            }
                            updatePlayback()
                        }

                    }
                })
    }

}
