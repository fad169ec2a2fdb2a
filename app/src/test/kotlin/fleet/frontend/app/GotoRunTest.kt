/*
 * Drives the Run & Debug panel end to end. Each test writes .fleet/run.json into the workspace,
 * waits for its configuration entities and opens a window. gotoRun then performs ShowGotoRunPanel
 * in that window and composes the panel's last scope once off-screen to get its run provider. The
 * first test runs the one configuration a query matches, checks its output file, rewrites run.json
 * and checks that the same provider follows the change. The second debugs a bash script with a
 * line breakpoint, reads frames and variables, evaluates expressions and steps over twice. Both
 * delete the window and the output file in finally.
 */
package fleet.frontend.app

import androidx.compose.ui.ImageComposeScene
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.RpcResult
import fleet.common.debug.DebugBreakpointEntity
import fleet.common.debug.DebugSuspensionEntity
import fleet.common.debug.frames
import fleet.common.debug.getVariables
import fleet.common.debug.stacks
import fleet.frontend.debug.DebugSessionChannelEntity
import fleet.protocol.debug.BreakpointType
import fleet.protocol.debug.DebugSessionCommand
import fleet.protocol.debug.LineBreakpoint
import fleet.common.run.api.DocumentBasedRunConfigEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.dialogs
import fleet.frontend.run.impl.GotoRunItem
import fleet.frontend.run.impl.GotoRunResult
import fleet.frontend.ui.gotoPanel.GotoPanel
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.triggers.DebugActionIds
import fleet.kernel.change
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.ui.NoriaContent
import noria.ui.composeContent
import noria.ui.events.HandlerScopeImpl
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

