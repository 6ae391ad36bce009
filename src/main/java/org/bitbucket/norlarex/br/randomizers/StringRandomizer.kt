/*
 * Makes a String of the property's length, or else the configured length, from the 62 letters and
 * digits in CHARACTERS, which CharRandomizer also draws from.
 */
package org.bitbucket.norlarex.br.randomizers

import java.util.Random
import org.bitbucket.norlarex.br.Configuration
import org.bitbucket.norlarex.br.Randomizer

/**
 * Draws the letters from a Random seeded with random.nextInt(count), so there are at most count
 * different strings.
 */
class StringRandomizer : Randomizer {

    override fun isMatched(clazz: Class<*>, property: Configuration.Bean.Property?): Boolean {
        return clazz == String::class.java
    }

    override fun generateRandomValue(valueClass: Class<*>, random: Random, configuration: Configuration,
            property: Configuration.Bean.Property?): Any {
        val count = property?.getCountOfDifferentValues() ?: configuration.countOfDifferentValues
        val length = property?.getStringLength() ?: configuration.stringsLength
        // Only the seed comes from the caller's Random, so with a count of 1 every call seeds with
        // 0 and gives the same string.
        val letters = Random(random.nextInt(count).toLong())
        return String(CharArray(length) { CHARACTERS[letters.nextInt(CHARACTERS.size)] })
    }

    companion object {
        val CHARACTERS = ('a'..'z') + ('A'..'Z') + ('0'..'9')
    }
}
