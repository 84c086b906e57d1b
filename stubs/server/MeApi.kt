// The stand-in backend's endpoints for the me tab, settings, accounts, wallet, city and a user's
// home page, computed from State (profiles, banners, relations, follows, provinces, version).
package server

import kotlin.random.Random

/** What the me parts keep of a user besides State.User. */
class Profile {
    var uid = 0
    var sign = ""
    var sex = ""
    /** yyyy-MM-dd */
    var birthday = ""
    var address = ""
    /** 1: real-name authenticated. */
    var authStatus = 0
    var member = false
    var vipLevel = 0
    var medal = ""
    /** The WeChat identity (the sign-in code) bound to the user; empty when none. */
    var wechat = ""
    var coin = 0
    var shell = 0
    var diamond = 0
    var organize = ""
    var onlineStatus: String? = null
    var todayActivity = ""
    var allActivity = ""
    var photos = ArrayList<Media>()
    var videos = ArrayList<Media>()
    var moments = ArrayList<MomentItem>()
}

class Media {
    var id = ""
    var url = ""
    /** "1" while under review. */
    var status = "0"
}

class MomentItem {
    var id = ""
    var content = ""
}

class Banner {
    var id = ""
    /** Where it shows, e.g. "homepage". */
    var type = ""
    var title = ""
    var img = ""
    var href = ""
    var onclick = "0"
}

class Follow {
    var from = 0
    var to = 0
}

class Province {
    var name = ""
    var city = ArrayList<String>()
}

class Version {
    var code = "1"
    var content = ""
    var url = ""
}

object MeApi {
    private val PHONE = Regex("^1[3-9]\\d{9}$")
    private const val MAX_RELATED = 3

