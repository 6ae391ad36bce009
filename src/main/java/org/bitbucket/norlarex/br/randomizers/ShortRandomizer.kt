/*
 * Serves short and Short, narrowing the number rule's value through Int.
 */
package org.bitbucket.norlarex.br.randomizers

class ShortRandomizer : NumberRandomizer({ it.toInt().toShort() }, Short::class.java, Short::class.javaObjectType)
