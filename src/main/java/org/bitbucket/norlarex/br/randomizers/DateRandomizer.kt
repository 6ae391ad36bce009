/*
 * Treats the inherited number rule's value as epoch seconds and builds one of six date-time
 * classes from it. The seconds become a time in the configured zone and are truncated there, so
 * DAYS truncation lands on local midnight of that zone. The match on valueClass then converts the
 * result, and ZonedDateTime takes the else branch unchanged.
 */
package org.bitbucket.norlarex.br.randomizers

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZonedDateTime
import java.util.Date
import java.util.Random
import org.bitbucket.norlarex.br.Configuration

/**
 * The number rule gives epoch seconds, placed in configuration.timeZone and truncated there.
 */
class DateRandomizer : NumberRandomizer({ it.toLong() }, Date::class.java, Instant::class.java,
        LocalDate::class.java, LocalDateTime::class.java, ZonedDateTime::class.java, OffsetDateTime::class.java) {

    override fun generateRandomValue(valueClass: Class<*>, random: Random, configuration: Configuration,
            property: Configuration.Bean.Property?): Any {
        // The cast holds because the converter passed to the superclass here is toLong.
        val seconds = super.generateRandomValue(valueClass, random, configuration, property) as Long
        val time = Instant.ofEpochSecond(seconds).atZone(configuration.timeZone)
                .truncatedTo(configuration.truncateTimeTo.chronoUnit)
        return when (valueClass) {
            Date::class.java -> Date.from(time.toInstant())
            Instant::class.java -> time.toInstant()
            LocalDate::class.java -> time.toLocalDate()
            LocalDateTime::class.java -> time.toLocalDateTime()
            OffsetDateTime::class.java -> time.toOffsetDateTime()
            else -> time
        }
    }
}
