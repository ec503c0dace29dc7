/*
 * An empty AppGlideModule, so Glide's annotation processor generates the app's Glide API.
 */
package com.jalrilia.api.helper;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class JalriliaGlideModule extends AppGlideModule { }
