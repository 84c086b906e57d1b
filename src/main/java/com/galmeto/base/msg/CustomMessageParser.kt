package com.galmeto.base.msg

import com.galmeto.im.MessageParser

/** Parser for the app's custom (room and chat) IM messages. */
class CustomMessageParser : MessageParser
