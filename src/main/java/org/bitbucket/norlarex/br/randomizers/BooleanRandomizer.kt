/*
 * Answers both primitive boolean and boxed Boolean with a coin flip from the caller's Random, so
 * count, range and length settings play no part.
 */
package org.bitbucket.norlarex.br.randomizers

import java.util.Random
import org.bitbucket.norlarex.br.Configuration
import org.bitbucket.norlarex.br.Randomizer

class BooleanRandomizer : Randomizer {

    override fun isMatched(clazz: Class<*>, property: Configuration.Bean.Property?): Boolean {
        return clazz == Boolean::class.java || clazz == Boolean::class.javaObjectType
    }

    override fun generateRandomValue(valueClass: Class<*>, random: Random, configuration: Configuration,
            property: Configuration.Bean.Property?): Any {
        return random.nextBoolean()
    }
}
