/*
 * Holds the settings used to generate random values and resolves them for each bean and property.
 * Configuration keeps the global defaults, two ordered randomizer lists, matchers for skipped
 * classes and a map from abstract types to concrete ones. The introspector base creates Bean and
 * Property objects through createBean and createProperty. Their settings stay null until set, so
 * each getter falls back in turn: the property, then its parent properties, then the bean, then
 * parent beans, then the Configuration field.
 */
package org.bitbucket.norlarex.br

import java.awt.Image
import java.io.InputStream
import java.lang.reflect.Modifier
import java.lang.reflect.Type
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import org.bitbucket.norlarex.br.exceptions.ConfigurationException
import org.bitbucket.norlarex.br.randomizers.BigDecimalRandomizer
import org.bitbucket.norlarex.br.randomizers.BigIntegerRandomizer
import org.bitbucket.norlarex.br.randomizers.BooleanRandomizer
import org.bitbucket.norlarex.br.randomizers.ByteRandomizer
import org.bitbucket.norlarex.br.randomizers.CharRandomizer
import org.bitbucket.norlarex.br.randomizers.DateRandomizer
import org.bitbucket.norlarex.br.randomizers.DoubleRandomizer
import org.bitbucket.norlarex.br.randomizers.EnumRandomizer
import org.bitbucket.norlarex.br.randomizers.EnumSetRandomizer
import org.bitbucket.norlarex.br.randomizers.FloatRandomizer
import org.bitbucket.norlarex.br.randomizers.IntegerRandomizer
import org.bitbucket.norlarex.br.randomizers.LocalTimeRandomizer
import org.bitbucket.norlarex.br.randomizers.LocaleRandomizer
import org.bitbucket.norlarex.br.randomizers.LongRandomizer
import org.bitbucket.norlarex.br.randomizers.ObjectRandomizer
import org.bitbucket.norlarex.br.randomizers.ShortRandomizer
import org.bitbucket.norlarex.br.randomizers.StringRandomizer
import org.bitbucket.norlarex.br.randomizers.UUIDRandomizer
import org.bitbucket.norlarex.br.randomizers.ZoneIdRandomizer
import org.bitbucket.norlarex.introspection.AbstractBeanIntrospector
import org.bitbucket.norlarex.introspection.AbstractIntrospector
import org.bitbucket.norlarex.introspection.AbstractProperty
import org.bitbucket.norlarex.introspection.property.Getter
import org.bitbucket.norlarex.introspection.property.Setter
import org.bitbucket.norlarex.introspection.util.ClassMatcher
import org.bitbucket.norlarex.introspection.util.IsAssignableClassMatcher

class Configuration : AbstractIntrospector<Configuration.Bean.Property, Configuration.Bean>() {

    /**
     * Built-in randomizers in search order: findRandomizer returns the first match, so
     * ObjectRandomizer, added last, is only reached after every earlier one has declined.
     */
    private val basicRandomizers = ArrayList<Randomizer>()
    /**
     * Filled only by addRandomizer and searched before basicRandomizers, so a user randomizer wins
     * over a built-in one for any class both match.
     */
    private val customRandomizers = ArrayList<Randomizer>()
    private val skippedClassMatchers = ArrayList<ClassMatcher>()
    /**
     * Keyed by the exact class to replace; addDefaultImplementation only ever stores non-null
     * values.
     */
    private val defaultImplementations = HashMap<Class<*>, Class<*>?>()

    /**
     * Global default, read by Bean.getCountOfDifferentValues only when neither the bean nor any
     * parent bean has set its own value.
     */
    var countOfDifferentValues = 10000
    var minValue: Comparable<*> = 0.0
    var maxValue: Comparable<*> = Int.MAX_VALUE.toDouble()
    /**
     * Defines max recursion depth of beans.
     */
    var maxBeanRecursionDepth = 2
    /**
     * Global default for Bean.getSizeOfCollection, reached after the property and bean chains have
     * no value.
     */
    var sizeOfCollections = 1
    /**
     * Read directly by Property.getStringLength once the property chain has no value; there is no
     * bean-level override for string length.
     */
    var stringsLength = 10
    var timeZone: ZoneId = ZoneId.of("UTC")
    /**
     * Maps to a ChronoUnit through TimeTruncationUnit.chronoUnit.
     */
    var truncateTimeTo = TimeTruncationUnit.MILLIS
    var scanPackageToFindImplementation = true
    /**
     * Last fallback for Bean.isFlatMode.
     */
    var flatMode: Boolean = false

