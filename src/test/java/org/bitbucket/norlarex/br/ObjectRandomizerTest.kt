/*
 * Exercises ObjectRandomizer through Configuration on small beans: a private constructor, a nested
 * bean, flat and nested lists, a map, skipped and read-only properties, a self-referencing Node,
 * and interfaces with and without implementations.
 */
package org.bitbucket.norlarex.br

import java.io.InputStream
import java.util.Random
import org.bitbucket.norlarex.br.exceptions.ConfigurationException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class ObjectRandomizerTest {
    class Address {
        var city: String? = null
    }

    class Person private constructor() {
        var name: String? = null
        var nickname: String? = null
        var address: Address? = null
        var tags: List<String>? = null
        var grid: List<List<String>>? = null
        var scores: Map<String, Int>? = null
        var photo: InputStream? = null
        val id = "kept"
    }

    class Node {
        var next: Node? = null
    }

    interface Shape
    class Circle : Shape
    interface Pet
    class Cat : Pet
    class Dog : Pet
    interface Ghost

    class Holder {
        var shape: Shape? = null
        var pet: Pet? = null
    }

    private val configuration = Configuration()

    /**
     * Each call starts from Random(1) with no property, so results repeat between runs and only
     * bean and property settings shape them.
     */
    private fun generate(valueClass: Class<*>) = configuration.findRandomizer(valueClass, null)!!
            .generateRandomValue(valueClass, Random(1), configuration, null)

    @Test
    fun fillsEverySettablePropertyAndLeavesTheRest() {
        val bean = configuration.bean(Person::class.java)
        bean.skipProperties("nickname")
        bean.setSizeOfCollection(3)
        bean.property("tags").setStringLength(4)
        bean.property("grid").setStringLength(3)
        // The custom randomizer sits on Address's property, so it acts when Address is filled as
        // Person's nested bean.
        configuration.bean(Address::class.java).property("city").setCustomRandomizer(ConfigurationTest.FixedString())
        val person = generate(Person::class.java) as Person
        assertNotNull(person.name)
        assertEquals("fixed", person.address!!.city)
        assertEquals(3, person.tags!!.size)
        assertTrue(person.tags!!.all { it.length == 4 })
        // The size of 3 set on the bean applies to tags, grid and scores, and grid's length
        // reaches its inner strings because value passes the property down.
        assertEquals(3, person.grid!![0][0].length)
        assertEquals(3, person.scores!!.size)
        assertNull(person.nickname)
        assertNull(person.photo)
        assertEquals("kept", person.id)
    }

    @Test
    fun nestingStopsAtMaxDepthAndInFlatMode() {
        val node = generate(Node::class.java) as Node
        // The node, its next and that node's next are filled; the third node's next stays null at
        // the depth limit.
        assertNull(node.next!!.next!!.next)
        configuration.bean(Node::class.java).setFlatMode(true)
        // In flat mode the Node bean fills no object properties at all, even at the top level.
        assertNull((generate(Node::class.java) as Node).next)
    }

    @Test
    fun interfacesAreMadeThroughDefaultImplementationsOrThePackageScan() {
        configuration.addDefaultImplementation(Pet::class.java, Dog::class.java)
        val holder = generate(Holder::class.java) as Holder
        // Shape has no default, so the package scan finds Circle; Pet's default Dog takes
        // precedence over the scan, which would pick Cat first by name.
        assertTrue(holder.shape is Circle)
        assertTrue(holder.pet is Dog)
        val error = assertThrows<ConfigurationException> { generate(Ghost::class.java) }
        assertTrue(error.message!!.contains("Ghost"))
    }
}
