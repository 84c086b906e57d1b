/*
 * Wraps the card endpoints; each method is one POST through BaseReposity.post, which sends the
 * login's uid and token along with the method's own parameters and parses the reply into the given
 * type.
 */
package com.galmeto.base.service.card

import com.galmeto.base.bean.FirstGiftModel
import com.galmeto.base.bean.FriendCardModel
import com.galmeto.base.bean.TimesModel
import com.galmeto.base.bean.UnlockPosition
import com.galmeto.base.service.BaseReposity
import com.google.gson.JsonElement
import io.reactivex.Observable

/** Friend cards, the hot page's locked anchors and the first-charge gift bag. */
class CardReposity : BaseReposity() {
    /**
     * The uid passed here replaces the login's uid in the request, because post adds its
     * parameters after the login ones.
     */
    fun makeFriendShow(uid: Int): Observable<FriendCardModel> = post("/card/makeFriendShow", FriendCardModel::class.java, "uid" to uid)

    fun getUnlockGoldTimes(uid: String): Observable<TimesModel> = post("/card/unlockTimes", TimesModel::class.java, "uid" to uid)

    /**
     * Parsed as raw JSON; callers receive it typed as Any.
     */
    fun setUnlockGoldAnchor(uid: String, position: Int): Observable<Any> =
        post("/card/unlockAnchor", JsonElement::class.java, "uid" to uid, "position" to position)

    fun getUnlockGoldAnchor(uid: String): Observable<UnlockPosition> = post("/card/unlockedAnchors", UnlockPosition::class.java, "uid" to uid)

    fun getUserGiftBag(uid: String): Observable<FirstGiftModel> = post("/card/giftBag", FirstGiftModel::class.java, "uid" to uid)
}
