/*
 * Stand-in for the maker's core SDK class com.mob.DObject, which is not served: the base class of
 * ComDispatcher, with nothing called on it.
 */
package com.mob

class DObject {
}
