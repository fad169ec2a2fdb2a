/*
 * Renders the postline for a line's problems in an ImageComposeScene and clicks its count. The
 * renderer is looked up by the DaemonDiagnosticsPostline class and composed with the CodePlugin
 * scope as LocalPluginScope. Text is found by a depth-first search of every semantics owner.
 */
package fleet.frontend.app

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.jetbrains.rhizomedb.lookupOne
import fleet.frontend.LocalPluginScope
import fleet.frontend.PostlineRendererEntity
import fleet.frontend.code.CodePlugin
import fleet.frontend.code.daemon.DaemonDiagnosticsPostline
import fleet.kernel.plugins.findPluginScope
import fleet.protocol.code.daemon.DaemonApi
import fleet.util.openmap.BoundedOpenMap
import noria.ui.NoriaContent
import kotlin.test.Test
import kotlin.test.assertNotNull
import kotlin.test.assertNull

class DaemonPostlineTest {
  /**
   * Searches each semantics owner's tree in turn and returns the first node with the text.
   */
  private fun ImageComposeScene.withText(text: String): SemanticsNode? =
    semanticsOwners.firstNotNullOfOrNull { it.rootSemanticsNode.withText(text) }

  private fun SemanticsNode.withText(text: String): SemanticsNode? =
    takeIf { config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { text == it.text } }
    ?: children.firstNotNullOfOrNull { it.withText(text) }

  /**
   * Only id, severity and description vary between problems; the other arguments are fixed.
   */
  private fun problem(id: Long, severity: DaemonApi.Severity, description: String) =
    DaemonDiagnosticsPostline(id, 0, description, null, severity, emptyList())

  @Test
  fun `a line's problems show after it as the most severe one and the count of the others, which a click lists`() {
    Started.plugins
    val renderer = lookupOne(PostlineRendererEntity::kClass, DaemonDiagnosticsPostline::class)!!.renderer
    // The warning is listed first at offset 4 and the error second at 0. Still, the error is the
    // one shown, with the warning counted as "+1".
    val postlines = listOf(4L to problem(1, DaemonApi.Severity.WARNING, "Unused bar"),
                           0L to problem(2, DaemonApi.Severity.ERROR, "Unresolved foo"))
    val scene = ImageComposeScene(800, 300)
    try {
      scene.setContent {
        CompositionLocalProvider(LocalPluginScope provides findPluginScope(CodePlugin)) {
          NoriaContent { renderer(this, postlines, BoundedOpenMap.empty()) }
        }
      }
      scene.render()
      assertNotNull(scene.withText("Unresolved foo"))
      assertNull(scene.withText("Unused bar"))
      // assertNotNull returns the node, and the centre of its bounds is where the click goes.
      val more = assertNotNull(scene.withText("+1"))
      // The pointer moves onto the count before the press, and a render runs between press and
      // release.
      scene.sendPointerEvent(PointerEventType.Move, more.boundsInRoot.center)
      scene.sendPointerEvent(PointerEventType.Press, more.boundsInRoot.center)
      scene.render()
      scene.sendPointerEvent(PointerEventType.Release, more.boundsInRoot.center)
      // The click's state change may reach the scene's recomposer from the started window's thread after a render.
      val deadline = System.currentTimeMillis() + 5_000
      // Renders until the warning's text appears or 5 seconds pass; the assert after it fails only
      // once the deadline has passed.
      do scene.render() while (scene.withText("Unused bar") == null && System.currentTimeMillis() < deadline)
      assertNotNull(scene.withText("Unused bar"))
    }
    finally {
      scene.close()
    }
  }
}
