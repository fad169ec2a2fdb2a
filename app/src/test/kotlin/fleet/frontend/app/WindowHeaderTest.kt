package fleet.frontend.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import fleet.frontend.LocalPluginScope
import fleet.compose.theme.components.UiText
import fleet.frontend.layout.MainToolbarPopup
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.commonCategory
import fleet.frontend.notifications.showNotification
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.controlCenter.ControlCenterEntity
import fleet.frontend.ui.controlCenter.ControlCenterProgress
import fleet.frontend.ui.controlCenter.ControlCenterStatusProvider
import fleet.frontend.ui.root.rootWindow
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.NoriaContext
import noria.ui.core.LocalWindow
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class WindowHeaderTest {
  private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

  private fun ImageComposeScene.nodes() = semanticsOwners.flatMap { it.rootSemanticsNode.all() }

  private fun SemanticsNode.texts() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

  private fun ImageComposeScene.texts() = nodes().flatMap { it.texts() }

  private fun ImageComposeScene.clickText(text: String) = click(nodes().first { SemanticsActions.OnClick in it.config && text in it.texts() })

  private suspend fun ImageComposeScene.awaitTexts(vararg texts: String) = withTimeout(10_000) {
    while (!texts().containsAll(texts.toList())) {
      delay(20)
      render()
    }
  }

  private fun ImageComposeScene.click(node: SemanticsNode) = node.config[SemanticsActions.OnClick].action!!()

  /** Draws a new window as the start draws its native window (rootWindow), into a scene of its own. */
  private fun withWindow(body: suspend (WindowEntity, ImageComposeScene) -> Unit) = runBlocking {
    Started.plugins
    val nativeWindow = WindowManager.instance.createWindow()
    val window = change { createWindow().apply { initialized = true; id = nativeWindow.windowId } }
    val scene = ImageComposeScene(1000, 600)
    try {
      scene.setContent {
        CompositionLocalProvider(LocalPluginScope provides findPluginScope(FrontendUiPlugin), LocalWindow provides nativeWindow) {
          rootWindow(nativeWindow)
        }
      }
      scene.render()
      body(window, scene)
    }
    finally {
      scene.close()
      deleteWindow(window)
      nativeWindow.destroy()
    }
  }

  /** The toolbar's buttons, from its start to its end. */
  private fun ImageComposeScene.toolbarButtons() =
    nodes().filter { SemanticsActions.OnClick in it.config && it.boundsInRoot.bottom <= 40f }.sortedBy { it.boundsInRoot.left }

  @Test
  fun `the window's header shows the toolbar, whose menu button opens the main menu`() = withWindow { window, scene ->
    val title = scene.nodes().first { window.defaultTitle in it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { t -> t.text } }
    assertTrue(title.boundsInRoot.bottom <= 40f, "the window's title is not in the header")
    assertTrue("File" !in scene.texts())
    scene.click(scene.toolbarButtons().first())
    scene.awaitTexts("File", "Edit")
    // The window's own actions act on its native window, which the menu's context carries.
    scene.clickText("Window")
    scene.awaitTexts("Maximize Window")
    scene.clickText("Maximize Window")
    withTimeout(10_000) { while (!WindowManager.instance.window(window.id!!)!!.maximized) delay(20) }
  }

  /** Each button of the toolbar says what it does: by a text of its own, or by its tooltip's word beside its icon. */
  @Test
  fun `each button of the toolbar shows a word`() = withWindow { _, scene ->
    fun bare() = scene.toolbarButtons().filter { b -> b.all().all { SemanticsProperties.Text !in it.config } }
    scene.awaitTexts("Main Menu", "Notifications")
    assertEquals(emptyList(), bare().map { it.boundsInRoot })
  }

  /**
   * The panel buttons of the toolbar (then Tools, once) toggle the window's panels by a click; resting the pointer on
   * one shows its tooltip under it.
   */
  @OptIn(ExperimentalComposeUiApi::class)
  @Test
  fun `the toolbar's panel buttons show the panels and their tooltips on hover`() = withWindow { window, scene ->
    scene.awaitTexts("Show Left Panel", "Show Bottom Panel", "Show Right Panel")
    assertEquals(1, scene.texts().count { it == "Tools" })
    fun left() = scene.toolbarButtons().first { b -> b.all().any { "Show Left Panel" in it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { t -> t.text } } }
    // The pointer rests on the button where it is drawn now (the header's words settle its place) until its tooltip shows.
    withTimeout(10_000) {
      while (scene.texts().count { it == "Show Left Panel" } < 2) {
        scene.sendPointerEvent(PointerEventType.Move, left().boundsInRoot.center)
        delay(20)
        scene.render()
      }
    }
    scene.click(left())
    scene.awaitTexts("Hide Left Panel")
    assertTrue(window.leftPanel.visible)
  }

  /** A new notification floats below the header, with no popup of the header open. */
  @Test
  fun `a new notification floats below the header`() = withWindow { window, scene ->
    val notification = change { showNotification(commonCategory, "Build finished afloat", NotificationIcon.info) }
    try {
      scene.awaitTexts("Build finished afloat")
      assertEquals(MainToolbarPopup.None, window.header.activePopup)
    }
    finally {
      change { delete(notification) }
    }
  }

  /** The control center lists the statuses of its providers (here one the test registers). */
  @Test
  fun `the control center button of the toolbar opens the control center`() {
    val provider = object : ControlCenterStatusProvider {
      override fun isShown() = true
      override val hasProblems = false
      override val progress = ControlCenterProgress.InProgress
      @Composable
      override fun NoriaContext.render() = UiText("Indexing the workspace")
    }
    val entity = change { new(ControlCenterEntity::class) { this.provider = provider } }
    try {
      withWindow { window, scene ->
        assertTrue("Indexing the workspace" !in scene.texts())
        // The end of the toolbar: the control center's button, Run's, Search's, then the notifications'.
        val buttons = scene.toolbarButtons()
        scene.click(buttons[buttons.size - 4])
        scene.awaitTexts("Indexing the workspace")
        assertEquals(MainToolbarPopup.SmartMode, window.header.activePopup)
      }
    }
    finally {
      change { entity.delete() }
    }
  }
}
