/*
 * Serves BigInteger values, dropping any fraction the number rule produces.
 */
package org.bitbucket.norlarex.br.randomizers

import java.math.BigInteger

class BigIntegerRandomizer : NumberRandomizer({ it.toBigInteger() }, BigInteger::class.java)
