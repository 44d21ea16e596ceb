package com.mm.dogidentifier.feed.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Makes Glide generate GlideApp and GlideRequests in this package.
 */
@GlideModule
public final class FeedGlideModule extends AppGlideModule {
}
