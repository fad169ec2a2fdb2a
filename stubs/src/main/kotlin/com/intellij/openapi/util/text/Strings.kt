// Stand-in for the host's text helpers (com.intellij.openapi.util.text): plurals, file sizes and
// natural ordering of names.
package com.intellij.openapi.util.text

object Strings {
  /** The English plural of [word], by the common spelling rules. */
  fun pluralize(word: String): String {
    if (word.isEmpty()) return word
    val lower = word.lowercase()
    val upper = word.length > 1 && word.all { !it.isLetter() || it.isUpperCase() }
    val plural = when {
      lower.endsWith("s") || lower.endsWith("x") || lower.endsWith("z") || lower.endsWith("ch") || lower.endsWith("sh") -> word + "es"
      lower.endsWith("y") && lower.length > 1 && lower[lower.length - 2] !in "aeiou" -> word.dropLast(1) + "ies"
      else -> word + "s"
    }
    return if (upper) plural.uppercase() else plural
  }
}

object Formats {
  private val units = listOf("B", "KB", "MB", "GB", "TB", "PB")

  /** [bytes] with the largest unit that keeps the number at 1 or more, e.g. "1.5 MB". */
  fun formatFileSize(bytes: Long, unitSeparator: String = " "): String {
    var value = bytes.toDouble()
    var unit = 0
    while (value >= 1024 && unit < units.lastIndex) {
      value /= 1024
      unit++
    }
    val number = if (unit == 0 || value >= 100) "%.0f".format(value) else "%.${if (value >= 10) 1 else 2}f".format(value).trimEnd('0').trimEnd('.')
    return number + unitSeparator + units[unit]
  }
}

/** Orders strings so that runs of digits compare by value: "lib2" before "lib10". */
class NaturalComparator private constructor() : Comparator<String> {
  override fun compare(a: String, b: String): Int {
    var i = 0
    var j = 0
    while (i < a.length && j < b.length) {
      val ca = a[i]
      val cb = b[j]
      if (ca.isDigit() && cb.isDigit()) {
        val si = i
        val sj = j
        while (i < a.length && a[i].isDigit()) i++
        while (j < b.length && b[j].isDigit()) j++
        val na = a.substring(si, i).trimStart('0')
        val nb = b.substring(sj, j).trimStart('0')
        if (na.length != nb.length) return na.length - nb.length
        val c = na.compareTo(nb)
        if (c != 0) return c
      }
      else {
        val c = ca.lowercaseChar().compareTo(cb.lowercaseChar())
        if (c != 0) return c
        i++
        j++
      }
    }
    return (a.length - i).compareTo(b.length - j).takeIf { it != 0 } ?: a.compareTo(b)
  }

  companion object {
    @JvmField
    val INSTANCE: NaturalComparator = NaturalComparator()
  }
}