    init {
        // Order here is search order for findRandomizer.
        basicRandomizers.add(StringRandomizer())
        basicRandomizers.add(BooleanRandomizer())
        basicRandomizers.add(EnumRandomizer())
        basicRandomizers.add(DateRandomizer())
        basicRandomizers.add(IntegerRandomizer())
        basicRandomizers.add(LongRandomizer())
        basicRandomizers.add(UUIDRandomizer())
        basicRandomizers.add(DoubleRandomizer())
        basicRandomizers.add(FloatRandomizer())
        basicRandomizers.add(ByteRandomizer())
        basicRandomizers.add(BigDecimalRandomizer())
        basicRandomizers.add(BigIntegerRandomizer())
        basicRandomizers.add(CharRandomizer())
        basicRandomizers.add(ShortRandomizer())
        basicRandomizers.add(LocalTimeRandomizer())
        basicRandomizers.add(EnumSetRandomizer())
        basicRandomizers.add(LocaleRandomizer())
        basicRandomizers.add(ZoneIdRandomizer())
        basicRandomizers.add(ObjectRandomizer())

        // Registered through addSkippedClass, so the same matcher type and locking apply as for
        // user calls.
        addSkippedClass(InputStream::class.java)
        addSkippedClass(Image::class.java)

        // These go through the same checks as user calls, e.g. ArrayList is assignable to
        // Collection, differs from it and is concrete, so it is accepted.
        addDefaultImplementation(Collection::class.java, ArrayList::class.java)
        addDefaultImplementation(List::class.java, ArrayList::class.java)
        addDefaultImplementation(Set::class.java, HashSet::class.java)
        addDefaultImplementation(Map::class.java, HashMap::class.java)
    }

    /**
     * Returns the first custom randomizer whose isMatched accepts the class and optional property,
     * else the first basic one, else null when none matches.
     */
    fun findRandomizer(generatedClass: Class<*>, property: Bean.Property?): Randomizer? {
        return (customRandomizers.firstOrNull { r -> r.isMatched(generatedClass, property) }
                ?: basicRandomizers.firstOrNull { r -> r.isMatched(generatedClass, property) })
    }

    fun addRandomizer(randomizer: Randomizer) {
        customRandomizers.add(randomizer)
    }

    /**
     * Exact key lookup with no search of supertypes: for a key never registered, such as ArrayList
     * itself, the result is null.
     */
    fun getDefaultImplementation(classToReplace: Class<*>) : Class<*>? {
        return defaultImplementations[classToReplace]
    }

    /**
     * Checks run in order: assignability, then identity, then concreteness. For example (List,
     * AbstractList) passes the first two and fails the third, and (ArrayList, ArrayList) fails the
     * second. A valid call for an existing key replaces the earlier mapping.
     */
    fun addDefaultImplementation(classToReplace: Class<*>, defaultImplementationClass: Class<*>) {
        if (!classToReplace.isAssignableFrom(defaultImplementationClass)) {
            when {
                classToReplace.isInterface ->
                    throw ConfigurationException("$defaultImplementationClass should implement $classToReplace!")
                else ->
                    throw ConfigurationException("$defaultImplementationClass should extend $classToReplace!")
            }
        }

        if (classToReplace == defaultImplementationClass) {
            throw ConfigurationException(
                    "classToReplace and defaultImplementationClass should be different classes, but they both are $classToReplace")
        }

        if (defaultImplementationClass.isInterface || Modifier.isAbstract(defaultImplementationClass.modifiers)) {
            throw ConfigurationException(
                    "defaultImplementationClass = $defaultImplementationClass should be not interface nor abstract class")
        }

        defaultImplementations[classToReplace] = defaultImplementationClass
    }

    /**
     * Locks on the list itself, the same lock isSkippedClass takes, so adding and matching do not
     * interleave.
     */
    fun addSkippedClass(skippedClass: Class<*>) {
        synchronized(skippedClassMatchers) {
            skippedClassMatchers.add(IsAssignableClassMatcher(skippedClass))
        }
    }

    /**
     * True if any registered matcher accepts the class; with an empty list the result is false.
     */
    fun isSkippedClass(clazz: Class<*>): Boolean {
        synchronized(skippedClassMatchers) {
            return skippedClassMatchers.stream().anyMatch { m -> m.isMatched(clazz)}
        }
    }

    /**
     * Passes this Configuration so the bean's getters can fall back to its fields.
     */
    override fun createBean(beanType: Type): Bean {
        return Bean(beanType, this)
    }

