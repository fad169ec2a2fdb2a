/*
 * Turns a millisecond epoch timestamp into display captions: date yields Today, Yesterday or a
 * short localized date, and time yields a 24-hour HH:mm string. Both derive the local date-time
 * from the system default zone's offset at that instant. Nothing is cached, so each read reflects
 * the current clock and zone.
 */
package fleet.frontend.notifications

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

data class NotificationTime(val epochTime: Long) {
  val date: RenderedDate
    get() {
      val timeNow = LocalDateTime.now()
      val msgTime = localDateTime()

      // Only calendar dates are compared: a message at 23:50 yesterday read at 00:10 today gives
      // Yesterday, not Today.
      return if (msgTime.toLocalDate() == timeNow.toLocalDate())
        RenderedDate.Today
      else if (msgTime.toLocalDate() == timeNow.toLocalDate().minusDays(1))
        RenderedDate.Yesterday
      else {
        // Anything older, or dated after today, falls here.
        RenderedDate.JustDate(msgTime.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)))
      }
    }

  val time: RenderedTime
    get() {
      val msgInstant = java.time.Instant.ofEpochMilli(epochTime)
      val offset = ZoneId.systemDefault().rules.getOffset(msgInstant)
      val dt = LocalDateTime.ofInstant(msgInstant, offset)
      val formatter = DateTimeFormatter.ofPattern("HH:mm")
      return RenderedTime.JustTime(dt.format(formatter))
    }

  private fun localDateTime(): LocalDateTime {
    val msgInstant = Instant.ofEpochMilli(epochTime)
    val time = LocalDateTime.ofInstant(msgInstant, ZoneId.systemDefault().rules.getOffset(msgInstant))
    return time
  }

  sealed class RenderedDate() {
    abstract val caption: String

    object Today : RenderedDate() {
      override val caption: String
        get() = "Today"
    }

    object Yesterday : RenderedDate() {
      override val caption: String
        get() = "Yesterday"
    }

    data class JustDate(val date: String) : RenderedDate() {
      override val caption: String
        get() = date
    }
  }

  sealed class RenderedTime() {
    abstract val caption: String

    class Ago(val count: Int, val name: String) : RenderedTime() {
      override val caption: String
        get() = "${count}${name[0]}"
    }

    class JustTime(val time: String) : RenderedTime() {
      override val caption: String
        get() = time
    }
  }
}
