package fleet.frontend.clipboard

import com.jetbrains.rhizomedb.byEntityType
import kotlinx.coroutines.runBlocking
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.getForSerializableFormat
import kotlin.test.Test
import kotlin.test.assertEquals

class ClipboardTest {
  @Test
  fun `a copy from two carets pastes back one text per caret and leads the copy history`() = runBlocking {
    val windowManager = WindowManager.instance
    putToClipboard(windowManager, listOf("first", "second"))
    val content = windowManager.clipboard.getContent()!!
    assertEquals(MultiCaretClipboardContent(listOf("first", "second")), content.getForSerializableFormat(windowManager.clipboard.MULTI_CARET))
    putToClipboard(windowManager, "third")
    putToClipboard(windowManager, listOf("first", "second"))
    assertEquals(listOf("first\nsecond", "third"), byEntityType(CopyBufferState::class).single().content.toList())
  }
}
