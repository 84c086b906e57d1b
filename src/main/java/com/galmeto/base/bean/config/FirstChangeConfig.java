package com.galmeto.base.bean.config;

import com.galmeto.base.bean.FirstGiftModel;

/** The first-charge configuration: the same offer the gift bag holds. */
public class FirstChangeConfig extends FirstGiftModel {
}
