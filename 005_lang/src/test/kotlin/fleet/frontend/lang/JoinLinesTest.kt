package fleet.frontend.lang

import andel.editor.simpleEditor
import andel.text.Text
import kotlin.test.Test
import kotlin.test.assertEquals

class JoinLinesTest {
  @Test
  fun `joining lines turns the break and the whitespace around it into one space`() {
    val editor = simpleEditor(Text.makeText("val a =  \n    1 +\n2\n"))
    val joined = editor.mutate { JoinLinesMutation(this) }
    assertEquals("val a = 1 +\n2\n", joined.document.text.toString())
  }
}
