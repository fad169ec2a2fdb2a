package fleet.frontend.ui.notifications

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import fleet.compose.theme.components.ghostButtonStyle
import fleet.frontend.FrontendPlugin
import fleet.frontend.LocalPluginScope
import fleet.frontend.notifications.NotificationIcon
import fleet.frontend.notifications.commonCategory
import fleet.frontend.notifications.showNotification
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.SimpleStateCell
import noria.ui.WithNoriaContext
import noria.ui.components.PopupExclusivityGroupId
import kotlin.test.Test
import kotlin.test.assertFalse

private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

private fun SemanticsNode.texts(): List<String> = all().flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

class NotificationCenterTest {
  @Test
  fun `the notifications button of the header opens the center, which lists the notifications`(): Unit = runBlocking {
    PluginHost.load(FrontendPlugin())
    val uiScope = PluginHost.load(FrontendUiPlugin())
    val notification = change { showNotification(commonCategory, "Build finished in the center", NotificationIcon.info) }
    val shown = SimpleStateCell(false)
    val scene = ImageComposeScene(800, 600)
    scene.setContent {
      CompositionLocalProvider(LocalPluginScope provides uiScope) {
        WithNoriaContext { Box { NotificationWidgetBox(this, shown, PopupExclusivityGroupId(1), SimpleStateCell(false), ghostButtonStyle()) } }
      }
    }
    try {
      scene.render()
      // The center opens in a popup: a semantics owner of its own beside the scene's.
      val texts = { scene.semanticsOwners.flatMap { it.rootSemanticsNode.texts() } }
      assertFalse(notification.title in texts(), "the center shows before the button is pressed")
      scene.semanticsOwners.first().rootSemanticsNode.all().first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
      withTimeout(10_000) {
        while (true) {
          scene.render()
          if (notification.title in texts()) break
          delay(20)
        }
      }
    }
    finally {
      scene.close()
      change { delete(notification) }
    }
  }
}
