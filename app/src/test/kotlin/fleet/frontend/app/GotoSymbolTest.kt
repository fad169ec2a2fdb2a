/*
 * Tests the Go to Symbol panel's symbols scope. GreeterSymbolService is an entity that answers
 * symbol queries with two fixed symbols filtered by name prefix; a test creates it in a change and
 * deletes it afterwards. symbolsFound opens a window of its own and performs ShowGotoSymbolPanel
 * there. It then composes the panel's last scope once to obtain its provider, hands that provider
 * to an optional callback, and waits for the first non-empty result. drawn renders a result's
 * content off-screen and collects the texts that take up room.
 */
package fleet.frontend.app

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.SourcePosition
import fleet.common.code.symbols.FindSymbolService
import fleet.common.smartMode.SmartModeState
import fleet.common.smartMode.smartModeState
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.code.symbols.GotoSymbolResult
import fleet.frontend.layout.createWindow
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.dialogs
import fleet.frontend.ui.gotoPanel.GotoPanel
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.results
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import fleet.protocol.code.symbols.WorkspaceSymbol
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.ui.NoriaContent
import noria.ui.components.FocusTargetScope
import noria.ui.composeContent
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

/** The workspace's symbol search, for a workspace whose Greeter.kt declares `class Greeter` and `fun greet`. */
private class GreeterSymbolService(eid: EID) : FindSymbolService by FindSymbolService.construct(eid) {
  /**
   * Only findSymbols is overridden; every other member is delegated to FindSymbolService.construct
   * for this entity.
   */
  override fun findSymbols(query: String, primeSymbolsOnly: Boolean, includeNonProjectSymbols: Boolean, limit: Int): Flow<List<WorkspaceSymbol>> {
    val file = FileDescriptor.Address(FileAddress(thisMachine, ProtocolPath.of(Started.workspace.resolve("src/Greeter.kt").toString(), Os.local())))
    val symbols = listOf(
      WorkspaceSymbol("Greeter", "class Greeter", null, "src/Greeter.kt", SourcePosition(file, 6)),
      WorkspaceSymbol("greet", "fun greet()", null, "src/Greeter.kt", SourcePosition(file, 30)),
    )
    // The prefix match is case sensitive: "Greeter" matches only the class, since "greet" starts
    // with a lower-case g.
    return flowOf(symbols.filter { it.name.startsWith(query) })
  }

  /**
   * The companion makes the class an entity type, so new(GreeterSymbolService) creates an instance
   * with its own EID.
   */
  companion object : EntityType<GreeterSymbolService>(GreeterSymbolService::class, ::GreeterSymbolService)
}

class GotoSymbolTest {
  /**
   * Collects a node and all its descendants, parent before children, so texts keep tree order.
   */
  private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

  /** The texts that the panel's symbols scope [symbols] draws for [result] (those laid out in some room). */
  private fun drawn(symbols: GotoProvider<GotoSymbolResult>, result: GotoSymbolResult): List<String> {
    val scene = ImageComposeScene(600, 300) {
      CompositionLocalProvider(LocalPluginScope provides findPluginScope(FrontendUiPlugin)) {
        // The content is composed with an empty map and a click handler that does nothing.
        NoriaContent { composeContent { with(symbols) { FocusTargetScope(this@composeContent).resultContent(result, emptyMap()) { _, _ -> } } } }
      }
    }
    try {
      scene.render()
      // Nodes with zero width are dropped; each remaining node's Text entries are flattened in
      // order, giving for example ["Enable Smart Mode", " to search symbols"].
      return scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.filter { it.boundsInRoot.width > 0 }
        .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
    }
    finally {
      scene.close()
    }
  }

  /** What the Go to Symbol panel's symbols scope lists for [query] (once it lists something), in a window of its own. */
  private suspend fun symbolsFound(query: String, withProvider: (GotoProvider<GotoSymbolResult>) -> Unit = {}): GotoSymbolResult {
    // Each call gets a fresh window, deleted in finally, so the dialog lookup finds only this
    // call's panel.
    val window = change { createWindow().apply { initialized = true } }
    try {
      FleetActionManager(WindowManager.instance.createWindow())
        .performActionImpl(ActionContext().put(FleetDataKeys.window, window), setOf(FleetActionIds.ShowGotoSymbolPanel.id)).second?.await()
      val panel = Started.awaitValue { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
      var provider: GotoProvider<*>? = null
      ImageComposeScene(200, 200) {
        NoriaContent { composeContent { provider = with(panel.scopes.last()) { createProvider(panel.actionContext!!) } } }
      }.apply { render(); close() }
      @Suppress("UNCHECKED_CAST")
      val symbols = provider as GotoProvider<GotoSymbolResult>
      withProvider(symbols)
      // Empty emissions are skipped until one lists something; after 10 s withTimeout throws
      // instead.
      return withTimeout(10_000) { symbols.results(query, emptyMap(), 100).first { it.found.isNotEmpty() } }
    }
    finally {
      deleteWindow(window)
    }
  }

  @Test
  fun `Go to Symbol lists the workspace symbols the symbol service finds for the query, with their file and the asked line`() = runBlocking {
    Started.plugins
    val service = change { new(GreeterSymbolService) {} }
    try {
      // The service filters by prefix, so "Greeter" can be found only if it receives the name
      // without ":3"; the 3 comes back as the result's line.
      val result = symbolsFound("Greeter:3")
      assertEquals(listOf("Greeter"), result.found.map { it.name })
      assertEquals("Greeter.kt", result.found[0].fileName)
      assertEquals(3, result.line)
    }
    finally {
      // The service is deleted even when an assertion fails, so later searches do not find
      // Greeter.
      change { service.delete() }
    }
  }

  @Test
  fun `Go to Symbol lists the properties of the workspace's JSON files by their keys, at their key`() = runBlocking {
    Started.plugins
    Files.writeString(Started.workspace.resolve("src/symbols.json"), "{\"server\": {\"listenPort\": 80}}")
    // The lower-case query still finds the camel-case key listenPort.
    val found = symbolsFound("listenport").found.single()
    assertEquals("server.listenPort", found.presentableText)
    assertEquals("symbols.json", found.fileName)
    // In {"server": {"listenPort": 80}}, offset 12 is the opening quote of the "listenPort" key,
    // after the inner brace at 11.
    assertEquals(12L, (found.location as SourcePosition).offset)
  }

  @Test
  fun `the Symbols scope draws the Enable Smart Mode hint, whose Toggle Smart Mode turns smart mode on`() = runBlocking {
    Started.plugins
    Files.writeString(Started.workspace.resolve("src/smart.json"), "{\"smartKey\": 1}")
    lateinit var symbols: GotoProvider<GotoSymbolResult>
    // The callback keeps the provider so that drawn can render this result with it.
    val result = symbolsFound("smartKey") { symbols = it }
    assertEquals(listOf("Enable Smart Mode", " to search symbols"), drawn(symbols, result))
    val toggle = { FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(ActionContext(), setOf(FleetActionIds.ToggleSmartMode.id)) }
    // The first toggle turns smart mode on; the one in finally turns it back off.
    toggle()
    try {
      // awaitValue returns only once the state is RUNNING, so the equality holds whenever it
      // returns.
      assertEquals(SmartModeState.RUNNING, Started.awaitValue { smartModeState().takeIf { it == SmartModeState.RUNNING } })
      assertEquals("smartKey", result.found.single().name)
    }
    finally {
      toggle()
    }
  }
}
