/*
 * Stand-in for the maker's core SDK class com.mob.MobSDK, which is not served. ComDispatcher only
 * takes its code location, so the cache file lands beside target/classes, or beside the jar.
 */
package com.mob

class MobSDK {
}
