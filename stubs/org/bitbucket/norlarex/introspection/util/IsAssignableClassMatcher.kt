// Stand-in for the maker's introspection library: only what this project calls.
package org.bitbucket.norlarex.introspection.util

/**
 * Matches the class and every subtype of it.
 */
class IsAssignableClassMatcher(private val clazz: Class<*>) : ClassMatcher {
    override fun isMatched(clazz: Class<*>): Boolean {
        return this.clazz.isAssignableFrom(clazz)
    }
}
