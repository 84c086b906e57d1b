package com.talbevia.live.event

/** Asks the home screen to show its page targetP. */
class EventCurrentFragment(val targetP: Int)
