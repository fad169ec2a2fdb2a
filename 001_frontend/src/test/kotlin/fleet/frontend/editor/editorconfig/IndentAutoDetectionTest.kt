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

  @Test
  fun `a dedent by more than eight columns counts for no indent size`() {
    // Continuation lines aligned twelve columns in; the lines after them go back to the margin.
    val text = Text.makeText("fun a() {\n    b()\n}\nval x = f(\n            1,\n            2)\nval y = f(\n            3,\n            4)\nval z = 0\n")
    assertEquals(GuessedIndent(4, IndentStyle.Space), IndentAutoDetection.guessIndent(text))
  }
}
