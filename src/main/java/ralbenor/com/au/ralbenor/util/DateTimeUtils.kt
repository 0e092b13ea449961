/*
 * Turns server timestamp strings into display text and back, and finds a weekend start time. Every
 * parse and format uses the shared SimpleDateFormat fields in the device's default time zone, so
 * the quoted Z in a pattern is only matched or printed as a letter and is not read as UTC. The
 * ticket and carousel methods parse a timestamp, add an offset given in hours, then format it.
 * toISO8601UTCdate goes the other way: it subtracts the device zone's offset so the printed text
 * shows UTC.
 */
package ralbenor.com.au.ralbenor.util

import android.text.format.DateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object DateTimeUtils {

    private val dateOut = SimpleDateFormat("EE dd MMM yyyy")
    private val dateIn = SimpleDateFormat("yyyy-MM-dd")

    private val dateTZ = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
    private val dateTZOut = SimpleDateFormat("EE dd MMM yyyy h:mma")

    private val timeTZOut = SimpleDateFormat("h:mma")

    private val orderDateTZ = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    private val orderDateTZOut = SimpleDateFormat("dd MMM yyyy")

    /**
     * Returns an empty string, rather than throwing, when the text does not match the pattern.
     */
    fun dateFormat(pDate: String): String {
        val date: Date = try {
            dateTZ.parse(pDate)
        } catch (e: ParseException) {
            return ""
        }
        return dateTZOut.format(date)
    }

    /**
     * Any exception from parsing, not only ParseException, gives an empty string.
     */
    fun orderDateFormat(pDate: String): String {
        val date: Date = try {
            orderDateTZ.parse(pDate)
        } catch (e: Exception) {
            return ""
        }
        return orderDateTZOut.format(date)
    }

    /**
     * The offset is in hours and may be fractional: 10.5 becomes (10.5 * 60).toInt() = 630
     * minutes. Unparseable input throws ParseException here.
     */
    fun formatMyTicketsDate(date: String, timezoneOffset: Float): String {
        val cal = Calendar.getInstance()
        cal.time = dateTZ.parse(date)
        cal.add(Calendar.MINUTE, (timezoneOffset * 60).toInt())
        return dateTZOut.format(cal.time)
    }

    fun formatCarouselTime(date: String, timezoneOffset: Float): String {
        val cal = Calendar.getInstance()
        cal.time = dateTZ.parse(date)
        cal.add(Calendar.MINUTE, (timezoneOffset * 60).toInt())
        return timeTZOut.format(cal.time)
    }

    /**
     * Returns Today when the shifted time falls on the device's current day and Tomorrow when the
     * shifted time less 24 hours does. Otherwise it returns dateOut's day name, day, month and
     * year.
     */
    @Throws(ParseException::class)
    fun formatCarouselTitleDate(date: String, timezoneOffset: Float): String {
        val cal = Calendar.getInstance()
        cal.time = dateTZ.parse(date)
        cal.add(Calendar.MINUTE, (timezoneOffset * 60).toInt())
        if (DateUtils.isToday(cal.timeInMillis))
            return "Today"

        val cal2 = Calendar.getInstance()
        cal2.time = dateTZ.parse(date)
        cal2.add(Calendar.MINUTE, (timezoneOffset * 60).toInt())
        cal2.add(Calendar.HOUR, -24)
        if (DateUtils.isToday(cal2.timeInMillis))
            return "Tomorrow"

        return dateOut.format(cal.time)
    }

    fun toISO8601UTCdate(date: Date, addDays: Int = 0): String {
        val cal = Calendar.getInstance()
        cal.time = date
        cal.add(Calendar.DATE, addDays)

        val tz = cal.timeZone
        var offset = tz.rawOffset
        // Daylight time is judged for the shifted date itself.
        if (tz.inDaylightTime(cal.time)) {
            offset += tz.dstSavings
        }
        // An offset of +10:30 is 37800000 ms, which gives hours 10 and minutes 630 % 60 = 30. For
        // -3:30 both come out negative (-3 and -30), so the subtractions below move the time
        // forward.
        val hours = TimeUnit.MILLISECONDS.toHours(offset.toLong()).toInt()
        val minutes = TimeUnit.MILLISECONDS.toMinutes(offset.toLong()).toInt() % 60

        cal.add(Calendar.HOUR_OF_DAY, -hours)
        cal.add(Calendar.MINUTE, -minutes)

        return dateTZ.format(cal.time)
    }

    /**
     * A Saturday or Sunday returns the input unchanged, including its time. A weekday moves
     * forward SATURDAY - dayOfWeek whole days (Wednesday: 7 - 4 = 3) and is set to 06:00:00 on
     * that day. The input's milliseconds are kept, because this set() call leaves that field
     * alone.
     */
    fun getNearestWeekend(fromDateMillis: Long): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = fromDateMillis
        val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
        if (dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY) {
            return calendar.timeInMillis
        } else {
            val saturdayCalendar = Calendar.getInstance()
            saturdayCalendar.timeInMillis = calendar.timeInMillis +
                    TimeUnit.DAYS.toMillis((Calendar.SATURDAY - dayOfWeek).toLong())
            saturdayCalendar.set(
                    saturdayCalendar.get(Calendar.YEAR),
                    saturdayCalendar.get(Calendar.MONTH),
                    saturdayCalendar.get(Calendar.DAY_OF_MONTH),
                    6, 0, 0
            )

            return saturdayCalendar.timeInMillis
        }
    }
}