class GotoRunTest {
  /** The Run & Debug panel opened in [window], and its provider, which the panel makes in a composition. */
  private suspend fun gotoRun(window: WindowEntity): Pair<GotoPanel, GotoProvider<GotoRunResult>> {
    // The context carries only the window, so the action opens the panel there.
    val context = ActionContext().put(FleetDataKeys.window, window)
    // The pair's second part, when present, is awaited so the action has finished before the
    // window's dialogs are read.
    FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(context, setOf(FleetActionIds.ShowGotoRunPanel.id)).second?.await()
    // singleOrNull is null both while no panel is open and if several are, so this waits for
    // exactly one.
    val panel = Started.awaitValue { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
    var provider: GotoProvider<*>? = null
    ImageComposeScene(200, 200) {
      // createProvider must run inside a composition: a 200×200 scene is rendered once to run it,
      // the provider is captured into the var, and the scene is closed.
      NoriaContent { composeContent { provider = with(panel.scopes.last()) { createProvider(panel.actionContext!!) } } }
    }.apply { render(); close() }
    // The cast is unchecked; a provider of another result type would fail only where its results
    // are used.
    @Suppress("UNCHECKED_CAST")
    return panel to provider as GotoProvider<GotoRunResult>
  }

  /** Run & Debug opens the goto panel on the run provider, as its shortcut does; the panel makes the provider in a composition. */
  @Test
  fun `Run & Debug lists the run configurations that match the query, and the chosen one runs here`() = runBlocking {
    Started.plugins
    val output = Started.workspace.resolve("goto-run-out.txt")
    val runJson = Started.workspace.resolve(".fleet").resolve("run.json")
    Files.createDirectories(runJson.parent)
    // "say hi" writes its file by a relative name, so the test relies on the command running in
    // the workspace folder; "compile" is there to be filtered out by the query.
    Files.writeString(runJson, """{"configurations": [
      {"type": "command", "name": "say hi", "program": "/bin/sh", "args": ["-c", "echo hi > goto-run-out.txt"]},
      {"type": "command", "name": "compile", "program": "make"}]}""")
    Started.await(DocumentBasedRunConfigEntity::class) { it.name == "say hi" }
    // The start reports the workspace folder as a project: the panel lists the run files of projects.
    val window = change { createWindow().apply { initialized = true } }
    try {
      val (panel, runProvider) = gotoRun(window)
      // search emits a flow; its first emission, with a limit of 100, is taken as the answer for
      // "say".
      val result = withTimeout(20_000) { runProvider.search("say", emptyMap(), 100).first() }
      // runResults holds pairs whose second part lists the items, flattened here across all of
      // them.
      val listed = result.runResults.flatMap { it.second }
      assertEquals(listOf("say hi"), listed.map { it.title })
      // run(false) runs the item, where the debug test passes true.
      with(listed.single() as GotoRunItem.Good) { HandlerScopeImpl(panel.actionContext!!).run(false) }
      // The process writes asynchronously; this polls every 50 ms, for up to 20 s, until the file
      // exists and is not empty.
      withTimeout(20_000) { while (!Files.exists(output) || Files.size(output) == 0L) delay(50) }
      assertEquals("hi\n", Files.readString(output))
      // The file edited, the panel lists the changed configuration (the one run before is gone).
      Files.writeString(runJson, """{"configurations": [{"type": "command", "name": "say bye", "program": "echo"}]}""")
      Started.await(DocumentBasedRunConfigEntity::class) { it.name == "say bye" }
      val edited = withTimeout(20_000) { runProvider.search("say", emptyMap(), 100).first() }
      assertEquals(listOf("say bye"), edited.runResults.flatMap { it.second }.map { it.title })
    }
    finally {
      deleteWindow(window)
      Files.deleteIfExists(output)
    }
  }

  @Test
  fun `Debug of a configuration that runs a shell script stops at its breakpoint with the shell's variables, evaluates there, and Step Over by its key goes to the next line`() = runBlocking {
    Started.plugins
    val script = Started.workspace.resolve("debugged.sh")
    // The script, by offset: "n=6\n" takes 0–3, the function's local line starts at 4, its echo
    // line at 21, "f 5" at 57 and "n=7" at 61.
    Files.writeString(script, "n=6\nf() { local n=${'$'}1\necho \"n is ${'$'}n\" > debugged-out.txt\n}\nf 5\nn=7\n")
    val output = Started.workspace.resolve("debugged-out.txt")
    val runJson = Started.workspace.resolve(".fleet").resolve("run.json")
    Files.createDirectories(runJson.parent)
    Files.writeString(runJson, """{"configurations": [{"type": "command", "name": "debug me", "program": "bash", "args": ["debugged.sh", "A"]}]}""")
    Started.await(DocumentBasedRunConfigEntity::class) { it.name == "debug me" }
    val file = FileAddress(thisMachine, ProtocolPath.of(script.toString(), Os.local()))
    // Line index 1 is the script's second line, the function body's first, which starts at offset
    // 4.
    DebugBreakpointEntity(LineBreakpoint(1, BreakpointType("line")), file)
    val window = change { createWindow().apply { initialized = true } }
    try {
      val (panel, runProvider) = gotoRun(window)
      val listed = runProvider.search("debug me", emptyMap(), 100).first().runResults.flatMap { it.second }
      with(listed.single() as GotoRunItem.Good) { HandlerScopeImpl(panel.actionContext!!).run(true) }
      // Stopped before the breakpoint's line, a function's first, once: its frame is at that line's start, its caller's at the call.
      val suspension = Started.await(DebugSuspensionEntity::class) { it.stacks.single().frames.first().position?.file == FileDescriptor.Address(file) }
      val frame = suspension.stacks.single().frames.first()
      // The frames are [4, 57]: the function's line start, then the caller's "f 5", which is just
      // past the "\n" found at 56.
      assertEquals(listOf(4L, Files.readString(script).indexOf("\nf 5\n") + 1L), suspension.stacks.single().frames.map { it.position!!.offset })
      assertTrue("n" to "6" in frame.getVariables().map { it.presentation.name to it.presentation.value })
      // Stopped before local n=$1 runs, n is still the global 6 and $1 is 5, so 6 * 5 + 12 gives
      // 42.
      assertEquals("42", (suspension.debugEvaluate(frame, "${'$'}((n * ${'$'}1 + 12))") as RpcResult.Success).value.presentation.value)
      // The echo has not run yet, so its file must not exist.
      assertFalse(Files.exists(output))
      // The session's channel is kept to send Resume at the end.
      val channel = Started.awaitValue { lookupOne(DebugSessionChannelEntity::sessionEntity, suspension.session) }.channel
      // Step Over as its key in the editor performs it: no session in the context, the debugged one steps.
      val stepOver = { FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(ActionContext().put(FleetDataKeys.window, window), setOf(DebugActionIds.StepOver.id)) }
      stepOver()
      val echo = Files.readString(script).indexOf("echo").toLong()
      // One Step Over from the breakpoint stops at the echo, offset 21, still inside f.
      val stopped = Started.await(DebugSuspensionEntity::class) { it.stacks.singleOrNull()?.frames?.firstOrNull()?.position?.offset == echo }
      // Two frames are expected: f's, then the script's.
      val (inner, outer) = stopped.stacks.single().frames.map { it.getVariables().map { v -> v.presentation.name to v.presentation.value } }
      // Each frame shows what it sees: the function its local and its argument, its caller the variable the local shadows
      // and the script's argument; an expression asked in the caller's frame evaluates as the caller sees it.
      assertTrue("n" to "5" in inner && "${'$'}1" to "5" in inner && "n" to "6" in outer && "${'$'}1" to "A" in outer, "$inner / $outer")
      // In the caller's frame n is 6 and $1 is "A", so $n$1 gives "6A".
      assertEquals("6A", (stopped.debugEvaluate(stopped.stacks.single().frames[1], "${'$'}n${'$'}1") as RpcResult.Success).value.presentation.value)
      stepOver()
      val next = Files.readString(script).indexOf("n=7").toLong()
      // The second step runs the echo and returns from f, stopping at "n=7" (offset 61) with a
      // single frame.
      Started.await(DebugSuspensionEntity::class) { it.stacks.singleOrNull()?.frames?.singleOrNull()?.position?.offset == next }
      assertEquals("n is 5\n", Files.readString(output))
      // Resume lets the script run to its end instead of staying suspended.
      channel.send(DebugSessionCommand.Resume)
    }
    finally {
      deleteWindow(window)
      Files.deleteIfExists(output)
    }
  }
}
