/*
 * Returns one of the runtime's available locales, picked uniformly by the caller's Random from the
 * array in the order the runtime gives it, with no sorting.
 */
package org.bitbucket.norlarex.br.randomizers

import java.util.Locale
import java.util.Random
import org.bitbucket.norlarex.br.Configuration
import org.bitbucket.norlarex.br.Randomizer

class LocaleRandomizer : Randomizer {

    override fun isMatched(clazz: Class<*>, property: Configuration.Bean.Property?): Boolean {
        return clazz == Locale::class.java
    }

    override fun generateRandomValue(valueClass: Class<*>, random: Random, configuration: Configuration,
            property: Configuration.Bean.Property?): Any {
        val locales = Locale.getAvailableLocales()
        return locales[random.nextInt(locales.size)]
    }
}
