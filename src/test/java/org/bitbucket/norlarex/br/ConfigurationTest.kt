/*
 * Checks Configuration's validation and lookup rules. Parent and Child form a two-level hierarchy,
 * so that settings on a superclass bean or property can be seen from the subclass, and FixedString
 * matches only String and always answers "fixed".
 */
package org.bitbucket.norlarex.br

import java.util.AbstractList
import java.util.ArrayList
import java.util.HashSet
import java.util.Random
import org.bitbucket.norlarex.br.exceptions.ConfigurationException
import org.bitbucket.norlarex.br.randomizers.IntegerRandomizer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ConfigurationTest {
    open class Parent {
        var amount: Int = 0
        var name: String? = null
    }

    class Child : Parent() {
        var extra: Int = 0
    }

    class FixedString : Randomizer {
        override fun isMatched(clazz: Class<*>, property: Configuration.Bean.Property?) = clazz == String::class.java

        override fun generateRandomValue(valueClass: Class<*>, random: Random, configuration: Configuration,
                property: Configuration.Bean.Property?) = "fixed"
    }

    /**
     * JUnit makes a new test instance for each method, so every test starts from an untouched
     * Configuration.
     */
    private val configuration = Configuration()

    @Test
    fun addDefaultImplementationRejectsWhatCannotStandIn() {
        // Returns the message of the exception the call must throw, so each case below compares
        // exact wording.
        fun message(replaced: Class<*>, implementation: Class<*>) = assertThrows<ConfigurationException> {
            configuration.addDefaultImplementation(replaced, implementation)
        }.message
        assertEquals("class java.util.HashSet should implement interface java.util.List!",
                message(List::class.java, HashSet::class.java))
        assertEquals("class java.lang.String should extend class java.lang.Number!",
                message(Number::class.java, String::class.java))
        assertEquals("classToReplace and defaultImplementationClass should be different classes, " +
                "but they both are class java.util.ArrayList", message(ArrayList::class.java, ArrayList::class.java))
        // A replacement must be instantiable, so an abstract class is refused even though it
        // implements List.
        assertEquals("defaultImplementationClass = class java.util.AbstractList should be not interface nor " +
                "abstract class", message(List::class.java, AbstractList::class.java))
    }

    @Test
    fun settingsGoFromPropertyToBeanToConfigurationDownTheHierarchy() {
        val parent = configuration.bean(Parent::class.java)
        val child = configuration.bean(Child::class.java)
        // Each step sets a narrower level, and the next assertion shows it winning: configuration
        // 7, then parent bean 5, then child bean 4, then the parent's amount property 3, which
        // beats the child bean because the property is consulted before any bean.
        configuration.countOfDifferentValues = 7
        assertEquals(7, child.property("amount").getCountOfDifferentValues())
        parent.setCountOfDifferentValues(5)
        assertEquals(5, child.property("amount").getCountOfDifferentValues())
        child.setCountOfDifferentValues(4)
        assertEquals(4, child.property("amount").getCountOfDifferentValues())
        parent.property("amount").setCountOfDifferentValues(3)
        assertEquals(3, child.property("amount").getCountOfDifferentValues())
        // extra has no twin in Parent, so it still reads the child bean's 4.
        assertEquals(4, child.property("extra").getCountOfDifferentValues())

        // String length follows the same chain, here through the parent's name property.
        configuration.stringsLength = 6
        assertEquals(6, child.property("name").getStringLength())
        parent.property("name").setStringLength(2)
        assertEquals(2, child.property("name").getStringLength())
    }

    @Test
    fun skipPropertiesMarksThePropertyAndItsSubclassTwin() {
        // Skipping on the parent reaches the child's property of the same name, but not its
        // siblings.
        configuration.bean(Parent::class.java).skipProperties("name")
        assertTrue(configuration.bean(Child::class.java).property("name").isSkipped())
        assertFalse(configuration.bean(Child::class.java).property("amount").isSkipped())
        // An unknown name is refused with IllegalArgumentException rather than ignored.
        assertThrows<IllegalArgumentException> { configuration.bean(Parent::class.java).skipProperties("missing") }
    }

    @Test
    fun customRandomizersComeFirstAndMustMatch() {
        val fixed = FixedString()
        // A user-added randomizer is found before the built-in one for String, while other classes
        // still reach the built-ins.
        configuration.addRandomizer(fixed)
        assertSame(fixed, configuration.findRandomizer(String::class.java, null))
        assertTrue(configuration.findRandomizer(Int::class.java, null) is IntegerRandomizer)

        val name = configuration.bean(Parent::class.java).property("name")
        name.setCustomRandomizer(fixed)
        // A custom randomizer whose isMatched rejects the property's class is refused, and
        // IntegerRandomizer does not match String.
        assertThrows<ConfigurationException> { name.setCustomRandomizer(IntegerRandomizer()) }
        // Set on the parent's property, the custom randomizer is read back through the child's
        // twin.
        assertSame(fixed, configuration.bean(Child::class.java).property("name").getCustomRandomizer())
    }
}
