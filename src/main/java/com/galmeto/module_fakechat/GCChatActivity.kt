/*
 * Runs a one-sided chat screen where typed messages are appended to a local list and shown in a
 * RecyclerView, under a header stamped with the time the screen was built. A toggle swaps the soft
 * keyboard for an emotion panel that is built lazily inside fmRoot. The emotionShown and
 * inputFocused flags track which of the two is up. The menu opens a report dialog, and the chosen
 * reason is passed with the current user id and peerId to GChatViewModel.reportUser.
 */
package com.galmeto.module_fakechat

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.example.module_fakechat.R
import com.quararen.toast.ToastUtil
import com.quararen.ut.MainThreadHelper
import com.quararen.ut.SoftInputUtil
import com.galmeto.base.BaseActivity
import com.galmeto.base.dialog.ItemListReportDialog
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.env.ConstantCacha
import com.galmeto.base.helper.UserInfoManager
import com.galmeto.base.utils.ScreenUtils
import com.galmeto.emoji.EmotionKindViewPager
import com.braretra.module.adapter.GCChatAdapter

import kotlinx.android.synthetic.main.activity_gc_chat.*
import kotlinx.android.synthetic.main.gc_item_header.view.*

import java.text.SimpleDateFormat
import java.util.Date

@Route(path = "/chat/CHAT")
class GCChatActivity : BaseActivity<GChatViewModel>() {

    /**
     * Holds every sent message in order, and the adapter is handed this same list on each send.
     */
    private lateinit var chatInfoList: ArrayList<String>

    private lateinit var gcChatAdapter: GCChatAdapter

    /**
     * Created the first time the panel opens and reused while fmRoot still contains it.
     */
    var emotionPager: EmotionKindViewPager? = null

    /**
     * True while the emotion panel is shown or about to appear; it decides which branch
     * toggleEmotionKeyboard takes.
     */
    private var emotionShown: Boolean = false

    private var inputFocused: Boolean = false

    var dismissCallback: (() -> Unit)? = null

    override fun requestLayoutId(): Int {
        return R.layout.activity_gc_chat
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        // Injection has to run first so chatTitle and peerId hold the routed values before title
        // is read.
        ARouter.getInstance().inject(this)
        title = chatTitle
        chatInfoList = ArrayList()
        gcChatAdapter = GCChatAdapter()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_gc_chat.layoutManager = layoutManager
        rv_gc_chat.adapter = gcChatAdapter
        val view = LayoutInflater.from(this).inflate(R.layout.gc_item_header, null, false)
        // Uses the device's default locale and time zone, and the header is filled once, so the
        // time stays fixed for the screen's life.
        view.tv_enter_time.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        gcChatAdapter.addHeaderView(view)
        ivFaceEmoji.setOnClickListener {
            toggleEmotionKeyboard()
        }
        // Tapping the input closes the emotion panel and brings the keyboard back
        etInput.setOnClickListener {
            setInputFocused(true)
            // Forcing emotionShown to true makes the next toggle take its hide branch, so a tap
            // always ends with the keyboard requested, whatever the prior state.
            setEmotionShown(true)
            toggleEmotionKeyboard()
        }
        llSend.setOnClickListener {
            val info: Editable = etInput.text
            if (info.isEmpty()) {
                ToastUtil.show(this@GCChatActivity, "消息不能为空")
            } else {
                // The text is stored only in chatInfoList and handed to the adapter; no send
                // request is made here.
                chatInfoList.add(etInput.text.toString())
                gcChatAdapter.setNewData(chatInfoList)
                gcChatAdapter.notifyItemInserted(chatInfoList.size)
                // Scrolls to the last adapter position so the newest message is visible.
                rv_gc_chat.scrollToPosition(gcChatAdapter.itemCount - 1)
                etInput.text.clear()
            }
        }
    }

    override fun requestMenuId(): Int {
        return R.menu.menu_chat
    }

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        when(item!!.itemId){
            R.id.chatDetail ->{
                // The report reasons come from ConstantCacha.chatRepost, and the one picked
                // arrives as the positive-click value.
                val items  = ConstantCacha.chatRepost
                val dialog = ItemListReportDialog.newInstance(items)
                dialog.show(supportFragmentManager)
                dialog.setDefaultListener(object : BaseDialogFragment.BaseDialogListener {
                    override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {
                        // The picked value is cast to String, so non-string entries would throw
                        // here; the negative and dismiss callbacks do nothing.
                        viewModel.reportUser(UserInfoManager.getUserId(), peerId, any as String)
                    }

                    override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {
                    }

                    override fun onDismiss(dialog: DialogFragment, any: Any) {
                    }
                })
                return true
            }
        }
        return super.onMenuItemClick(item)
    }

    /**
     * Required route argument, copied into the activity title by setViewData.
     */
    @Autowired(required = true)
    @JvmField
    var chatTitle = ""

    /**
     * Required route argument naming the peer; reportUser converts it with toIntOrNull, and one
     * that isn't a number is sent as 0, which the server refuses.
     */
    @Autowired(required = true)
    @JvmField
    var peerId = ""

    override fun observeLiveData() {}

    fun setEmotionShown(shown: Boolean) {
        emotionShown = shown
    }

    fun isEmotionShown(): Boolean {
        return emotionShown
    }


    fun toggleEmotionKeyboard() {
        if (!emotionShown) {
            inputFocused = false
            emotionShown = true
            ivFaceEmoji.setImageResource(R.drawable.chat_btn_expression_keyboard_n)
            SoftInputUtil.hideSoftInput(etInput)
            // Builds the panel when none exists or fmRoot has been emptied; both branches wait 100
            // ms after hiding the keyboard before showing it.
            if (emotionPager == null || fmRoot.childCount == 0) {
                MainThreadHelper.postDelayed(Runnable {
                    // A hide (the toggle again or a tap on the input) within the delay cancels it.
                    if (!emotionShown) return@Runnable
                    emotionPager = EmotionKindViewPager(this)
                    fmRoot.visibility = View.VISIBLE
                    fmRoot.addView(emotionPager)
                    // The layout params are read only after addView, then their height is set to
                    // 220 dp converted to pixels for the screen density.
                    val layoutParams = emotionPager!!.layoutParams
                    layoutParams.height = ScreenUtils.dip2px(this@GCChatActivity, 220f)
                    emotionPager!!.layoutParams = layoutParams
                    emotionPager!!.setup(this.supportFragmentManager, etInput)
                }, 100)
            } else {
                MainThreadHelper.postDelayed(Runnable {
                    if (!emotionShown) return@Runnable
                    fmRoot.visibility = View.VISIBLE
                    emotionPager!!.visibility = View.VISIBLE
                }, 100)
            }
        } else {
            emotionShown = false
            ivFaceEmoji.setImageResource(R.drawable.ic_face_input)
            // emotionPager is still null here if the panel was never opened, for example when the
            // input is tapped first.
            emotionPager?.visibility = View.GONE
            fmRoot.visibility = View.GONE
            requestInputFocus()
        }
    }

    fun setInputFocused(focused: Boolean) {
        inputFocused = focused
    }

    fun isInputFocused(): Boolean {
        return inputFocused
    }

    fun requestInputFocus() {
        // Skipped while fmRoot is on screen; toggleEmotionKeyboard hides fmRoot just before
        // calling, so its own call gets through.
        if (fmRoot.isShown) {
            return
        }
        inputFocused = true
        etInput.requestFocus()
        // The keyboard request is posted so it runs after requestFocus has been handled.
        etInput.post(Runnable {
            SoftInputUtil.showSoftInput(etInput)
        })
    }

}
