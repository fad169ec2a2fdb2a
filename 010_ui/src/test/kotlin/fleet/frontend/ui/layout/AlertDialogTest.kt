/*
 * Checks alert dialogs opened by showAlertDialog: their rendered title, message and buttons, the
 * answer a button click gives, and the Cancel answer when the dialog is closed without a click.
 * The helper open makes a new window and starts showAlertDialog in the UI plugin's scope. It then
 * polls the window's dialogs until the alert's entity appears, and returns that entity with the
 * pending answer. Each test then either drives the rendered dialog or closes its entity directly.
 */
package fleet.frontend.ui.layout

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.jetbrains.rhizomedb.exists
import fleet.frontend.FrontendPlugin
import fleet.frontend.LocalPluginScope
import fleet.frontend.layout.AlertDialogEntity
import fleet.frontend.layout.closeDialog
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.dialogs
import fleet.frontend.layout.showAlertDialog
import fleet.frontend.renderEntity
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.ui.NoriaContent
import noria.ui.core.AlertDialogAction
import noria.ui.core.AlertDialogActionType
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse

private fun SemanticsNode.texts(): List<String> =
  config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + children.flatMap { it.texts() }

/**
 * Depth-first search for the first node, checking this node before its children, that takes a
 * click and whose subtree holds label. Returns null if no node does.
 */
private fun SemanticsNode.clickable(label: String): SemanticsNode? =
  if (SemanticsActions.OnClick in config && label in texts()) this else children.firstNotNullOfOrNull { it.clickable(label) }

class AlertDialogTest {
  /**
   * Loads the frontend plugin, then the UI plugin, and keeps the scope that PluginHost.load
   * returns for the UI plugin.
   */
  private val uiScope = PluginHost.load(FrontendPlugin()).let { PluginHost.load(FrontendUiPlugin()) }

  /** Opens an alert through 001's showAlertDialog and waits until its entity is shown in a new window. */
  private fun open() = runBlocking {
    val window = change { createWindow() }
    val answer = uiScope.async {
      showAlertDialog("Delete File", "It cannot be restored.", window, AlertDialogAction.Confirm("Delete"), AlertDialogAction.Cancel("Keep"))
    }
    val dialog = withTimeout(20_000) {
      // (The expiry check may show its banner in the new window too.)
      while (window.dialogs.none { it is AlertDialogEntity }) delay(20)
      window.dialogs.filterIsInstance<AlertDialogEntity>().single()
    }
    dialog to answer
  }

  @Test
  fun `an alert shows its title, message and buttons, and its confirm button answers Confirm and closes it`() = runBlocking {
    val (dialog, answer) = open()
    val scene = ImageComposeScene(800, 600)
    scene.setContent { CompositionLocalProvider(LocalPluginScope provides uiScope) { NoriaContent { renderEntity(dialog) } } }
    scene.render()
    val root = scene.semanticsOwners.single().rootSemanticsNode
    // The exact list also checks the order: title and message come before the confirm and cancel
    // labels.
    assertEquals(listOf("Delete File", "It cannot be restored.", "Delete", "Keep"), root.texts())
    root.clickable("Delete")!!.config[SemanticsActions.OnClick].action!!()
    assertEquals(AlertDialogActionType.Confirm, withTimeout(20_000) { answer.await() }.type)
    // Answering removes the dialog's entity, so the test waits for it to stop existing before
    // closing the scene.
    withTimeout(20_000) { while (dialog.exists()) delay(20) }
    scene.close()
  }

  @Test
  fun `an alert closed without an answer counts as cancelled`() = runBlocking {
    val (dialog, answer) = open()
    change { closeDialog(dialog) }
    assertEquals(AlertDialogActionType.Cancel, withTimeout(20_000) { answer.await() }.type)
    assertFalse(dialog.exists())
  }
}
