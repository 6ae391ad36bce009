/*
 * Returns a ZoneId drawn uniformly with the caller's Random from the runtime's zone ids.
 */
package org.bitbucket.norlarex.br.randomizers

import java.time.ZoneId
import java.util.Random
import org.bitbucket.norlarex.br.Configuration
import org.bitbucket.norlarex.br.Randomizer

/**
 * The zones are sorted, so that a seed gives the same zone every run.
 */
class ZoneIdRandomizer : Randomizer {

    override fun isMatched(clazz: Class<*>, property: Configuration.Bean.Property?): Boolean {
        return clazz == ZoneId::class.java
    }

    override fun generateRandomValue(valueClass: Class<*>, random: Random, configuration: Configuration,
            property: Configuration.Bean.Property?): Any {
        return ZoneId.of(ZONES[random.nextInt(ZONES.size)])
    }

    companion object {
        /**
         * Computed once in the companion and shared by every instance of the class.
         */
        private val ZONES = ZoneId.getAvailableZoneIds().sorted()
    }
}
