/*
 * Registers the app's Glide module so the annotation processor generates the Glide API; scanning
 * the manifest for older modules is switched off.
 */
package com.torvodex.kankan.widget.library.base.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 的注解处理器据此生成 GlideApp / GlideRequest
 */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
