// Stand-in for the maker's introspection library: only what this project calls.
package org.bitbucket.norlarex.introspection

import java.lang.reflect.Type
import java.util.HashMap

abstract class AbstractIntrospector<P : AbstractProperty<P, B>, B : AbstractBeanIntrospector<P, B>> {

    private val beans = HashMap<Type, B>()

    abstract fun createBean(beanType: Type): B

    /**
     * Keeps one bean introspector per type, so settings made on it are the ones read later.
     */
    fun bean(beanType: Type): B {
        return beans.getOrPut(beanType) { createBean(beanType) }
    }
}
