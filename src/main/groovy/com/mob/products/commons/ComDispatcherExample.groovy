/*
 * Example: runs one dispatch method from the command line and prints the code it returns.
 *   judgeEnv <projectIdentifier> <appKey> [mobEnv]
 *   judgeEnvOld <appKey> [mobEnv]
 */
package com.mob.products.commons

class ComDispatcherExample {

	static void main(String[] args) {
		ComDispatcher dispatcher = new ComDispatcher()
		String env = null
		if ("judgeEnvOld".equals(args[0])) {
			env = dispatcher.judgeEnvOld(args[1], args.length > 2 ? args[2] : null)
		} else {
			env = dispatcher.judgeEnv(args[1], args[2], args.length > 3 ? args[3] : null)
		}
		println env
	}
}
