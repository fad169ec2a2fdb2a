/*
 * Makes three copies into the copy history and then reads the single history entity.
 */
package fleet.frontend.clipboard

import com.jetbrains.rhizomedb.byEntityType
import kotlinx.coroutines.runBlocking
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

class ClipboardTest {
  @Test
  fun `the last copy leads the copy history, a copy from two carets as one text, a repeated copy once`() = runBlocking {
    val windowManager = WindowManager.instance
    putToClipboard(windowManager, listOf("first", "second"))
    putToClipboard(windowManager, "third")
    putToClipboard(windowManager, listOf("first", "second"))
    // The repeat of the two-caret copy, joined by a newline, leads the list and appears once, and
    // "third" follows it. single() fails unless exactly one history entity exists.
    assertEquals(listOf("first\nsecond", "third"), byEntityType(CopyBufferState::class).single().content.toList())
  }
}
