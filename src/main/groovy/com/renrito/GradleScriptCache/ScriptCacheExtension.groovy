package com.renrito.GradleScriptCache

import java.math.BigInteger
import java.security.MessageDigest

/**
 * Extension which exposes API using which we can store and fetch gradle script from
 * the cache.
 */
class ScriptCacheExtension {
    private static final String SCRIPT_NAME = "script.gradle"
    private static final MessageDigest MD5 = MessageDigest.getInstance("MD5")
    private final String cacheDir
    private final boolean isOffline

    ScriptCacheExtension(String cacheDir, boolean _isOffline) {
        this.cacheDir = cacheDir
        this.isOffline = _isOffline
    }

    File get(String url) {
        def scriptDirName = generateMD5(url)
        def scriptDir = new File(cacheDir, scriptDirName)

        scriptDir.mkdirs()
        def script = new File(scriptDir, SCRIPT_NAME)
        script.createNewFile()

        // just create a empty file if offline
        // when offline script will never change
        // so creating a empty file will serve the purpose and also
        // will satisfy 'apply from' that the script exists.
        if (!isOffline) {
            script.text = new URL(url).text
        }
        return script
    }

    private static synchronized String generateMD5(String s){
        MD5.reset()
        MD5.update(s.bytes)
        new BigInteger(1,MD5.digest()).toString(16).padLeft(32,'0')
    }
}
