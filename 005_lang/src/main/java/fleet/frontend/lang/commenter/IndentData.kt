package fleet.frontend.lang.commenter

/**
 * The leading whitespace of a line, as a width in columns ([indentSize]) and the tab width it was
 * measured with.
 */
data class IndentData(val indentSize: Int, val tabSize: Int) {
  companion object {
    /** Measures chars[start, end): a tab moves to the next multiple of [tabSize], any other char counts one. */
    fun createFrom(chars: CharSequence, start: Int, end: Int, tabSize: Int): IndentData {
      var width = 0
      for (i in start until end) {
        width = if (chars[i] == '\t' && tabSize > 0) (width / tabSize + 1) * tabSize else width + 1
      }
      return IndentData(width, tabSize)
    }

    /** The narrower of the two; [a] may be null (nothing measured yet). */
    fun min(a: IndentData?, b: IndentData): IndentData = if (a == null || b.indentSize < a.indentSize) b else a
  }
}
