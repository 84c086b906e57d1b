package com.galmeto.moudule.user.adapter

/** A user's album videos (their covers), shown as the photos are. */
class VideoAdapter : PhotoAdapter()
