/*
 * Draws a nanosecond of the day uniformly from midnight through LocalTime.MAX, which the +1 bound
 * includes, then truncates it to the configured unit, so DAYS truncation always gives midnight.
 */
package org.bitbucket.norlarex.br.randomizers

import java.time.LocalTime
import java.util.Random
import org.bitbucket.norlarex.br.Configuration
import org.bitbucket.norlarex.br.Randomizer

class LocalTimeRandomizer : Randomizer {

    override fun isMatched(clazz: Class<*>, property: Configuration.Bean.Property?): Boolean {
        return clazz == LocalTime::class.java
    }

    override fun generateRandomValue(valueClass: Class<*>, random: Random, configuration: Configuration,
            property: Configuration.Bean.Property?): Any {
        return LocalTime.ofNanoOfDay(random.nextLong(LocalTime.MAX.toNanoOfDay() + 1))
                .truncatedTo(configuration.truncateTimeTo.chronoUnit)
    }
}
