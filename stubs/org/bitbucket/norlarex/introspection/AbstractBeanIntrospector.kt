// Stand-in for the maker's introspection library: only what this project calls.
package org.bitbucket.norlarex.introspection

import java.beans.Introspector
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import org.bitbucket.norlarex.introspection.property.Getter
import org.bitbucket.norlarex.introspection.property.Setter

abstract class AbstractBeanIntrospector<P : AbstractProperty<P, B>, B : AbstractBeanIntrospector<P, B>>(
        beanType: Type, introspector: AbstractIntrospector<P, B>) {

    private val beanClass = ((beanType as? ParameterizedType)?.rawType ?: beanType) as Class<*>

    /**
     * The bean introspector of the superclass, or null when that is Object or there is none.
     */
    val parentBeanIntrospector: B? = beanClass.superclass
            ?.takeIf { it != Any::class.java }?.let { introspector.bean(it) }

    /**
     * One property per JavaBeans property of the class, getClass left out.
     */
    val properties: List<P> by lazy {
        Introspector.getBeanInfo(beanClass).propertyDescriptors
                .filter { it.name != "class" && (it.readMethod != null || it.writeMethod != null) }
                .map { createProperty(it.name, listOfNotNull(it.readMethod).map(::Getter),
                        listOfNotNull(it.writeMethod).map(::Setter)) }
    }

    abstract fun createProperty(name: String, getters: List<Getter>, setters: List<Setter>): P

    fun property(name: String): P {
        return properties.firstOrNull { it.name == name }
                ?: throw IllegalArgumentException("No property $name in bean $beanClass")
    }
}
