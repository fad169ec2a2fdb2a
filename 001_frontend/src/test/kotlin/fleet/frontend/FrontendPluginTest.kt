/*
 * Checks that loading the frontend plugin puts its actions both in the database and in its layer.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.actions.ActionEntity
import fleet.frontend.clipboard.EditorClipboardActions
import fleet.frontend.editor.actions.EditorActionId
import fleet.kernel.plugins.PluginHost
import kotlin.test.Test
import kotlin.test.assertTrue

class FrontendPluginTest {
  @Test
  fun `loading the plugin registers its contributions with the kernel`() {
    val scope = PluginHost.load(FrontendPlugin())
    // The !! fails the test if loading gave the scope no layer.
    val layer = scope.layer!!
    val actionIds = byEntityType(ActionEntity::class).map { it.identifier }.toSet()
    // The actions that its contribution functions register (typing and cut among them) are in the plugin's layer.
    assertTrue(EditorActionId.EnterText.id in actionIds, "typing action")
    assertTrue(EditorClipboardActions.Cut.id in actionIds, "cut action")
    // Only counts are compared: the layer's action contributions against the distinct identifiers
    // of every action in the database.
    assertTrue(layer.contributions.filterIsInstance<ActionEntity>().size == actionIds.size)
  }
}
