package fleet.frontend.editor.editorconfig

import andel.text.Text
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class IndentAutoDetectionTest {
  @Test
  fun `guesses the indent a document uses when no editorconfig sets one`() {
    val twoSpaces = Text.makeText("fun a() {\n  if (x) {\n    y()\n  }\n  z()\n}\n")
    assertEquals(GuessedIndent(2, IndentStyle.Space), IndentAutoDetection.guessIndent(twoSpaces))

    val tabs = Text.makeText("fun a() {\n\tif (x) {\n\t\ty()\n\t}\n}\n")
    assertEquals(GuessedIndent(1, IndentStyle.Tab), IndentAutoDetection.guessIndent(tabs))

    // A size of 6 needs ten lines at 80%: two lines are not enough to decide.
    val rareSize = Text.makeText("a\n      b\nc\n")
    assertNull(IndentAutoDetection.guessIndent(rareSize))
  }
}
