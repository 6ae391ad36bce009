/*
 * Unchecked error raised for settings or classes the randomizers cannot use.
 */
package org.bitbucket.norlarex.br.exceptions

class ConfigurationException(message: String) : RuntimeException(message)
