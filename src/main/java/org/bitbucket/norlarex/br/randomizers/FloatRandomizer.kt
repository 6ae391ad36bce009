/*
 * Serves float and Float from the number rule's BigDecimal value.
 */
package org.bitbucket.norlarex.br.randomizers

class FloatRandomizer : NumberRandomizer({ it.toFloat() }, Float::class.java, Float::class.javaObjectType)
