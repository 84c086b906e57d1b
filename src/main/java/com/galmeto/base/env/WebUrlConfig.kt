/*
 * Builds the absolute addresses of the web pages the app opens, each made by appending a fixed
 * path to a base address from EnvironmentConfig (STATIC, HOST_WEB_URL or HOST_URL). Almost every
 * entry is lazy, so its base is read on first access and the result is then kept for the life of
 * the process. A later change to a base address does not reach an entry that has already been
 * read.
 */
package com.galmeto.base.env

object WebUrlConfig {
    //直播封面强规则地址
    val LIVE_COVER_RULE: String = EnvironmentConfig.STATIC + "/201904/1548317084c90855.jpg"
    /**
     * WEB_MALL, PAY_PAL and CASH_OUT all resolve to the same path on HOST_WEB_URL. Entries below
     * mix HOST_WEB_URL and HOST_URL, so the chosen base decides which server serves the page.
     */
    val WEB_MALL by lazy { EnvironmentConfig.HOST_WEB_URL + "/coin/payWithdrawLog" }
    val PAY_PAL by lazy { EnvironmentConfig.HOST_WEB_URL + "/coin/payWithdrawLog" }
    val goldCharge by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/goldCharge" }
    val appPayToast by lazy { EnvironmentConfig.HOST_WEB_URL + "/func/rechargeUnlock" }
    val YIYUAN_PAY by lazy { EnvironmentConfig.HOST_WEB_URL+ "/pay/aliPay"  }
    val ROOM_PAY by lazy { EnvironmentConfig.HOST_WEB_URL+ "/pay/roomPay"  }
    val rcRules by lazy { EnvironmentConfig.HOST_URL + "/webview/certification" } //      房间认证规则
    /**
     * Template with two %s slots, filled in order, for example String.format(FLOWER_DRAW, "42",
     * "t") ends in /plant/roses?userid=42&gtoken=t.
     */
    val FLOWER_DRAW by lazy { EnvironmentConfig.HOST_URL+ "/plant/roses?userid=%s&gtoken=%s" } // 抽花
    val SIGN_IN by lazy {  EnvironmentConfig.HOST_URL+ "/webview/signin"  }               // 签到
    val BOOM_LIST by lazy {  EnvironmentConfig.HOST_URL+ "/webview/bomlist_week"  }               // 爆礼榜
    val logout by lazy {  EnvironmentConfig.HOST_URL+ "/transaction/DeleteUserStatus"  }               // 注销协议
    val DEVOTE_LIST by lazy {  EnvironmentConfig.HOST_URL+ "/webview/contributionlist"  }
    val FANS_LIST by lazy {  EnvironmentConfig.HOST_URL+ "/webview/fanslist"  }
    val BEAUTI_FULLIST by lazy {  EnvironmentConfig.HOST_URL+ "/webview/beautifullist"  }
    val SAFENESS_LIST by lazy {  EnvironmentConfig.HOST_URL+ "/webview/safenesslist"  }
    val VIP_MEMBER by lazy {  EnvironmentConfig.HOST_URL+ "/plant/viplist"  }
    val NOBLE_MEMBER by lazy {  EnvironmentConfig.HOST_URL+ "/plant/noblelist"  }
    val LUCKY_TOAST by lazy {  EnvironmentConfig.HOST_URL+ "/plant/jewel"  }
    val CASH_OUT by lazy {  EnvironmentConfig.HOST_WEB_URL+ "/coin/payWithdrawLog"  }
    val CHARGE_MEMBER by lazy {  EnvironmentConfig.HOST_URL+ "/plant/center"  }
    //玄修
    var XUANXIU : String =  ""
    val PK_RULE by lazy {  EnvironmentConfig.HOST_WEB_URL+ "/webview/pk_rule"  }
    val shareURL by lazy {  EnvironmentConfig.HOST_WEB_URL+ "/transaction/get_share_url"  }
    val RANK_GUILD by lazy {  EnvironmentConfig.HOST_WEB_URL+ "/guild/room_index"  } // 公会排行榜
    /**
     * Declared String? even though its initializer never yields null, so readers must still handle
     * null.
     */
    val newUserShare: String? by lazy {  EnvironmentConfig.HOST_WEB_URL+ "/other_activity/newUserShare.cshtml"  } // 新人裂变分享
    val inviteButlersIndex by lazy {  EnvironmentConfig.HOST_WEB_URL+ "/invite/index"  } // 邀请管家
    val GET_COIN by lazy {  EnvironmentConfig.HOST_URL+ "/webview/getGold"  } // 获取金币
    val GuildSilentTalk by lazy {  EnvironmentConfig.HOST_URL+ "/webview/guild_silence"  } //公会禁言禁播说明
    val GuildLevel by lazy {  EnvironmentConfig.HOST_URL + "/webview/guild_level"  } //公会等级规则
    val userdiamond by lazy {  EnvironmentConfig.HOST_URL + "/webview/userdiamond"  } //我的钻石
    val jybuy by lazy {  EnvironmentConfig.HOST_URL + "/webview/jybuy"  } //购买晶元
    val jyintroduce by lazy {  EnvironmentConfig.HOST_URL + "/webview/jyintroduce"  } //魅力红包
    val txzz by lazy {  EnvironmentConfig.HOST_URL + "/webview/txzz"  } // 提现资质
    val FLOWER_RULE by lazy {  EnvironmentConfig.HOST_URL + "/webview/plantRule"  } // 专属花园规则
    /**
     * Already carries a query string, so any further parameter must be added with "&".
     */
    val FLOWER_INVITE by lazy {  EnvironmentConfig.HOST_URL + "/webview/flowerInvite?isLandscape=true"  } // 专属花园邀请
    val FLOWER_GIFT by lazy {  EnvironmentConfig.HOST_URL + "/plant/flower"  } // 专属花园礼物
    val FLOWER_LIST by lazy {  EnvironmentConfig.HOST_URL + "/plant/rosetop"  } // 专属花园排行
    /**
     * Each agreement and privacy page has a twin whose path ends in Hk; per the trailing comments,
     * the Hk one serves traditional Chinese.
     */
    val lanprotocolscCh by lazy {  EnvironmentConfig.HOST_URL + "/agreement/Agreement"  } // 中文用户协议
    val lanprotocolscHk by lazy {  EnvironmentConfig.HOST_URL + "/agreement/AgreementHk"  } // 繁体用户协议
    val privacyscCh by lazy {  EnvironmentConfig.HOST_URL + "/agreement/Privacy"  } // 中文隐私政策
    val privacyscHk by lazy {  EnvironmentConfig.HOST_URL + "/agreement/PrivacyHk"  } // 繁体隐私政策
    val Introduced by lazy {  EnvironmentConfig.HOST_URL + "/plant/introduced"  } // 专属花园奖励说明
}
