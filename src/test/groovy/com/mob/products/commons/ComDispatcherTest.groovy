/*
 * Runs ComDispatcher's judgeEnv and judgeEnvOld through JUnit and checks both the returned code
 * and the cache file that judgeEnv writes for each project identifier. The expected cache text is
 * the MD5 of the chosen code, a comma, then the MD5 of the key. Every identifier starts with
 * "test-" so that the @After hook can delete every file these tests create.
 */
package com.mob.products.commons

import com.mob.MobSDK
import com.mob.util.Util
import org.junit.After
import org.junit.Test

import static org.junit.Assert.assertEquals
import static org.junit.Assert.assertFalse

/*
 * Keys used here, by the first character of their MD5: 'app-key-2' X, 'app-key-6' A, 'app-key-1'
 * B; 'other-key' is in no list, 'sample-white-key' is in ComConst.WHITE_LIST_GLOBAL.
 */
class ComDispatcherTest {

	private ComDispatcher dispatcher = new ComDispatcher()
	// getBufFile puts the cache files beside the code location of MobSDK.
	private File bufDir = new File(MobSDK.protectionDomain.codeSource.location.toURI()).parentFile

	/**
	 * This must match the name that judgeEnv gives its cache file.
	 */
	private File buf(String projectIdentifier) {
		return new File(bufDir, ".ebf_" + projectIdentifier)
	}

	// judgeEnvOld reads the file that the last judgeEnv call selected; an override skips the cache.
	private String judgeEnvOld(String projectIdentifier, String appKey) {
		// Deleting the file first stops an earlier test's file from deciding the result.
		buf(projectIdentifier).delete()
		dispatcher.judgeEnv(projectIdentifier, null, "x")
		return dispatcher.judgeEnvOld(appKey, null)
	}

	@After
	void removeBufFiles() {
		// The prefix filter leaves cache files for other identifiers untouched.
		bufDir.listFiles().findAll { it.name.startsWith(".ebf_test-") }*.delete()
	}

	@Test
	void judgeEnvDispatchesByWhitelistAndCaches() {
		assertEquals("a", dispatcher.judgeEnv("test-job1", "sample-white-key", null))
		assertEquals(Util.md5("a") + "," + Util.md5("sample-white-key"), buf("test-job1").text)
		assertEquals("a", dispatcher.judgeEnv("test-job1", "other-key", null))
		assertEquals("x", dispatcher.judgeEnv("test-job1-other", "other-key", null))
	}

	@Test
	void judgeEnvOldSplitsByFirstHashCharacterAndCaches() {
		assertEquals("x", judgeEnvOld("test-job2-x", "app-key-2"))
		assertEquals("b", judgeEnvOld("test-job2-b", "app-key-1"))
		assertEquals("a", judgeEnvOld("test-job2-a", "app-key-6"))
		// No reset happens here, so the file selected for "test-job2-a" still applies and
		// 'app-key-2' gets a instead of x.
		assertEquals("a", dispatcher.judgeEnvOld("app-key-2", null))
	}

	@Test
	void overrideXOrAInAnyCaseIsReturnedWithoutCache() {
		assertEquals("A", dispatcher.judgeEnv("test-override", "other-key", "A"))
		assertEquals("X", dispatcher.judgeEnvOld("sample-white-key", "X"))
		assertFalse(buf("test-override").exists())
		// Only X or A counts as an override, so "b" is ignored and the whitelisted key still gets
		// a.
		assertEquals("a", dispatcher.judgeEnv("test-override-b", "sample-white-key", "b"))
	}

	@Test
	void emptyKeyGivesX() {
		assertEquals("x", dispatcher.judgeEnv("test-empty", "", null))
		assertEquals("x", judgeEnvOld("test-empty-old", null))
	}

	@Test
	void damagedCacheIsDeletedAndKeyDispatchedAgain() {
		buf("test-damaged").text = "damaged," + Util.md5("other-key")
		assertEquals("a", dispatcher.judgeEnv("test-damaged", "sample-white-key", null))
		assertEquals(Util.md5("a") + "," + Util.md5("sample-white-key"), buf("test-damaged").text)
	}

	@Test
	void cachedEnvWithoutKeyHashIsKeptOnlyForEmptyKey() {
		buf("test-nokey").text = Util.md5("a")
		assertEquals("a", dispatcher.judgeEnv("test-nokey", null, null))
		buf("test-nokey-given").text = Util.md5("a") + ","
		// Once a key is given, a cached code with no key hash is dropped and the key is dispatched
		// again.
		assertEquals("x", dispatcher.judgeEnv("test-nokey-given", "other-key", null))
		assertEquals(Util.md5("x") + "," + Util.md5("other-key"), buf("test-nokey-given").text)
	}
}
