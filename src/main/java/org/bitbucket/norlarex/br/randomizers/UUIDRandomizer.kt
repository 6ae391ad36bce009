/*
 * Builds a UUID from two raw nextLong draws; no version or variant bits are set, so those fields
 * hold whatever the draws give.
 */
package org.bitbucket.norlarex.br.randomizers

import java.util.Random
import java.util.UUID
import org.bitbucket.norlarex.br.Configuration
import org.bitbucket.norlarex.br.Randomizer

class UUIDRandomizer : Randomizer {

    override fun isMatched(clazz: Class<*>, property: Configuration.Bean.Property?): Boolean {
        return clazz == UUID::class.java
    }

    override fun generateRandomValue(valueClass: Class<*>, random: Random, configuration: Configuration,
            property: Configuration.Bean.Property?): Any {
        return UUID(random.nextLong(), random.nextLong())
    }
}
