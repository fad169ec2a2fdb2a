package fleet.frontend.lang.typingHandler

import andel.text.Text
import andel.text.TextRange
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class PlainTextBraceHighlightingTest {
  @Test
  fun `the brace at the caret is highlighted with its match past nested pairs, an unclosed one with none`() {
    val text = Text.makeText("f(a[1], (b))")
    assertEquals(listOf(TextRange(3, 4), TextRange(5, 6)), PlainTextTypingUtils.braceHighlighter(text, 6))
    assertEquals(listOf(TextRange(1, 2), TextRange(11, 12)), PlainTextTypingUtils.braceHighlighter(text, 12))
    assertNull(PlainTextTypingUtils.braceHighlighter(Text.makeText("(a"), 1))
  }
}
