/*
 * Registers the app's Glide module for Glide's annotation processing; it overrides nothing, so
 * Glide keeps its default options.
 */
package com.elridex.tool;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
