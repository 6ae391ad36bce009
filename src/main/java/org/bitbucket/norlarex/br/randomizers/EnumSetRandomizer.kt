/*
 * Builds an EnumSet for a property by drawing size-of-collection constants of the property's enum
 * with the caller's Random. It needs a property whose declared type is parameterized, such as
 * EnumSet<Color>.
 */
package org.bitbucket.norlarex.br.randomizers

import java.lang.reflect.ParameterizedType
import java.util.EnumSet
import java.util.Random
import org.bitbucket.norlarex.br.Configuration
import org.bitbucket.norlarex.br.Randomizer

/**
 * The enum is the one that the property's generic type names; repeated constants fall together.
 */
class EnumSetRandomizer : Randomizer {

    override fun isMatched(clazz: Class<*>, property: Configuration.Bean.Property?): Boolean {
        return EnumSet::class.java.isAssignableFrom(clazz)
    }

    @Suppress("UNCHECKED_CAST")
    override fun generateRandomValue(valueClass: Class<*>, random: Random, configuration: Configuration,
            property: Configuration.Bean.Property?): Any {
        val type = property!!.propertyDescription.propertyAccessorValueType.genericType as ParameterizedType
        val enumClass = type.actualTypeArguments[0] as Class<*>
        val constants = enumClass.enumConstants
        val set = EnumSet.noneOf(enumClass as Class<Nothing>) as MutableSet<Any>
        // Each draw adds one constant, so a size of 5 over a three-constant enum yields one to
        // three members.
        repeat(property.getSizeOfCollection()) { set.add(constants[random.nextInt(constants.size)]) }
        return set
    }
}
