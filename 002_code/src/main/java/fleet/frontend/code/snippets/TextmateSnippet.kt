package fleet.frontend.code.snippets

/**
 * A TextMate-style snippet body parsed into the text it inserts and its tab stops: `$1`, `${1}`,
 * `${1:default}` (the default may hold further tab stops), `${1|a,b|}` (the first choice is
 * inserted), `$0` the final caret place. Variables (`$NAME`, `${NAME:default}`) stand as their default
 * (or nothing) until [resolveVariables] gives them their values; `\$`, `\}` and `\\` stand for the character.
 */
class TextmateSnippet(
  text: String,
  tabstops: List<Tabstop>,
  variables: List<Variable> = emptyList(),
  private val choices: Map<Int, List<String>> = emptyMap(),
) {
  /** Tab stop [index], covering [start]..[end] of [text]. */
  data class Tabstop(val index: Int, val start: Int, val end: Int)

  /** Variable [name], standing as [start]..[end] of [text]. */
  data class Variable(val name: String, val start: Int, val end: Int)

  var text: String = text
    private set
  var tabstops: List<Tabstop> = tabstops
    private set
  var variables: List<Variable> = variables
    private set

  /** The tab stop indices in the order Tab visits them: 1, 2, ... and 0 last. */
  val order: List<Int>
    get() = tabstops.map { it.index }.distinct().sortedWith(compareBy<Int>({ it == 0 }, { it }))

  /** The placeholders in the order Tab visits them; `$0`, where the snippet ends, is no tab stop. */
  val placeholders: List<TabstopIndex>
    get() = order.map { TabstopIndex(it, it != 0) }

  /** The choices of each `${n|a,b|}` placeholder. */
  fun availableChoices(): Map<Int, List<String>> = choices

  fun clone(): TextmateSnippet = TextmateSnippet(text, tabstops, variables, choices)

  /** Replaces [start]..[end] of the text with [value], moving the tab stops and variables after it. */
  fun replace(start: Int, end: Int, value: String) {
    val delta = value.length - (end - start)
    fun move(offset: Int): Int = when {
      offset >= end -> offset + delta
      offset > start -> minOf(offset, start + value.length)
      else -> offset
    }
    text = text.substring(0, start) + value + text.substring(end)
    tabstops = tabstops.map { it.copy(start = move(it.start), end = move(it.end)) }
    variables = variables.map { it.copy(start = move(it.start), end = move(it.end)) }
  }

  /** Gives each variable the value [resolver] knows for it; the others keep their default. */
  fun resolveVariables(resolver: VariableResolver) {
    variables.sortedByDescending { it.start }.forEach { variable ->
      resolver.resolve(variable.name)?.let { replace(variable.start, variable.end, it) }
    }
    variables = emptyList()
  }

  companion object {
    fun parse(body: String): TextmateSnippet {
      val out = StringBuilder()
      val tabstops = ArrayList<Tabstop>()
      val variables = ArrayList<Variable>()
      val choices = HashMap<Int, List<String>>()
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
                  val options = body.substring(i + 1, close).split(',')
                  index?.let { choices[it] = options }
                  out.append(options.first())
                  i = minOf(close + 2, body.length)
                }
                else -> { val close = body.indexOf('}', i); i = if (close < 0) body.length else close + 1 }
              }
              if (index != null) {
                if (out.length > start) defaults.putIfAbsent(index, out.substring(start))
                else defaults[index]?.let { out.append(it) }
                tabstops.add(Tabstop(index, start, out.length))
              }
              else variables.add(Variable(name, start, out.length))
            }
            c == '$' && i + 1 < body.length && (body[i + 1].isLetter() || body[i + 1] == '_') -> {
              val end = nameAt(i + 1)
              variables.add(Variable(body.substring(i + 1, end), out.length, out.length))
              i = end
            }
            else -> { out.append(c); i++ }
          }
        }
      }

      parseUntilClose(false)
      return TextmateSnippet(out.toString(), tabstops.sortedBy { it.start }, variables, choices)
    }
  }
}
