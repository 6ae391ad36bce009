package org.bitbucket.norlarex.br.randomizers

import java.math.BigDecimal
import java.math.MathContext
import java.util.Random
import org.bitbucket.norlarex.br.Configuration
import org.bitbucket.norlarex.br.Randomizer

/**
 * Makes min + (max - min) * k / count with k = random.nextInt(count), so there are at most count
 * different values from min up to max, and hands it to convert for the class asked for.
 */
open class NumberRandomizer(private val convert: (BigDecimal) -> Any, private vararg val classes: Class<*>) :
        Randomizer {

    override fun isMatched(clazz: Class<*>, property: Configuration.Bean.Property?): Boolean {
        return clazz in classes
    }

    override fun generateRandomValue(valueClass: Class<*>, random: Random, configuration: Configuration,
            property: Configuration.Bean.Property?): Any {
        val count = property?.getCountOfDifferentValues() ?: configuration.countOfDifferentValues
        val min = BigDecimal(((property?.getMinValue() ?: configuration.minValue) as Number).toString())
        val max = BigDecimal(((property?.getMaxValue() ?: configuration.maxValue) as Number).toString())
        val step = (max - min) * BigDecimal(random.nextInt(count))
        return convert(min + step.divide(BigDecimal(count), MathContext.DECIMAL128))
    }
}
