/*
 * Constants shared by the dispatchers of this package.
 */
package com.mob.products.commons

class ComConst {

	/*
	 * 白名单: lowercase MD5 hashes of app keys that judgeEnv sends to A. The one entry is the hash
	 * of the sample key 'sample-white-key' that the README names.
	 */
	public static final String[] WHITE_LIST_GLOBAL = ["2494a46865fbc81b8c0b9c03674c2289",]
}
