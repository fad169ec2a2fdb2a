/*
 * Tests the tab row through the real root window drawn into an off-screen Compose scene. Tab
 * titles are found in the semantics tree, boldness is read from the title text's span styles, and
 * a click invokes the OnClick action of a node under a title's centre. withTwoTabs builds a window
 * with two search-view tabs and waits until both searches have results and the row is drawn. It
 * then runs the test body and tears down the scene and both windows. The tests cover switching by
 * click, the tab that a close returns to, a file's editor and the switcher's order, and a split
 * that closes with its last tab.
 */
package fleet.frontend.app

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.font.FontWeight
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.frontend.LocalPluginScope
import fleet.frontend.editor.SearchMode
import fleet.frontend.editor.TextSearchQuery
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitLayout
import fleet.frontend.layout.closeTab
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.openNewSplit
import fleet.frontend.layout.tabGroup
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.navigate
import fleet.frontend.places.SearchViewEntity
import fleet.frontend.places.TextSearchLocation
import fleet.frontend.places.textSearchViewType
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.gotoPanel.Switcher
import fleet.frontend.ui.root.rootWindow
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import noria.ui.core.LocalWindow
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.fail

class TabRowTest {
  /**
   * all() lists a tree depth-first, with parents before children. texts() gives only a node's own
   * text values, not its children's. nodes() joins the trees of all the scene's semantics owners.
   */
  private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

  private fun SemanticsNode.texts() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

  private fun ImageComposeScene.nodes() = semanticsOwners.flatMap { it.rootSemanticsNode.all() }

  /** The node whose text is [text] (a tab's title) is drawn bold. */
  private fun ImageComposeScene.bold(text: String) = nodes().first { text in it.texts() }.config[SemanticsProperties.Text]
    .any { title -> title.spanStyles.any { it.item.fontWeight == FontWeight.Bold } }

  /** Clicks the clickable element under the text [text] (a tab's title). */
  private fun ImageComposeScene.click(text: String) {
    // Takes the first node, in tree order, whose own texts include the title.
    val tab = nodes().first { text in it.texts() }
    // The title node need not be clickable, so the click goes to a node whose bounds contain the
    // title's centre. Ancestors come before descendants in nodes(), so first picks the outermost
    // clickable node over that point.
    val click = nodes().first { SemanticsActions.OnClick in it.config && it.boundsInRoot.contains(tab.boundsInRoot.center) }
    // The action is nullable in the semantics API, hence the !!. It runs on the event dispatch
    // thread, where the scene is drawn.
    SwingUtilities.invokeAndWait { click.config[SemanticsActions.OnClick].action!!() }
  }

  /** Draws [scene] (on the event dispatch thread, where the window draws) until it shows [texts] (each as many times as given). */
  private suspend fun awaitTexts(scene: ImageComposeScene, vararg texts: String) {
    var shown = emptyList<String>()
    withTimeoutOrNull(10_000) {
      while (true) {
        SwingUtilities.invokeAndWait { scene.render() }
        shown = scene.nodes().flatMap { it.texts() }
        // Repeats set minimum counts. For example, "alpha", "beta", "beta" needs alpha shown at
        // least once and beta at least twice.
        if (texts.groupBy { it }.all { (text, times) -> shown.count { it == text } >= times.size }) break
        delay(20)
      }
    } ?: fail("the window shows $shown, not ${texts.toList()}")
  }

  /**
   * Two search views open as tabs of a window drawn as the start draws it (rootWindow; on the event dispatch thread,
   * where the window draws); the views are search views, whose tabs draw without an editor. The second is active.
   */
  private fun withTwoTabs(body: suspend (ViewEntity<*>, ViewEntity<*>, ImageComposeScene) -> Unit) = runBlocking {
    Started.plugins
    val nativeWindow = WindowManager.instance.createWindow()
    val window = change { createWindow().apply { initialized = true; id = nativeWindow.windowId } }
    val scene = ImageComposeScene(1000, 600)
    try {
      val opts = ShowOpts(windowEntity = window)
      // Both views open in the same window. beta, opened last, ends up as the active tab, as the
      // next line asserts.
      val (alpha, beta) = listOf("alpha", "beta").map {
        navigate(textSearchViewType, TextSearchLocation(TextSearchQuery(text = it), null, SearchMode.FIND, true), opts)
      }
      // The !! expects navigate to have placed beta in a tab group.
      assertEquals(beta, beta.tabGroup!!.active)
      // A view draws its search's results as they are when it is drawn: the searches finish first.
      for (view in listOf(alpha, beta)) Started.awaitValue { (view.userEntity as SearchViewEntity).results }
      SwingUtilities.invokeAndWait {
        scene.setContent {
          CompositionLocalProvider(LocalPluginScope provides findPluginScope(FrontendUiPlugin), LocalWindow provides nativeWindow) {
            rootWindow(nativeWindow)
          }
        }
      }
      // beta is waited for twice and alpha once. The active search's text shows once more than an
      // inactive one's, in its view besides its tab, as the first test's count of alpha confirms.
      awaitTexts(scene, "alpha", "beta", "Occurrences of", "beta")
      body(alpha, beta, scene)
    }
    finally {
      SwingUtilities.invokeAndWait { scene.close() }
      deleteWindow(window)
      nativeWindow.destroy()
    }
  }

