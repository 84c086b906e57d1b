package com.galmeto.im

/** A parser of one kind of incoming IM message, registered with [MessageReceiver]. */
interface MessageParser
