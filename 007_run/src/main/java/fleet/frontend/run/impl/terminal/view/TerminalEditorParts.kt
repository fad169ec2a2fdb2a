package fleet.frontend.run.impl.terminal.view

import andel.intervals.Interval
import andel.lines.Inlay
import andel.text.TextRange
import andel.text.TextView
import noria.model.components.editor.ClosedSyntaxHighlighter
import noria.model.components.editor.SyntaxHighlighter
import noria.model.components.editor.TextAttributesKey
import noria.model.components.editor.close

/** The text being composed by an input method, shown at the terminal's cursor until it is committed. */
data class ComposableTextInlay(val composableText: String) : Inlay

/** Highlights the terminal's text with the styles its program set: each styled range of [lexemeStore] in its style. */
internal fun terminalHighlighter(lexemeStore: Map<TextRange, TextAttributesKey>): ClosedSyntaxHighlighter<Map<TextRange, TextAttributesKey>> =
  object : SyntaxHighlighter<Map<TextRange, TextAttributesKey>, Map<TextRange, TextAttributesKey>> {
    override fun init(syntax: Map<TextRange, TextAttributesKey>): Map<TextRange, TextAttributesKey> = syntax

    override fun highlightRange(
      state: Map<TextRange, TextAttributesKey>,
      textView: TextView,
      range: TextRange,
    ): Pair<List<Interval<*, TextAttributesKey>>, Map<TextRange, TextAttributesKey>> =
      state.entries
        .filter { (styled, _) -> styled.start < range.end && range.start < styled.end }
        .map { (styled, key) -> Interval<Long, TextAttributesKey>(0L, styled, false, false, key) } to state
  }.close(lexemeStore)
