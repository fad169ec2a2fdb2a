// Stand-in for the host's small text helpers (fleet.util): locale-agnostic case changes, line endings,
// UTF-8 to UTF-16 offsets.
package fleet.util

import fleet.util.os.Os
import java.util.Locale

fun String.lowercaseLocaleAgnostic(): String = lowercase(Locale.ROOT)
fun String.uppercaseLocaleAgnostic(): String = uppercase(Locale.ROOT)
fun String.capitalizeLocaleAgnostic(): String = replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() }
@JvmName("capitalizeLocaleAgnosticOf")
fun capitalizeLocaleAgnostic(s: String): String = s.capitalizeLocaleAgnostic()
fun String.capitalizeWithCurrentLocale(): String = replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
@JvmName("capitalizeWithCurrentLocaleOf")
fun capitalizeWithCurrentLocale(s: String): String = s.capitalizeWithCurrentLocale()

/** Turns every \r\n and lone \r into \n. */
fun String.normalizeLineEndings(): String = replace("\r\n", "\n").replace('\r', '\n')

/** Turns \n line ends into those of the running OS. */
fun String.toOsLineEndings(): String {
  val sep = Os.local().lineSeparator
  val normalized = normalizeLineEndings()
  return if (sep == "\n") normalized else normalized.replace("\n", sep)
}

/** The UTF-16 offset in [line] of the UTF-8 byte offset [offset8]. */
fun offset8to16(line: String, offset8: Int): Int {
  var bytes = 0
  var i = 0
  while (i < line.length && bytes < offset8) {
    val cp = line.codePointAt(i)
    bytes += when {
      cp < 0x80 -> 1
      cp < 0x800 -> 2
      cp < 0x10000 -> 3
      else -> 4
    }
    i += Character.charCount(cp)
  }
  return i
}
