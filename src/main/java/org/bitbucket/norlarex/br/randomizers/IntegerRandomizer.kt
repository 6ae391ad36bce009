/*
 * Serves int and Integer, dropping any fraction of the number rule's value.
 */
package org.bitbucket.norlarex.br.randomizers

class IntegerRandomizer : NumberRandomizer({ it.toInt() }, Int::class.java, Int::class.javaObjectType)
