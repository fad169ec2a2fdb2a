// Stand-in for the host's syntax highlighting contracts: highlighters that turn a syntax into styled intervals range by range, and the semantic mapper.
package noria.model.components.editor

import andel.intervals.Interval
import andel.text.TextRange
import andel.text.TextView

/** Highlights a syntax of type [Syntax], carrying a [State] from one range to the next. */
interface SyntaxHighlighter<Syntax, State> {
  fun init(syntax: Syntax): State

  fun highlightRange(state: State, textView: TextView, range: TextRange): Pair<List<Interval<*, TextAttributesKey>>, State>
}

/** A highlighter bound to its syntax. */
interface ClosedSyntaxHighlighter<State> {
  fun init(): State

  fun highlightRange(state: State, textView: TextView, range: TextRange): Pair<List<Interval<*, TextAttributesKey>>, State>
}

fun <Syntax, State> SyntaxHighlighter<Syntax, State>.close(syntax: Syntax): ClosedSyntaxHighlighter<State> {
  val highlighter = this
  return object : ClosedSyntaxHighlighter<State> {
    override fun init(): State = highlighter.init(syntax)

    override fun highlightRange(state: State, textView: TextView, range: TextRange) =
      highlighter.highlightRange(state, textView, range)
  }
}

/** Highlights nothing. */
val emptySyntaxHighlighter: SyntaxHighlighter<Any?, Unit> = object : SyntaxHighlighter<Any?, Unit> {
  override fun init(syntax: Any?) = Unit

  override fun highlightRange(state: Unit, textView: TextView, range: TextRange): Pair<List<Interval<*, TextAttributesKey>>, Unit> =
    emptyList<Interval<*, TextAttributesKey>>() to Unit
}

/** Maps the semantic highlighting kinds a language server reports to text attribute keys. */
fun interface SemanticHighlightingMapper {
  fun map(kind: String): TextAttributesKey?
}

object NoOpSemanticHighlightingMapper : SemanticHighlightingMapper {
  override fun map(kind: String): TextAttributesKey? = null
}
