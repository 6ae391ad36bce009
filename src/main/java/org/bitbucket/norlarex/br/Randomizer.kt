/*
 * Contract Configuration searches: isMatched chooses a randomizer for a class and property, and
 * generateRandomValue produces the value.
 */
package org.bitbucket.norlarex.br

import java.util.Random

interface Randomizer {
    fun isMatched(clazz: Class<*>, property: Configuration.Bean.Property?): Boolean
    fun generateRandomValue(valueClass: Class<*>, random: Random, configuration: Configuration, property: Configuration.Bean.Property?): Any
}
