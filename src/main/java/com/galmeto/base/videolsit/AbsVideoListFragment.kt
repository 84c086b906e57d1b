/*
 * onViewCreated wires it all in order: views and player, initData, layout manager, snap helper,
 * adapter filled from getVideoList, initAdapter, the scroll listener, observeLiveData, then a jump
 * to getStartPosition. After that, select is the one path that moves the player and updates
 * currentPosition, whether from the start, a settled swipe or scrollToTop.
 */
package com.galmeto.base.videolsit

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.galmeto.base.R
import com.galmeto.base.refresh.SmartRefreshHelper
import com.hapi.player.VideoPlayerView

/**
 * Videos one to a screen, swiped up and down; the video in front plays in [mVideoPlayer]. The
 * list is [getVideoList], shown first at [getStartPosition].
 */
abstract class AbsVideoListFragment<T> : Fragment() {
    /**
     * Set in onAttach; being lateinit, any read before that throws.
     */
    lateinit var mContext: Context
    lateinit var mVideoPlayer: VideoPlayerView
    lateinit var recyContent: ViewGroup
    lateinit var recyclerView: RecyclerView
    var smartRefreshHelper: SmartRefreshHelper<T>? = null
    abstract val mCommonVideoAdapter: CommonVideoAdapter<T>
    val supportFM: FragmentManager get() = requireActivity().supportFragmentManager
    /** The position of the video in front. */
    var currentPosition = -1
        private set
    /**
     * Lazy because mContext only exists after onAttach; the first read is in onViewCreated.
     */
    private val layoutManager by lazy { LinearLayoutManager(mContext) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_video_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyContent = view.findViewById(R.id.recyContent)
        recyclerView = view.findViewById(R.id.rvVideoList)
        mVideoPlayer = VideoPlayerView(mContext)
        // The player observes the view's lifecycle, not the fragment's, so it ends with the view.
        viewLifecycleOwner.lifecycle.addObserver(mVideoPlayer)
        // initData runs before the adapter is filled, so getVideoList and getStartPosition, called
        // after it, can use what it reads from the arguments.
        initData(arguments)
        recyclerView.layoutManager = layoutManager
        // The snap helper settles each fling on one whole page, so the first completely visible
        // item is the page in front.
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.adapter = mCommonVideoAdapter
        mCommonVideoAdapter.setNewData(getVideoList())
        initAdapter()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                // findFirstCompletelyVisibleItemPosition gives -1 when no page fits whole, which
                // select ignores.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) select(layoutManager.findFirstCompletelyVisibleItemPosition())
            }
        })
        observeLiveData()
        val start = getStartPosition()
        recyclerView.scrollToPosition(start)
        // Posted because the holder for start is not laid out until after scrollToPosition; select
        // would otherwise find no holder and return.
        recyclerView.post { select(start) }
    }

    /** Puts the player into the page at position and plays that video. */
    fun select(position: Int) {
        // With 5 videos, -1 and 5 are skipped; returning on currentPosition keeps a settle on the
        // same page from restarting its video.
        if (position < 0 || position >= mCommonVideoAdapter.data.size || position == currentPosition) return
        // With no holder yet, currentPosition is left unchanged, so a later call for the same
        // position can still go ahead.
        val holder = recyclerView.findViewHolderForAdapterPosition(position) ?: return
        currentPosition = position
        (mVideoPlayer.parent as ViewGroup?)?.removeView(mVideoPlayer)
        holder.itemView.findViewById<ViewGroup>(mCommonVideoAdapter.playerContainerId)
            .addView(mVideoPlayer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mVideoPlayer.setUp(Uri.parse(mCommonVideoAdapter.videoUrl(mCommonVideoAdapter.data[position])), null, true)
        onSelectsStartPlay()
    }

    fun scrollToTop() {
        // Resetting currentPosition lets select(0) go ahead even when page 0 was already in front,
        // setting its video up again.
        currentPosition = -1
        recyclerView.scrollToPosition(0)
        recyclerView.post { select(0) }
    }

    /** The selected video is set up: start it. */
    open fun onSelectsStartPlay() {
        mVideoPlayer.start()
    }

    abstract fun observeLiveData()

    abstract fun initData(argments: Bundle?)

    abstract fun getVideoList(): MutableList<T>

    abstract fun getStartPosition(): Int

    /** Asks for page page of videos (its result goes to [smartRefreshHelper]). */
    abstract fun getData(page: Int)

    abstract fun initAdapter()
}
