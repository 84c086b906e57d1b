package com.galmeto.base.msg

import com.galmeto.im.MessageParser

/** Parser for IM group system messages. */
class GroupSystemMessageParser : MessageParser
