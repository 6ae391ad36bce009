/*
 * Serves BigDecimal values from the shared number rule without any conversion.
 */
package org.bitbucket.norlarex.br.randomizers

import java.math.BigDecimal

class BigDecimalRandomizer : NumberRandomizer({ it }, BigDecimal::class.java)