  @Test
  fun `the tab row shows the group's tabs, and clicking one makes it the active tab, drawn bold, whose view shows`() =
    withTwoTabs { alpha, _, scene ->
      // a few frames more: the icons have their controls' sizes then (a word not drawn beside an icon is no text)
      repeat(3) { SwingUtilities.invokeAndWait { scene.render() } }
      // The inactive alpha shows once, as its tab title only.
      assertEquals(1, scene.nodes().flatMap { it.texts() }.count { it == "alpha" })
      // Before the click, only beta, the active tab, has a bold title.
      assertEquals(listOf(false, true), listOf("alpha", "beta").map { scene.bold(it) })
      scene.click("alpha")
      // alpha showing twice means its view is drawn, so the state checks below see the switch.
      awaitTexts(scene, "alpha", "alpha")
      assertEquals(alpha, alpha.tabGroup!!.active)
      assertEquals(listOf(true, false), listOf("alpha", "beta").map { scene.bold(it) })
    }

  @Test
  fun `closing the active tab shows the tab clicked before it`() = withTwoTabs { alpha, beta, scene ->
    val gamma = navigate(textSearchViewType, TextSearchLocation(TextSearchQuery(text = "gamma"), null, SearchMode.FIND, true), ShowOpts(windowEntity = alpha.window()))
    awaitTexts(scene, "gamma")
    scene.click("alpha")
    // After each click the test waits for the group's active tab to change before the next click.
    Started.awaitValue { true.takeIf { alpha.tabGroup!!.active == alpha } }
    scene.click("gamma")
    Started.awaitValue { true.takeIf { alpha.tabGroup!!.active == gamma } }
    closeTab(gamma)
    // Closing gamma returns to alpha, the tab clicked before gamma, not to beta, which was opened
    // before gamma.
    assertEquals(alpha, beta.tabGroup!!.active)
  }

  @Test
  fun `a file's tab draws its editor, with the file's text, in the window, and the tab whose editor took the focus last is first in the switcher`() = runBlocking {
    Started.plugins
    Files.writeString(Started.workspace.resolve("src/row-b.txt"), "second file\n")
    val nativeWindow = WindowManager.instance.createWindow()
    val window = change { createWindow().apply { initialized = true; id = nativeWindow.windowId } }
    val scene = ImageComposeScene(1000, 600)
    try {
      // Both files open as tabs of the window. The later one, src/row-b.txt, is the tab whose text
      // is drawn at first.
      val (notes, second) = listOf("notes.txt", "src/row-b.txt").map {
        navigate(FileAddress(thisMachine, ProtocolPath.of(Started.workspace.resolve(it).toString(), Os.local())), null, ShowOpts(windowEntity = window))!!
      }
      SwingUtilities.invokeAndWait {
        scene.setContent {
          CompositionLocalProvider(LocalPluginScope provides findPluginScope(FrontendUiPlugin), LocalWindow provides nativeWindow) {
            rootWindow(nativeWindow)
          }
        }
      }
      // Waits for notes.txt's tab title and the second file's text, which shows the second file's
      // editor is the one drawn.
      awaitTexts(scene, "notes.txt", "second file\n")
      // Clicking notes.txt's tab must bring its editor, with "first line\n", into view.
      scene.click("notes.txt")
      awaitTexts(scene, "first line\n")
      val switcher = Switcher(findPluginScope(FrontendUiPlugin))
      withTimeoutOrNull(10_000) {
        // first() takes the first result the search flow emits. This is polled every 20 ms for up
        // to 10 s, until notes, the tab clicked last, leads and second follows.
        while (switcher.search("", emptyMap(), 10).first().items.take(2) != listOf(notes, second)) delay(20)
      } ?: fail("the switcher lists ${switcher.search("", emptyMap(), 10).first().items.take(2)}, not the clicked tab first")
    }
    finally {
      SwingUtilities.invokeAndWait { scene.close() }
      deleteWindow(window)
      nativeWindow.destroy()
    }
  }

  /** Closing the last tab of a split (here a search's, opened in a new split right) closes the split. */
  @Test
  fun `closing the last tab of a split closes the split`() = withTwoTabs { alpha, _, scene ->
    val panel = alpha.window()!!.mainPanel
    // The new split from openNewSplit is passed directly as gamma's target tab group, not as a
    // window.
    val split = change { openNewSplit(panel, SplitLayout.Horizontal) }
    val gamma = navigate(textSearchViewType, TextSearchLocation(TextSearchQuery(text = "gamma"), null, SearchMode.FIND, true), ShowOpts(targetTabGroup = split))
    awaitTexts(scene, "gamma")
    closeTab(gamma)
    withTimeoutOrNull(10_000) {
      // Passes once the panel's splits are exactly alpha's tab group again. The scene is rendered
      // on each poll while waiting.
      while (panel.splits != listOf(alpha.tabGroup)) {
        SwingUtilities.invokeAndWait { scene.render() }
        delay(20)
      }
    } ?: fail("the panel keeps the split of the closed tab: ${panel.splits}")
  }
}
