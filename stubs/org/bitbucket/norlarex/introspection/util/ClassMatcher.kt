// Stand-in for the maker's introspection library: only what this project calls.
package org.bitbucket.norlarex.introspection.util

interface ClassMatcher {
    fun isMatched(clazz: Class<*>): Boolean
}
