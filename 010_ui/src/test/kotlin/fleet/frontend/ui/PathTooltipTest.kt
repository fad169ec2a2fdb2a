/*
 * Checks that withPathTooltip, once hovered, shows the path from TooltipData as one string built
 * from its root. The test draws into an offscreen ImageComposeScene and moves the pointer over the
 * text. It then renders frame after frame until the tooltip's text appears among the semantics
 * texts, or until 40 frames have passed.
 */
package fleet.frontend.ui

import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import fleet.frontend.fsd.TooltipData
import noria.ClosureContext
import noria.ui.WithNoriaContext
import noria.ui.components.Text
import kotlin.test.Test
import kotlin.test.assertTrue

private fun SemanticsNode.texts(): List<String> =
  config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + children.flatMap { it.texts() }

class PathTooltipTest {
  @Test
  fun `a path's tooltip shows it from its root with one separator`() {
    val scene = ImageComposeScene(400, 200)
    val path: ClosureContext.() -> TooltipData? = { TooltipData(listOf("/", "tmp", "a.txt"), "/") }
    scene.setContent { WithNoriaContext { withPathTooltip(path) { Text("a.txt") } } }
    try {
      scene.render(0)
      scene.sendPointerEvent(PointerEventType.Move, Offset(5f, 5f))
      var texts = emptyList<String>()
      // Each frame advances scene time by 50 ms, given in nanoseconds, and also sleeps 50 ms. Over
      // 40 frames this gives the tooltip up to two seconds to show.
      for (frame in 1..40) {
        Thread.sleep(50)
        scene.render(frame * 50_000_000L)
        texts = scene.semanticsOwners.flatMap { it.rootSemanticsNode.texts() }
        if ("/tmp/a.txt" in texts) break
      }
      assertTrue("/tmp/a.txt" in texts, "shown: $texts")
    }
    finally {
      scene.close()
    }
  }
}
