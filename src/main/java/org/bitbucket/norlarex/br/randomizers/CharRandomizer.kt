/*
 * Picks one char, primitive or boxed, uniformly from the 62 letters and digits kept in
 * StringRandomizer.CHARACTERS, using the caller's Random directly, so no count or range setting
 * applies.
 */
package org.bitbucket.norlarex.br.randomizers

import java.util.Random
import org.bitbucket.norlarex.br.Configuration
import org.bitbucket.norlarex.br.Randomizer

class CharRandomizer : Randomizer {

    override fun isMatched(clazz: Class<*>, property: Configuration.Bean.Property?): Boolean {
        return clazz == Char::class.java || clazz == Char::class.javaObjectType
    }

    override fun generateRandomValue(valueClass: Class<*>, random: Random, configuration: Configuration,
            property: Configuration.Bean.Property?): Any {
        return StringRandomizer.CHARACTERS[random.nextInt(StringRandomizer.CHARACTERS.size)]
    }
}
