/*
 * Serves long and Long, dropping any fraction of the number rule's value.
 */
package org.bitbucket.norlarex.br.randomizers

class LongRandomizer : NumberRandomizer({ it.toLong() }, Long::class.java, Long::class.javaObjectType)
