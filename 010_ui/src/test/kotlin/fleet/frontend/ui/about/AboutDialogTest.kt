/*
 * Checks that the ShowAboutDialog action opens a single AboutDialogEntity in the focused window
 * and that its rendered text carries this build's version. The action runs twice through a
 * FleetActionManager. The test then requires exactly one such entity, both in the database and
 * among the window's dialogs, so the second run must not add another. The dialog is drawn in an
 * offscreen scene with the UI plugin's scope provided, and its semantics texts are searched for
 * the version.
 */
package fleet.frontend.ui.about

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.jetbrains.rhizomedb.byEntityType
import fleet.common.plugins.currentShipPluginVersion
import fleet.frontend.FrontendPlugin
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.dialogs
import fleet.frontend.layout.updateLayoutFocusCounter
import fleet.frontend.renderEntity
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.ui.NoriaContent
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

private fun SemanticsNode.texts(): List<String> =
  config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + children.flatMap { it.texts() }

class AboutDialogTest {
  @Test
  fun `the about action shows the about dialog with this build's version in the focused window, once`() {
    PluginHost.load(FrontendPlugin())
    val uiScope = PluginHost.load(FrontendUiPlugin())
    // updateLayoutFocusCounter makes this new window the focused one, which is where the dialog is
    // expected to land.
    val window = change { createWindow().also { updateLayoutFocusCounter(it) } }
    val actionManager = FleetActionManager(WindowManager.instance.createWindow())
    repeat(2) {
      runBlocking { actionManager.performActionImpl(ActionContext(), setOf(FleetActionIds.ShowAboutDialog.id)).second?.await() }
    }
    // single() fails if the second run added a dialog, which enforces the "once" in the test's
    // name.
    val dialog = byEntityType(AboutDialogEntity::class).single()
    assertEquals(listOf(dialog), window.dialogs.filterIsInstance<AboutDialogEntity>())
    val scene = ImageComposeScene(800, 600)
    scene.setContent { CompositionLocalProvider(LocalPluginScope provides uiScope) { NoriaContent { renderEntity(dialog) } } }
    scene.render()
    val texts = scene.semanticsOwners.flatMap { it.rootSemanticsNode.texts() }
    scene.close()
    assertTrue("Version ${currentShipPluginVersion().presentableText}" in texts, "shown: $texts")
  }
}
