package fleet.frontend.app

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.deleteWindow
import fleet.kernel.change
import kotlinx.coroutines.runBlocking
import noria.windowManagement.api.WindowManager
import java.awt.event.WindowEvent
import kotlin.concurrent.thread
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse

class WindowTest {
  /** The start begins with no window: those that other tests of this JVM left behind go first. */
  @Test
  fun `the start opens the main window, and closing it ends the program`() {
    Started.plugins
    runBlocking {
      byEntityType(WindowEntity::class).forEach { change { it.expectingToBeReused = true }; deleteWindow(it) }
    }
    val windowManager = WindowManager.instance
    val program = thread { openMainWindow(windowManager) }
    val windowEntity = Started.await(WindowEntity::class) { it.id != null }
    val shown = Started.awaitValue { java.awt.Frame.getFrames().firstOrNull { it.isShowing && it.title == windowEntity.defaultTitle } }
    assertEquals(windowEntity.defaultTitle, shown.title)
    // The close button of the desktop window.
    java.awt.EventQueue.invokeLater { shown.dispatchEvent(WindowEvent(shown, WindowEvent.WINDOW_CLOSING)) }
    program.join(20_000)
    assertFalse(program.isAlive, "the program still runs")
    assertFalse(windowEntity.exists(), "the window entity is left")
  }
}
