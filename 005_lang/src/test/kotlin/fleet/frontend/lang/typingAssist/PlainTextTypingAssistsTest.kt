package fleet.frontend.lang.typingAssist

import andel.editor.CaretPosition
import andel.editor.setCarets
import andel.editor.simpleEditor
import andel.text.Text
import fleet.frontend.editor.typing.TypingAssistArgument
import fleet.frontend.editor.typing.TypingAssistTrigger
import fleet.frontend.editor.typing.applyTypingAssists
import kotlin.test.Test
import kotlin.test.assertEquals

class PlainTextTypingAssistsTest {
  private fun typeOverSelection(text: String, start: Long, end: Long, typed: String): String {
    val assists = plainTextTypingAssists.build().filter { it.trigger is TypingAssistTrigger.Chars }
    return simpleEditor(Text.makeText(text)).mutate {
      setCarets(listOf(CaretPosition(end, start, end)))
      applyTypingAssists(assists, TypingAssistArgument(typed))
    }.document.text.toString()
  }

  @Test
  fun `a quote typed over a selection wraps it, and replaces the quotes of a quoted selection`() {
    assertEquals("say \"hi\"", typeOverSelection("say hi", 4, 6, "\""))
    assertEquals("say 'hi'", typeOverSelection("say \"hi\"", 4, 8, "'"))
  }
}
