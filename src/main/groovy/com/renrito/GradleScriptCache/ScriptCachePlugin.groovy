package com.renrito.GradleScriptCache

import org.gradle.api.Plugin
import org.gradle.api.Project

/**
 * A plugin which exposes 'scriptCache' extension.
 *
 * Use {@link ScriptCacheExtension} to download script from url or
 * to fetch from cache.
 */
class ScriptCachePlugin implements Plugin <Project> {
    private static final def SCRIPT_CACHE = "scriptCache"

    @Override
    void apply(Project target) {
        target.extensions.add(SCRIPT_CACHE,
            new ScriptCacheExtension(
                "${target.getGradle().gradleUserHomeDir}/caches/gradle-script-cache",
                target.getGradle().startParameter.isOffline())
        )
    }
}
