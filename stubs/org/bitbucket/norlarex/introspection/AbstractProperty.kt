// Stand-in for the maker's introspection library: only what this project calls.
package org.bitbucket.norlarex.introspection

import java.lang.reflect.Type
import org.bitbucket.norlarex.introspection.property.Getter
import org.bitbucket.norlarex.introspection.property.Setter

abstract class AbstractProperty<P : AbstractProperty<P, B>, B : AbstractBeanIntrospector<P, B>>(
        val name: String, val getters: List<Getter>, val setters: List<Setter>, bean: B) {

    /**
     * The property of the same name in the superclass's bean, or null.
     */
    val parentBeanProperty: P? = bean.parentBeanIntrospector?.properties?.firstOrNull { it.name == name }

    /**
     * Read from the getter, else from the setter's parameter.
     */
    val propertyDescription = PropertyDescription(getters.firstOrNull()
            ?.let { ValueType(it.method.returnType, it.method.genericReturnType) }
            ?: ValueType(setters[0].method.parameterTypes[0], setters[0].method.genericParameterTypes[0]))

    fun setValue(obj: Any, value: Any?) {
        setters[0].method.invoke(obj, value)
    }

    class PropertyDescription(val propertyAccessorValueType: ValueType)

    class ValueType(val actualClass: Class<*>, val genericType: Type)
}