    /**
     * Per-bean overrides; a null field means the value is inherited from the parent bean
     * introspector or, failing that, from the Configuration.
     */
    inner class Bean(beanType: Type, private val configuration: Configuration) :
            AbstractBeanIntrospector<Bean.Property, Bean>(beanType, configuration) {

        /**
         * Stays null until its setter is called; no method resets it to null.
         */
        private var countOfDifferentValuesOfBean: Int? = null
        private var minValue: Comparable<*>? = null
        private var maxValue: Comparable<*>? = null
        private var sizeOfCollections: Int? = null
        private var flatMode: Boolean? = null

        fun setCountOfDifferentValues(count: Int) {
            this.countOfDifferentValuesOfBean = count
        }

        /**
         * Own value, else the parent bean's resolved value, which itself recurses up the chain,
         * else the global one. Example: this bean unset and its parent set to 5 gives 5; nothing
         * set anywhere gives the default 10000.
         */
        fun getCountOfDifferentValues(): Int {
            var res = countOfDifferentValuesOfBean
            if (res == null && parentBeanIntrospector != null) {
                res = parentBeanIntrospector.getCountOfDifferentValues()
            }

            if (res == null) {
                res = configuration.countOfDifferentValues
            }
            return res
        }

        fun setMinValue(minValue: Comparable<*>) {
            this.minValue = minValue
        }

        fun getMinValue() : Comparable<*> {
            var res = minValue
            if (res == null && parentBeanIntrospector != null) {
                res = parentBeanIntrospector.getMinValue()
            }

            if (res == null) {
                res = configuration.minValue
            }
            return res
        }

        fun setMaxValue(maxValue: Comparable<*>) {
            this.maxValue = maxValue
        }

        fun getMaxValue() : Comparable<*> {
            var res = maxValue
            if (res == null && parentBeanIntrospector != null) {
                res = parentBeanIntrospector.getMaxValue()
            }

            if (res == null) {
                res = configuration.maxValue
            }
            return res
        }

        fun setSizeOfCollection(sizeOfCollections: Int) {
            this.sizeOfCollections = sizeOfCollections
        }

        fun getSizeOfCollection(): Int {
            var res = sizeOfCollections
            if (res == null && parentBeanIntrospector != null) {
                res = parentBeanIntrospector.getSizeOfCollection()
            }

            if (res == null) {
                res = configuration.sizeOfCollections
            }
            return res
        }

        fun setFlatMode(flat:Boolean) {
            this.flatMode = flat
        }

        fun isFlatMode(): Boolean {
            var res = flatMode
            if (res == null && parentBeanIntrospector != null) {
                res = parentBeanIntrospector.isFlatMode()
            }

            if (res == null) {
                res = configuration.flatMode
            }
            return res
        }

        /**
         * Marks each named property as skipped through the base class's property lookup.
         */
        fun skipProperties(vararg properties: String) {
            for (propertyName in properties) {
                property(propertyName).skip()
            }
        }

        override fun createProperty(name: String, getters: List<Getter>, setters: List<Setter>): Property {
            return Property(name, getters, setters, this)
        }

        /**
         * Resolves settings in two stages: first along the parent property chain through the
         * private *FromProperties helpers, then through this property's bean.
         */
        inner class Property(name: String, getters: List<Getter>, setters: List<Setter>, val bean: Bean) :
                AbstractProperty<Property, Bean>(name, getters, setters, bean) {

            private var countOfDifferentValuesOfProperty: Int? = null
            private var minValueOfProperty: Comparable<*>? = null
            private var maxValueOfProperty: Comparable<*>? = null
            private var sizeOfCollection: Int? = null
            private var stringLength: Int? = null
            private var skipped: Boolean? = null
            private var customRandomizer: Randomizer? = null

            /**
             * Own flag, else the parent property's result, else false; bean settings are not
             * consulted for skipping.
             */
            fun isSkipped(): Boolean {
                var res = skipped
                if (res == null && parentBeanProperty != null) {
                    res = parentBeanProperty.isSkipped()
                }

                return res ?: false
            }

            fun skip() {
                this.skipped = true
            }

            /**
             * Own randomizer, else the nearest one set on a parent property; null when none is set
             * along the chain.
             */
            fun getCustomRandomizer(): Randomizer? {
                if (customRandomizer != null) {
                    return customRandomizer
                }

                if (parentBeanProperty != null) {
                    return parentBeanProperty.getCustomRandomizer()
                }

                return null
            }

            /**
             * Rejects a randomizer that does not match the property's value class, throwing before
             * the field changes, so any earlier randomizer is kept.
             */
            fun setCustomRandomizer(customRandomizer: Randomizer) {
                val propertyClass = propertyDescription.propertyAccessorValueType.actualClass
                if (!customRandomizer.isMatched(propertyClass, this)) {
                    throw ConfigurationException(customRandomizer.toString() +
                            " is not supporting property class $propertyClass")
                }

                this.customRandomizer = customRandomizer
            }

            fun setCountOfDifferentValues(count: Int) {
                this.countOfDifferentValuesOfProperty = count
            }

            /**
             * Example: this property unset and its parent property set to 50 gives 50 even if the
             * bean set 7; with no property value anywhere the bean chain decides.
             */
            fun getCountOfDifferentValues(): Int {
                var res = getCountOfDifferentValuesFromProperties()

                if (res == null) {
                    res = bean.getCountOfDifferentValues()
                }

                return res
            }

            /**
             * Returns null instead of falling back to a bean, so the whole property chain is
             * checked before any bean level. Calling the parent's public getter would instead fall
             * back to the parent's bean and skip this property's own bean.
             */
            private fun getCountOfDifferentValuesFromProperties(): Int? {
                var res = countOfDifferentValuesOfProperty
                if (res == null && parentBeanProperty != null) {
                    res = parentBeanProperty.getCountOfDifferentValuesFromProperties()
                }

                return res
            }

            fun setMinValue(minValue: Comparable<*>) {
                this.minValueOfProperty = minValue
            }

            /**
             * Same resolution as getCountOfDifferentValues: property chain first, then
             * bean.getMinValue.
             */
            fun getMinValue(): Comparable<*> {
                var res = getMinValueFromProperties()

                if (res == null) {
                    res = bean.getMinValue()
                }

                return res
            }

            private fun getMinValueFromProperties(): Comparable<*>? {
                var res = minValueOfProperty
                if (res == null && parentBeanProperty != null) {
                    res = parentBeanProperty.getMinValueFromProperties()
                }

                return res
            }

            fun setMaxValue(maxValue: Comparable<*>) {
                this.maxValueOfProperty = maxValue
            }

            /**
             * Property chain first, then bean.getMaxValue; min and max resolve independently, so
             * they can come from different levels.
             */
            fun getMaxValue(): Comparable<*> {
                var res = getMaxValueFromProperties()

                if (res == null) {
                    res = bean.getMaxValue()
                }

                return res
            }

            private fun getMaxValueFromProperties(): Comparable<*>? {
                var res = maxValueOfProperty
                if (res == null && parentBeanProperty != null) {
                    res = parentBeanProperty.getMaxValueFromProperties()
                }

                return res
            }

            /**
             * Property chain, then the global stringsLength (default 10); no bean level applies.
             */
            fun getStringLength(): Int {
                var res = getStringLengthFromProperties()

                if (res == null) {
                    res = configuration.stringsLength
                }

                return res
            }

            fun setStringLength(length: Int) {
                this.stringLength = length
            }

            private fun getStringLengthFromProperties(): Int? {
                var res = this.stringLength
                if (res == null && parentBeanProperty != null) {
                    res = parentBeanProperty.getStringLengthFromProperties()
                }

                return res
            }

            fun setSizeOfCollection(sizeOfCollection: Int) {
                this.sizeOfCollection = sizeOfCollection
            }

            /**
             * Property chain, then bean.getSizeOfCollection, which ends at the global default of
             * 1.
             */
            fun getSizeOfCollection(): Int {
                var res = getSizeOfCollectionFromProperties()

                if (res == null) {
                    res = bean.getSizeOfCollection()
                }

                return res
            }

            private fun getSizeOfCollectionFromProperties(): Int? {
                var res = this.sizeOfCollection
                if (res == null && parentBeanProperty != null) {
                    res = parentBeanProperty.getSizeOfCollectionFromProperties()
                }

                return res
            }
        }
    }

    /**
     * Units to which generated time values can be truncated, each paired with its ChronoUnit.
     */
    enum class TimeTruncationUnit(val chronoUnit: ChronoUnit) {
        MILLIS(ChronoUnit.MILLIS),
        SECONDS(ChronoUnit.SECONDS),
        HOURS(ChronoUnit.HOURS),
        DAYS(ChronoUnit.DAYS)
    }
}
