package fleet.frontend.code.snippets

/**
 * A TextMate-style snippet body parsed into the text it inserts and its tab stops: `$1`, `${1}`,
 * `${1:default}` (the default may hold further tab stops), `${1|a,b|}` (the first choice is
 * inserted), `$0` the final caret place. Variables (`$NAME`, `${NAME:default}`) take their default
 * or nothing; `\$`, `\}` and `\\` stand for the character.
 */
class TextmateSnippet(val text: String, val tabstops: List<Tabstop>) {
  /** Tab stop [index], covering [start]..[end] of [text]. */
  data class Tabstop(val index: Int, val start: Int, val end: Int)

  /** The tab stop indices in the order Tab visits them: 1, 2, ... and 0 last. */
  val order: List<Int>
    get() = tabstops.map { it.index }.distinct().sortedWith(compareBy<Int>({ it == 0 }, { it }))

  companion object {
    fun parse(body: String): TextmateSnippet {
      val out = StringBuilder()
      val tabstops = ArrayList<Tabstop>()
      // A tab stop's text where it is given, for its mirrors ($1 after ${1:i}) to repeat.
      val defaults = HashMap<Int, String>()
      var i = 0

      fun digitsAt(from: Int): Int {
        var j = from
        while (j < body.length && body[j].isDigit()) j++
        return j
      }

      fun nameAt(from: Int): Int {
        var j = from
        while (j < body.length && (body[j].isLetterOrDigit() || body[j] == '_')) j++
        return j
      }

      // Copies text until the '}' closing the current placeholder (or the end), handling nested ones.
      fun parseUntilClose(nested: Boolean) {
        while (i < body.length) {
          val c = body[i]
          when {
            c == '\\' && i + 1 < body.length && body[i + 1] in "\$}\\" -> { out.append(body[i + 1]); i += 2 }
            nested && c == '}' -> { i++; return }
            c == '$' && i + 1 < body.length && body[i + 1].isDigit() -> {
              val end = digitsAt(i + 1)
              val index = body.substring(i + 1, end).toInt()
              val start = out.length
              out.append(defaults[index] ?: "")
              tabstops.add(Tabstop(index, start, out.length))
              i = end
            }
            c == '$' && i + 1 < body.length && body[i + 1] == '{' -> {
              val start = out.length
              val nameEnd = if (i + 2 < body.length && body[i + 2].isDigit()) digitsAt(i + 2) else nameAt(i + 2)
              val name = body.substring(i + 2, nameEnd)
              val index = name.toIntOrNull()
              i = nameEnd
              when {
                i < body.length && body[i] == ':' -> { i++; parseUntilClose(true) }
                i < body.length && body[i] == '|' -> {
                  val close = body.indexOf("|}", i + 1).let { if (it < 0) body.length else it }
                  out.append(body.substring(i + 1, close).split(',').first())
                  i = minOf(close + 2, body.length)
                }
                else -> { val close = body.indexOf('}', i); i = if (close < 0) body.length else close + 1 }
              }
              if (index != null) {
                if (out.length > start) defaults.putIfAbsent(index, out.substring(start))
                else defaults[index]?.let { out.append(it) }
                tabstops.add(Tabstop(index, start, out.length))
              }
            }
            c == '$' && i + 1 < body.length && (body[i + 1].isLetter() || body[i + 1] == '_') -> i = nameAt(i + 1)
            else -> { out.append(c); i++ }
          }
        }
      }

      parseUntilClose(false)
      return TextmateSnippet(out.toString(), tabstops.sortedBy { it.start })
    }
  }
}