    fun register(server: StubServer) {
        val s = { server.state }
        fun abs(base: String, path: String) = if (path.startsWith("/")) base + path else path
        fun media(base: String, list: List<Media>) = list.map { mapOf("id" to it.id, "url" to abs(base, it.url), "status" to it.status) }

        server.route("/user/getUserInfo") { request ->
            val me = s().loggedIn(request)
            val p = s().profile(me.uid)
            mapOf(
                "uid" to me.uid, "nickname" to me.nickname, "avatar" to me.avatar, "member" to p.member,
                "vip" to p.vipLevel.takeIf { it > 0 }?.let { mapOf("level" to it) },
                "concern" to s().follows.count { it.from == me.uid }.toString(),
                "fans" to s().follows.count { it.to == me.uid }.toString(),
                "medals" to mapOf("img" to if (p.medal.isEmpty()) "" else abs(request.base, p.medal)),
                "address" to p.address, "authStatus" to p.authStatus, "uidBindWeiXin" to p.wechat.isNotEmpty()
            )
        }
        server.route("/user/getMyWallet") { request ->
            val p = s().profile(s().loggedIn(request).uid)
            mapOf("coin_remain" to p.coin.toString(), "shell_remain" to p.shell.toString(), "diamond_remain" to p.diamond.toString())
        }
        server.route("/user/liveListStatistics") { request ->
            s().statistics.add("${s().loggedIn(request).uid}/${request.param("type")}/${request.param("source")}")
            null
        }
        server.route("/user/uidBindWeiXin") { request ->
            val me = s().loggedIn(request)
            val code = request.param("code")
            if (s().profiles.any { it.wechat == code && it.uid != me.uid }) throw ApiError(1002, "该微信已绑定其他账号")
            s().profile(me.uid).wechat = code
            null
        }
        server.route("/user/sendSms") { request ->
            val me = s().loggedIn(request)
            val phone = request.param("phone")
            if (!PHONE.matches(phone)) throw ApiError(1003, "手机号码格式不正确")
            if (request.param("type") == "4" && s().users.any { it.phone == phone && it.uid != me.uid }) throw ApiError(1004, "该手机号已绑定其他账号")
            val code = Random.nextInt(100000, 1000000).toString()
            s().smsCodes[phone] = code
            // No SMS is sent by this stub: the code is only kept in smsCodes, which bindPhone
            // checks and then clears, and printed to the server console, where a real SMS service
            // would text it to the phone.
            println("stub server: SMS code $code for $phone")
            null
        }
        server.route("/user/bindPhone") { request ->
            val me = s().loggedIn(request)
            val phone = request.param("phone")
            if (s().smsCodes[phone] != request.param("code")) throw ApiError(1005, "验证码错误")
            s().smsCodes.remove(phone)
            me.phone = phone
            null
        }
        server.route("/user/provinces") { s().provinces }
        server.route("/user/setAddress") { request ->
            val me = s().loggedIn(request)
            val province = request.params["province"].orEmpty()
            val city = request.params["city"].orEmpty()
            val type = request.int("type")
            if (province.isEmpty() && city.isEmpty()) throw ApiError(1006, "地址不能为空")
            if (type == 2 && s().provinces.none { it.name == province && city in it.city }) throw ApiError(1006, "没有这个城市")
            val address = if (type == 1 || province == city || province.isEmpty()) city.ifEmpty { province } else "$province $city"
            s().profile(me.uid).address = address
            address
        }
        server.route("/user/getUserHomePage") { request ->
            val me = s().loggedIn(request)
            val user = s().user(request.int("touid")) ?: throw ApiError(1007, "用户不存在")
            val p = s().profile(user.uid)
            mapOf(
                "uid" to user.uid, "nickname" to user.nickname, "avatar" to user.avatar, "sign" to p.sign, "sex" to p.sex, "age" to p.birthday,
                "organizeInfo" to p.organize.takeIf { it.isNotEmpty() }?.let { mapOf("name" to it) },
                "online_status" to p.onlineStatus, "today_activity" to p.todayActivity, "all_activity" to p.allActivity,
                "photo" to media(request.base, p.photos), "video" to media(request.base, p.videos),
                "photo_num" to p.photos.size, "video_num" to p.videos.size,
                "moment" to mapOf("count" to p.moments.size, "list" to p.moments),
                "isFollow" to s().follows.any { it.from == me.uid && it.to == user.uid }
            )
        }
        server.route("/user/follow") { request ->
            val me = s().loggedIn(request)
            val to = request.int("touid")
            if (to == me.uid) throw ApiError(1008, "不能关注自己")
            s().user(to) ?: throw ApiError(1007, "用户不存在")
            s().follows.removeAll { it.from == me.uid && it.to == to }
            if (request.int("type") == 1) s().follows.add(Follow().apply { from = me.uid; this.to = to })
            request.int("type") == 1
        }
        server.route("/room/getBanner") { request ->
            s().loggedIn(request)
            s().banners.filter { it.type == request.param("type") }.map {
                mapOf("id" to it.id, "title" to it.title, "img" to abs(request.base, it.img), "href" to abs(request.base, it.href), "onclick" to it.onclick)
            }
        }
        server.route("/config/getVersion") { request ->
            if (request.param("plant") != "android") throw ApiError(1010, "不支持的平台")
            val v = s().version
            mapOf("code" to v.code, "content" to v.content, "url" to abs(request.base, v.url))
        }
        server.route("/config/accountRelationPage") { request ->
            val me = s().loggedIn(request)
            val group = s().relations.firstOrNull { me.uid in it } ?: listOf(me.uid)
            val (canBinding, toAuth, msg) = when {
                s().profile(me.uid).authStatus != 1 -> Triple(0, 1, "请先完成实名认证")
                group.size >= MAX_RELATED -> Triple(0, 0, "最多只能关联${MAX_RELATED}个账号")
                else -> Triple(1, 0, "")
            }
            mapOf(
                "list" to group.mapNotNull { s().user(it) }.map {
                    mapOf("id" to it.uid.toString(), "token" to it.token, "nickname" to it.nickname, "avatar" to it.avatar, "is_current" to if (it.uid == me.uid) 1 else 0)
                },
                "msg" to msg, "canBinding" to canBinding, "toAuth" to toAuth
            )
        }
        server.route("/config/delAccountRelation") { request ->
            val me = s().loggedIn(request)
            val del = request.int("del_uid")
            val group = s().relations.firstOrNull { me.uid in it }
            if (group == null || del == me.uid || del !in group) throw ApiError(1009, "该账号未关联")
            group.remove(del)
            null
        }
        server.route("/config/switchLogin") { LoginApi.loginModel(s().loggedIn(it)) }
        server.route("/config/logout") { s().logouts.add(s().loggedIn(it).uid); null }
    }
}
