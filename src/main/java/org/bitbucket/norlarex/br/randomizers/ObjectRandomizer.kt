/*
 * Builds arrays, collections, maps and beans by reflection and hands their parts back to
 * Configuration.findRandomizer. generate makes an array, or instantiates a concrete class found
 * directly, through a default implementation or by a package scan, and fills it as a collection,
 * map or bean. Elements go through value, which calls generate again for nested containers, while
 * bean properties go through fillBean, which counts nesting in the per-thread level and stops
 * object properties at the configured depth or in flat mode.
 */
package org.bitbucket.norlarex.br.randomizers

import io.github.classgraph.ClassGraph
import java.lang.reflect.Array
import java.lang.reflect.GenericArrayType
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import org.bitbucket.norlarex.br.Configuration
import org.bitbucket.norlarex.br.Randomizer
import org.bitbucket.norlarex.br.exceptions.ConfigurationException

/**
 * Makes arrays, collections, maps and beans; every class that no other randomizer takes falls to
 * it. Element types come from the property's generic type, so without a property a collection
 * stays empty.
 */
class ObjectRandomizer : Randomizer {

    /**
     * The nesting level of the bean being filled, kept per thread for the time of one call.
     */
    private val level = ThreadLocal.withInitial { 0 }

    /**
     * What the package scan found for each class, so that each class costs one scan.
     */
    private val scanned = ConcurrentHashMap<Class<*>, Class<*>>()

    override fun isMatched(clazz: Class<*>, property: Configuration.Bean.Property?): Boolean {
        return true
    }

    override fun generateRandomValue(valueClass: Class<*>, random: Random, configuration: Configuration,
            property: Configuration.Bean.Property?): Any {
        // With a property the generic type keeps arguments such as List<String>; without one only
        // the raw class is left, and argument cannot read anything from it.
        val type = property?.propertyDescription?.propertyAccessorValueType?.genericType ?: valueClass
        return generate(valueClass, type, random, configuration, property)
    }

    @Suppress("UNCHECKED_CAST")
    private fun generate(valueClass: Class<*>, type: Type, random: Random, configuration: Configuration,
            property: Configuration.Bean.Property?): Any {
        val size = property?.getSizeOfCollection() ?: configuration.sizeOfCollections
        if (valueClass.isArray) {
            val array = Array.newInstance(valueClass.componentType, size)
            // A GenericArrayType such as List<String>[] keeps the element's arguments; an ordinary
            // array falls back to its component class.
            val componentType = (type as? GenericArrayType)?.genericComponentType ?: valueClass.componentType
            for (i in 0 until size) {
                Array.set(array, i, value(componentType, random, configuration, property))
            }
            return array
        }

        // Opening access lets private no-argument constructors run; a class with no no-argument
        // constructor makes getDeclaredConstructor throw.
        val created = implementation(valueClass, configuration).getDeclaredConstructor()
                .apply { isAccessible = true }.newInstance()
        if (created is MutableCollection<*>) {
            val elementType = argument(type, 0) ?: return created
            repeat(size) { (created as MutableCollection<Any>).add(value(elementType, random, configuration, property)) }
        } else if (created is MutableMap<*, *>) {
            val keyType = argument(type, 0) ?: return created
            val valueType = argument(type, 1)!!
            // A repeated key replaces the earlier entry, so the map can end up with fewer than
            // size entries: Map<Boolean, X> with size 3 holds at most 2.
            repeat(size) {
                (created as MutableMap<Any, Any>)[value(keyType, random, configuration, property)] =
                        value(valueType, random, configuration, property)
            }
        } else {
            fillBean(created, random, configuration)
        }
        return created
    }

    private fun fillBean(created: Any, random: Random, configuration: Configuration) {
        val bean = configuration.bean(created.javaClass)
        // The finally restores the saved level even when a setter throws, so later siblings and
        // later calls start from the right depth.
        val beanLevel = level.get()
        level.set(beanLevel + 1)
        try {
            for (property in bean.properties) {
                val propertyClass = property.propertyDescription.propertyAccessorValueType.actualClass
                if (property.setters.isEmpty() || property.isSkipped() || configuration.isSkippedClass(propertyClass)) {
                    continue
                }
                val randomizer = property.getCustomRandomizer() ?: configuration.findRandomizer(propertyClass, property)!!
                // Only properties handled by this class, whether nested beans or collections, are
                // cut off; strings and numbers are still filled. With maxBeanRecursionDepth 2,
                // beans at levels 0 and 1 fill their object properties and the level-2 bean leaves
                // them null.
                if (randomizer is ObjectRandomizer
                        && (bean.isFlatMode() || beanLevel >= configuration.maxBeanRecursionDepth)) {
                    continue
                }
                property.setValue(created, randomizer.generateRandomValue(propertyClass, random, configuration, property))
            }
        } finally {
            level.set(beanLevel)
        }
    }

    /**
     * A nested collection or bean is made here from its own type, not from the property's.
     */
    private fun value(type: Type, random: Random, configuration: Configuration,
            property: Configuration.Bean.Property?): Any {
        val valueClass = rawClass(type)
        val randomizer = configuration.findRandomizer(valueClass, property)!!
        // Calling generateRandomValue would read the property's generic type again, so the inner
        // lists of a List<List<String>> property would be built from List<List<String>> rather
        // than List<String>.
        if (randomizer is ObjectRandomizer) {
            return generate(valueClass, type, random, configuration, property)
        }
        return randomizer.generateRandomValue(valueClass, random, configuration, property)
    }

    private fun implementation(valueClass: Class<*>, configuration: Configuration): Class<*> {
        val target = configuration.getDefaultImplementation(valueClass) ?: valueClass
        if (!target.isInterface && !Modifier.isAbstract(target.modifiers)) {
            return target
        }
        if (configuration.scanPackageToFindImplementation) {
            // Only hits are stored, so a class without any implementation is scanned again on
            // every call.
            scanned[target]?.let { return it }
            ClassGraph().enableClassInfo().acceptPackages(valueClass.packageName).scan().use { scan ->
                val found = if (target.isInterface) scan.getClassesImplementing(target) else scan.getSubclasses(target)
                // Of several concrete candidates, the one with the smallest full name wins, so Pet
                // with no default would get Cat rather than Dog.
                found.filter { !it.isAbstract && !it.isInterface }.minByOrNull { it.name }
                        ?.let { return it.loadClass().also { scanned[target] = it } }
            }
        }
        throw ConfigurationException("No implementation found for $valueClass")
    }

    private fun argument(type: Type, index: Int): Type? {
        val argument = (type as? ParameterizedType)?.actualTypeArguments?.get(index)
        // A wildcard resolves to its first upper bound: ? extends Number gives Number, while ? and
        // ? super T give Object.
        return if (argument is WildcardType) argument.upperBounds[0] else argument
    }

    private fun rawClass(type: Type): Class<*> {
        // A generic array becomes the class of an empty array of its component's raw class, so
        // List<String>[] becomes List[]; any other type must already be a Class.
        return when (type) {
            is ParameterizedType -> type.rawType as Class<*>
            is GenericArrayType -> Array.newInstance(rawClass(type.genericComponentType), 0).javaClass
            else -> type as Class<*>
        }
    }
}
