package com.galmeto.im

/** The IM SDK's settings; the app keeps the defaults. */
interface SdkConfig
