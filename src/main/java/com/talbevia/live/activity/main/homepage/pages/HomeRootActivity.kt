/*
 * Hosts one of five room-list fragments in the flRoot container, chosen by the tabType string that
 * ARouter injects from the route's extras, and sets the window title to match. An unknown or
 * missing tabType leaves the container with whatever the layout provides and the title unchanged.
 */
package com.talbevia.live.activity.main.homepage.pages

import android.os.Bundle
import com.talbevia.live.R
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.galmeto.base.BaseActivity

@Route(path = "/main/hotRoot")
class HomeRootActivity : BaseActivity<HomeSubPageViewModel>() {


    /**
     * All five fragments are created on each setViewData call, though only the one matching
     * tabType is attached.
     */
    private lateinit var tabChatFragment: LTfRoomFragment
    private lateinit var tabTalentFragment: CYfRoomFragment
    private lateinit var tabFriendFragment: MkfRoomFragment
    private lateinit var focusonFragment: FocusonFragment
    private lateinit var newestFragment: NewestFragment
    // Which page to show, injected by ARouter
    @JvmField
    @Autowired(name = "intentType", required = false)
    var tabType = ""

    override fun requestLayoutId(): Int {
        return R.layout.activity_root_home
    }

    override fun setViewData(savedInstanceState: Bundle?) {
        tabTalentFragment = CYfRoomFragment()
        tabFriendFragment = MkfRoomFragment()
        tabChatFragment = LTfRoomFragment()
        focusonFragment= FocusonFragment()
        newestFragment = NewestFragment()
        // Injection has to run before the when below; otherwise tabType still holds its empty
        // default and no branch matches.
        ARouter.getInstance().inject(this)
        // Each branch replaces flRoot's content with one fragment in a single transaction; for
        // example, tabType "focus" sets the title to 关注 and shows focusonFragment.
        when (tabType) {
            "chat" -> {
                title = "聊天"
               val transaction =  supportFragmentManager.beginTransaction()
                transaction.replace(R.id.flRoot, tabChatFragment)
                transaction.commit()
            }
            "talent" -> {
                title = "才艺"
                val transaction =  supportFragmentManager.beginTransaction()
                transaction.replace(R.id.flRoot, tabTalentFragment)
                transaction.commit()
            }
            "friend" -> {
                title = "交友"
                val transaction =  supportFragmentManager.beginTransaction()
                transaction.replace(R.id.flRoot, tabFriendFragment)
                transaction.commit()
            }
            "focus" -> {
                title = "关注"
                val transaction =  supportFragmentManager.beginTransaction()
                transaction.replace(R.id.flRoot, focusonFragment)
                transaction.commit()
            }
            "star" -> {
                title = "新星"
                val transaction =  supportFragmentManager.beginTransaction()
                transaction.replace(R.id.flRoot, newestFragment)
                transaction.commit()
            }
        }

    }

    override fun observeLiveData() {
    }

}
