/*
 * Checks that the version-expiry check, once the plugins are loaded and a window is focused, adds
 * a FleetVersionExpiredEntity to a window's dialogs. The entity must be a modal banner whose
 * rendering says the version has expired. The test polls the database for up to twenty seconds
 * until such an entity exists and requires exactly one. It then draws the entity offscreen with
 * the UI plugin's scope and searches its semantics texts.
 */
package fleet.frontend.ui.license

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.jetbrains.rhizomedb.byEntityType
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.frontend.FrontendPlugin
import fleet.frontend.LocalPluginScope
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.dialogs
import fleet.frontend.layout.updateLayoutFocusCounter
import fleet.frontend.license.FleetVersionExpiredEntity
import fleet.frontend.renderEntity
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.ui.NoriaContent
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

private fun SemanticsNode.texts(): List<String> =
  config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + children.flatMap { it.texts() }

class FleetVersionExpiredBannerTest {
  /** This build carries no build date, which the expiry check reads as expired. */
  @Test
  fun `when the expiry check finds the version expired, the focused window shows the expired-version banner`() {
    PluginHost.load(FrontendPlugin())
    val uiScope = PluginHost.load(FrontendUiPlugin())
    change { createWindow().also { updateLayoutFocusCounter(it) } }
    val banner = runBlocking {
      withTimeout(20_000) {
        while (byEntityType(FleetVersionExpiredEntity::class).isEmpty()) delay(50)
        // single() fails if more than one banner exists by the time the first is seen.
        byEntityType(FleetVersionExpiredEntity::class).single()
      }
    }
    // Shown in the window focused last (this one, unless a window of another test was focused later).
    assertTrue(banner in (banner.parent as WindowEntity).dialogs)
    assertEquals(DialogFocusPolicy.MODAL, banner.focusPolicy)
    val scene = ImageComposeScene(800, 600)
    scene.setContent {
      CompositionLocalProvider(LocalPluginScope provides uiScope) { NoriaContent { renderEntity(banner) } }
    }
    scene.render()
    val texts = scene.semanticsOwners.flatMap { it.rootSemanticsNode.texts() }
    scene.close()
    assertTrue("This version has expired" in texts, "shown: $texts")
  }
}
