/*
 * Stand-in for the maker's core SDK logger com.mob.util.MDLog, which is not served: writes each
 * message as one line to standard error.
 */
package com.mob.util

class MDLog {

	static void log(String msg) {
		System.err.println(msg)
	}
}
