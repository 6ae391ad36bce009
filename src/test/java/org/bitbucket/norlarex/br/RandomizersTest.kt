/*
 * Tests the value randomizers one by one through Configuration.findRandomizer, with Sample's
 * properties carrying per-property settings and a seeded Random so that runs repeat.
 */
package org.bitbucket.norlarex.br

import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.util.Date
import java.util.EnumSet
import java.util.Random
import org.bitbucket.norlarex.br.randomizers.ObjectRandomizer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RandomizersTest {
    enum class Color { RED, GREEN, BLUE }

    class Sample {
        var amount: Int = 0
        var name: String? = null
        var colors: EnumSet<Color>? = null
    }

    private val configuration = Configuration()
    private val random = Random(1)

    private fun property(name: String) = configuration.bean(Sample::class.java).property(name)

    private fun generate(valueClass: Class<*>, property: Configuration.Bean.Property?) =
            configuration.findRandomizer(valueClass, property)!!.generateRandomValue(valueClass, random, configuration, property)

    @Test
    fun numbersStayInTheRangeAndTakeAtMostCountValues() {
        val amount = property("amount")
        amount.setMinValue(10)
        amount.setMaxValue(20)
        amount.setCountOfDifferentValues(3)
        // With min 10, max 20 and count 3, the values are 10 + 10k/3 for k of 0, 1 and 2, that is
        // 10, 13.33 and 16.67, which toInt cuts to 10, 13 and 16.
        assertEquals(setOf(10, 13, 16), (1..100).map { generate(Int::class.java, amount) }.toSet())
        amount.setCountOfDifferentValues(1)
        // A count of 1 forces k to 0, so the value is exactly min, here through the boxed Integer
        // class.
        assertEquals(10, generate(Int::class.javaObjectType, amount))
    }

    @Test
    fun stringsHaveThePropertyLength() {
        val name = property("name")
        name.setStringLength(4)
        name.setCountOfDifferentValues(1)
        val value = generate(String::class.java, name) as String
        assertEquals(4, value.length)
        // A count of 1 seeds the letter Random with 0 on every call, so the second string equals
        // the first.
        assertEquals(value, generate(String::class.java, name))
    }

    @Test
    fun datesAreTruncatedInTheTimeZone() {
        val paris = ZoneId.of("Europe/Paris")
        configuration.timeZone = paris
        configuration.truncateTimeTo = Configuration.TimeTruncationUnit.DAYS
        // Without a property, the range and zone come from the configuration, and DAYS truncation
        // puts every value on Paris midnight.
        val dateTime = generate(LocalDateTime::class.java, null) as LocalDateTime
        assertEquals(LocalTime.MIDNIGHT, dateTime.toLocalTime())
        assertTrue(dateTime.year in 1970..2038)
        val date = generate(Date::class.java, null) as Date
        // A Date carries no zone, so the midnight shows only after converting back to Paris time.
        assertEquals(LocalTime.MIDNIGHT, date.toInstant().atZone(paris).toLocalTime())
    }

    @Test
    fun enumSetsHoldConstantsOfThePropertyEnum() {
        val colors = property("colors")
        // Five draws from three colors give a set of one to three constants, never five.
        colors.setSizeOfCollection(5)
        val value = generate(EnumSet::class.java, colors) as EnumSet<*>
        assertTrue(value.isNotEmpty())
        assertTrue(Color.values().toSet().containsAll(value))
    }

    @Test
    fun primitivesAndBoxedClassesShareARandomizer() {
        for (type in listOf(Int::class, Long::class, Short::class, Byte::class, Double::class, Float::class,
                Char::class, Boolean::class)) {
            val randomizer = configuration.findRandomizer(type.java, null)
            assertFalse(randomizer is ObjectRandomizer)
            // The boxed class must reach the very same randomizer instance, not merely one of the
            // same kind.
            assertSame(randomizer, configuration.findRandomizer(type.javaObjectType, null))
        }
    }
}
