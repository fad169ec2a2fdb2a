/*
 * Checks that the inspector's rendering info tab lists the running Java version, and that its Copy
 * To Clipboard button puts a "Java version:" line on the clipboard. The tab's content is drawn
 * offscreen and the version is looked up among all semantics nodes. The test clicks the first
 * clickable node whose subtree holds the button label. It then polls the clipboard for up to ten
 * seconds, since the copy may complete after the click returns.
 */
package fleet.frontend.ui.internal.inspector

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import fleet.frontend.FrontendPlugin
import fleet.frontend.LocalPluginScope
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.plugins.PluginHost
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import noria.ui.WithNoriaContext
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertTrue
import kotlin.test.fail

/**
 * Flattens the node and all its descendants, depth first, so clicks and texts can be searched
 * across the whole tree.
 */
private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

private fun SemanticsNode.texts(): List<String> = all().flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

class RenderingInfoTabTest {
  @Test
  fun `the inspector's rendering tab lists this machine's Java version and copies what it lists to the clipboard`() = runBlocking {
    PluginHost.load(FrontendPlugin())
    val uiScope = PluginHost.load(FrontendUiPlugin())
    // Expected version: java.runtime.version, else java.version, else "unknown".
    val javaVersion = System.getProperty("java.runtime.version", System.getProperty("java.version", "unknown"))
    val scene = ImageComposeScene(800, 600)
    try {
      scene.setContent { CompositionLocalProvider(LocalPluginScope provides uiScope) { WithNoriaContext { renderingInfoTab().content!!(this) } } }
      scene.render()
      val root = scene.semanticsOwners.single().rootSemanticsNode
      assertTrue(javaVersion in root.texts(), "shown: ${root.texts()}")
      root.all().first { SemanticsActions.OnClick in it.config && "Copy To Clipboard" in it.texts() }.config[SemanticsActions.OnClick].action!!()
      val clipboard = WindowManager.instance.clipboard
      withTimeoutOrNull(10_000) { while (clipboard.getText()?.contains("Java version: $javaVersion") != true) delay(20) }
        ?: fail("the clipboard holds ${clipboard.getText()}")
    }
    finally {
      scene.close()
    }
  }
}
