/*
 * Serves byte and Byte, narrowing the number rule's value through Int.
 */
package org.bitbucket.norlarex.br.randomizers

class ByteRandomizer : NumberRandomizer({ it.toInt().toByte() }, Byte::class.java, Byte::class.javaObjectType)
