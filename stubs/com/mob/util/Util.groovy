/*
 * Stand-in for the maker's core SDK helper com.mob.util.Util, which is not served: md5 gives the
 * lowercase hex MD5 of the text's UTF-8 bytes, and '' for null or empty text.
 */
package com.mob.util

import java.security.MessageDigest

class Util {

	static String md5(String data) {
		if (data == null || "".equals(data)) {
			return ""
		}
		byte[] digest = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"))
		return new BigInteger(1, digest).toString(16).padLeft(32, "0")
	}
}
