/*
 * Matches any enum class and returns one of its constants, chosen uniformly with the caller's
 * Random; count and range settings play no part.
 */
package org.bitbucket.norlarex.br.randomizers

import java.util.Random
import org.bitbucket.norlarex.br.Configuration
import org.bitbucket.norlarex.br.Randomizer

class EnumRandomizer : Randomizer {

    override fun isMatched(clazz: Class<*>, property: Configuration.Bean.Property?): Boolean {
        return clazz.isEnum
    }

    override fun generateRandomValue(valueClass: Class<*>, random: Random, configuration: Configuration,
            property: Configuration.Bean.Property?): Any {
        val constants = valueClass.enumConstants
        return constants[random.nextInt(constants.size)]
    }
}
