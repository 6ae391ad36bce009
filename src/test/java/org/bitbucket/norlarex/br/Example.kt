/*
 * Runnable demo that sets two-element collections, an 18 to 100 range on Person's bean and a
 * six-letter name, then builds and prints one random Person.
 */
package org.bitbucket.norlarex.br

import java.util.Random

class Example {
    data class Address(var city: String? = null, var zip: Int = 0)

    data class Person(var name: String? = null, var age: Int = 0, var address: Address? = null,
            var phones: List<String>? = null)
}

fun main() {
    val configuration = Configuration()
    configuration.sizeOfCollections = 2
    configuration.bean(Example.Person::class.java).setMinValue(18)
    configuration.bean(Example.Person::class.java).setMaxValue(100)
    configuration.bean(Example.Person::class.java).property("name").setStringLength(6)
    // With no property, the type falls back to the Person class itself.
    val person = configuration.findRandomizer(Example.Person::class.java, null)!!
            .generateRandomValue(Example.Person::class.java, Random(), configuration, null)
    println(person)
}
