/*
 * Serves double and Double from the number rule's BigDecimal value.
 */
package org.bitbucket.norlarex.br.randomizers

class DoubleRandomizer : NumberRandomizer({ it.toDouble() }, Double::class.java, Double::class.javaObjectType)
