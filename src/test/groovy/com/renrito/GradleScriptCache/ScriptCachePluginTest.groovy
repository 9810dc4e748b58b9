/*
 * Tests the Gradle script-cache plugin end to end by writing scripts into a temporary folder and
 * running a real gradle process against their file URLs. The gradle helper builds a script that
 * applies each URL through scriptCache.get, and tests compare its printed output, rewriting a
 * script between runs.
 */
package com.renrito.GradleScriptCache

import java.security.MessageDigest
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class ScriptCachePluginTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder()

    private String url(String name) { new File(tmp.root, name).toURI() }

    private void serve(String name, String text) { new File(tmp.root, name).text = "println '$text'" }

    private String gradle(List<String> scripts, String... options) {
        new File(tmp.root, 'build.gradle').text = """
buildscript { dependencies { classpath files('${new File('target/classes').absolutePath}') } }
apply plugin: 'com.renrito.gradle-script-cache'
task none
""" + scripts.collect { "apply from: scriptCache.get('${url(it)}')\n" }.join()
        // The Gradle user home sits inside the temp folder so the cache starts empty per test; -q
        // leaves only the println output.
        def process = (['gradle', '-q', '--no-daemon', '-g', "$tmp.root/home", '-p', tmp.root, 'none', *options]*.toString()).execute()
        def out = process.text
        assert process.waitFor() == 0
        out
    }

    @Test
    void onlineDownloadsEachUrlAndRefetchesChangedScript() {
        serve('a.gradle', 'A1')
        serve('b.gradle', 'B')
        assert gradle(['a.gradle', 'b.gradle']) == 'A1\nB\n'
        def cache = new File(tmp.root, 'home/caches/gradle-script-cache')
        // The cache directory is named by the hex MD5 of the URL string.
        def md5 = MessageDigest.getInstance('MD5').digest(url('a.gradle').bytes).encodeHex()
        assert new File(cache, "$md5/script.gradle").text == "println 'A1'"
        assert cache.list().size() == 2
        serve('a.gradle', 'A2')
        assert gradle(['a.gradle']) == 'A2\n'
    }

    @Test
    void offlineAppliesCachedCopyAndEmptyScriptForNewUrl() {
        serve('a.gradle', 'A1')
        gradle(['a.gradle'])
        serve('a.gradle', 'A2')
        serve('b.gradle', 'B')
        // Offline, a.gradle comes from its cached A1 copy, and b.gradle, never cached, prints
        // nothing.
        assert gradle(['a.gradle', 'b.gradle'], '--offline') == 'A1\n'
    }
}
