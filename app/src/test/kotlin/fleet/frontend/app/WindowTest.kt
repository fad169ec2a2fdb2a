/*
 * Tests that start the program's main window and check its life and layout through the shared
 * Started fixture, whose plugins are touched first and whose workspace holds the files opened.
 * Each start first deletes the WindowEntity values left behind, then runs openMainWindow on its
 * own thread and awaits the entity with an id and its showing AWT frame. Closing that frame by a
 * WINDOW_CLOSING event must end the thread within 20 seconds. The split test instead builds a
 * window by createWindow alone and deletes it in finally.
 */
package fleet.frontend.app

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitLayout
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.addTab
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.openNewSplit
import fleet.frontend.layout.tabs
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.navigate
import fleet.kernel.change
import kotlinx.coroutines.runBlocking
import noria.windowManagement.api.WindowManager
import java.awt.event.WindowEvent
import java.nio.file.Files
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
      // Each leftover window gets expectingToBeReused in a change before deleteWindow, so the
      // await below can only match the window this start creates.
      byEntityType(WindowEntity::class).forEach { change { it.expectingToBeReused = true }; deleteWindow(it) }
    }
    val windowManager = WindowManager.instance
    val program = thread { openMainWindow(windowManager) }
    val windowEntity = Started.await(WindowEntity::class) { it.id != null }
    // awaitValue retries until a showing frame has the entity's default title, since the frame can
    // appear after the entity.
    val shown = Started.awaitValue { java.awt.Frame.getFrames().firstOrNull { it.isShowing && it.title == windowEntity.defaultTitle } }
    assertEquals(windowEntity.defaultTitle, shown.title)
    // The close button of the desktop window.
    java.awt.EventQueue.invokeLater { shown.dispatchEvent(WindowEvent(shown, WindowEvent.WINDOW_CLOSING)) }
    // A timed-out join leaves the thread alive, which the next assertion reports.
    program.join(20_000)
    assertFalse(program.isAlive, "the program still runs")
    assertFalse(windowEntity.exists(), "the window entity is left")
  }

  /** The layout is kept between starts: the next start opens the tabs and splits that the main window had when it closed. */
  @Test
  fun `a start opens again the tabs of the main window closed before, in their order and splits, the active one shown`() {
    Started.plugins
    Files.writeString(Started.workspace.resolve("src/kept.txt"), "kept\n")
    Files.writeString(Started.workspace.resolve("src/right.txt"), "right\n")
    // Builds an address on thisMachine for a workspace path, in the local OS's path form.
    fun address(name: String) = FileAddress(thisMachine, ProtocolPath.of(Started.workspace.resolve(name).toString(), Os.local()))
    // Runs one start as the first test does, with inWindow run once the window entity exists and
    // before the close.
    fun startAndClose(inWindow: suspend (WindowEntity) -> Unit) {
      runBlocking { byEntityType(WindowEntity::class).forEach { change { it.expectingToBeReused = true }; deleteWindow(it) } }
      val program = thread { openMainWindow() }
      val window = Started.await(WindowEntity::class) { it.id != null }
      runBlocking { inWindow(window) }
      val shown = Started.awaitValue { java.awt.Frame.getFrames().firstOrNull { it.isShowing && it.title == window.defaultTitle } }
      java.awt.EventQueue.invokeLater { shown.dispatchEvent(WindowEvent(shown, WindowEvent.WINDOW_CLOSING)) }
      program.join(20_000)
      assertFalse(program.isAlive, "the program still runs")
    }
    // Trace: notes, kept, notes again, right leaves one group of notes, kept and right with right
    // active. The split then moves right into a new horizontal group, so notes becomes the active
    // tab.
    startAndClose { window ->
      for (name in listOf("notes.txt", "src/kept.txt", "notes.txt", "src/right.txt")) navigate(address(name), null, ShowOpts(windowEntity = window))
      change { window.mainPanel.active.let { openNewSplit(window.mainPanel, SplitLayout.Horizontal).addTab(this, it.active!!, ShowOpts(window = window)) } }
    }
    startAndClose { window ->
      val (group, right) = Started.awaitValue { window.mainPanel.splits.takeIf { it.size == 2 } }.map { it as TabGroupEntity }
      fun name(tab: Any?) = (tab as? ViewEntity<*>)?.headerDescriptor?.provider()?.displayName
      // A name stays null until its header provider is ready, so the await repeats until none is
      // null.
      assertEquals(listOf("right.txt"), Started.awaitValue { right.tabs.map(::name).takeIf { null !in it } })
      assertEquals(listOf("notes.txt", "kept.txt"), Started.awaitValue { group.tabs.map(::name).takeIf { it.size == 2 && null !in it } })
      assertEquals("notes.txt", name(group.active))
    }
  }

  /** Open in Split in a window with no tab opens in its empty tab group; then beside it; a third, as a panel shows two splits, nests. */
  @Test
  fun `open in split fills the empty tab group first, then splits beside the active group, nesting past two splits`() {
    Started.plugins
    // The window is marked initialized without a program thread, and nothing shows it.
    val window = change { createWindow().apply { initialized = true } }
    try {
      for (name in listOf("split1.txt", "split2.txt", "split3.txt")) {
        val path = Files.writeString(Started.workspace.resolve("src/$name"), "$name\n")
        runBlocking { navigate(FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local())), null, ShowOpts(windowEntity = window, inSplit = true)) }
      }
      // Mirrors the layout tree as nested lists of tab names, so one equality checks the nesting.
      fun shape(split: LayoutEntity): Any? = when (split) {
        is TabGroupEntity -> split.tabs.map { (it as? ViewEntity<*>)?.headerDescriptor?.provider()?.displayName }
        else -> (split as SplitPanelEntity).splits.map(::shape)
      }
      // split1 fills the empty group; split2 splits beside it; split3 nests with split2, since the
      // panel already had two splits.
      assertEquals(listOf(listOf("split1.txt"), listOf(listOf("split2.txt"), listOf("split3.txt"))),
                   Started.awaitValue { shape(window.mainPanel)?.takeIf { "null" !in it.toString() } })
    }
    finally {
      runBlocking { deleteWindow(window) }
    }
  }
}
