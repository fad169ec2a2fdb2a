package fleet.frontend.editor.actions

import andel.editor.insertAtAllCarets
import andel.editor.simpleEditor
import andel.text.Text
import noria.ui.components.editor.EditorViewport
import kotlin.test.Test
import kotlin.test.assertEquals

class EditorActionsTest {
  @Test
  fun `moving the caret down two lines, deleting to the line end and typing edit the third line`() {
    val editor = simpleEditor(Text.makeText("first\nsecond\nthird line\nfourth"))
    val viewport = EditorViewport()
    val edited = editor.mutate {
      NavigateAllCaretsDown(viewport)(this)
      NavigateAllCaretsDown(viewport)(this)
      MoveCursorsToLineStartMutation(this)
      DeleteToLineEndMutation(this)
      insertAtAllCarets("3rd")
    }
    assertEquals("first\nsecond\n3rd\nfourth", edited.document.text.toString())
    assertEquals(16L, edited.multiCaret.carets.single().offset)
  }
}
