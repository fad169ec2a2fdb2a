/*
 * Drives one run from start to finish and checks what its run tab shows. A run configuration's
 * command prints a TAP report through /bin/sh, and the test checks the test tree built from that
 * output. It then draws the run tab's view into an offscreen Compose scene, checks the rows'
 * layout, drags the divider and reruns from a test's context menu. Database entities carry the
 * shared state: the run request ties the configuration to a run node identity, and the tab and
 * tree are found by that identity. The rerun is seen as a new latest root of that identity.
 */
package fleet.frontend.app

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerButtons
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.run.api.RunTaskConfigEntity
import fleet.common.run.api.RunTaskRequestEntity
import fleet.common.run.api.test.TestTreeEntity
import fleet.common.run.api.test.TestingState
import fleet.common.run.api.test.traverse
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.updateLayoutFocusCounter
import fleet.frontend.run.api.RunConfigFromTab
import fleet.frontend.run.api.RunNodeFromTab
import fleet.frontend.run.api.runConfigNode
import fleet.frontend.run.impl.RunTabEntity
import fleet.kernel.plugins.findPluginScope
import fleet.frontend.run.impl.RunPlugin
import fleet.frontend.LocalPluginScope
import fleet.frontend.run.impl.view.runNodeView
import fleet.frontend.ui.db.LocalDurableCells
import fleet.frontend.ui.db.LocalSharedInitialValues
import fleet.frontend.ui.db.SharedInitialValuesDomain
import fleet.util.openmap.MutableBoundedOpenMap
import fleet.kernel.change
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import noria.LocalActionContext
import noria.StateCell
import noria.ui.components.split.SplitState
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.ui.WithNoriaContext
import noria.ui.core.LocalWindow
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class TestTreeViewTest {
  /**
   * Depth-first search: returns this node if any of its Text values equals text exactly, otherwise
   * the first match among its children in order, or null when the subtree has none.
   */
  private fun SemanticsNode.withText(text: String): SemanticsNode? =
    takeIf { config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { text == it.text } }
    ?: children.firstNotNullOfOrNull { it.withText(text) }

  /** The tests of a run are reported by the workspace from the run's output (the Test Anything Protocol here). */
  @OptIn(ExperimentalComposeUiApi::class)
  @Test
  fun `a run's test results show in its run tab as a tree, each test under its suite, and a test's context menu reruns them`(): Unit = runBlocking {
    // Read only for its effect; the value is unused.
    Started.plugins
    // The window entity is marked initialized and its focus counter is updated in the same change
    // that creates it. It is deleted only in the outer finally, after the scene is closed.
    val window = change { createWindow().apply { initialized = true }.also { updateLayoutFocusCounter(it) } }
    try {
      val folder = Files.createTempDirectory("testtree").toString()
      val command = TaskType("command")
      // The \\n are a backslash and an n in the Kotlin string, so printf in the shell turns them
      // into line breaks. The two subtest lines are indented four spaces under the suite, and the
      // suite's own result line comes after them.
      val tap = "# Subtest: MathSuite\\n    ok 1 - adds\\n    not ok 2 - divides\\nnot ok 1 - MathSuite\\n"
      // Runs /bin/sh -c with the printf in a fresh temp folder on this machine, so the run needs a
      // POSIX shell.
      val task = RunTask(title = "tests", type = command, workingDir = FileAddress(thisMachine, ProtocolPath.of(folder, Os.local())),
                         command = buildJsonObject { put("program", "/bin/sh"); putJsonArray("args") { add("-c"); add("printf '$tap'") } })
      val config = change { new(RunTaskConfigEntity::class) { name = "tests"; type = command; runTask = task } }
      // The request entity made for this run carries the run node identity that the next line
      // looks up.
      runConfigNode(config)
      // The block yields null until a request for this configuration exists.
      val identity = Started.awaitValue { byEntityType(RunTaskRequestEntity::class).firstOrNull { it.runConfigEntity == config }?.runNodeIdentity }
      val tab = Started.await(RunTabEntity::class) { it.runNodeIdentity == identity }
      // Waiting for a terminal root status on the latest root's tree keeps the assertion from
      // seeing a tree that is still filling.
      val tree = Started.await(TestTreeEntity::class) { it.runNode == identity.latestRoot && it.root.status.terminal }
      // Kept so the rerun can be told apart at the end: it must make latestRoot a different node.
      val firstRun = tree.runNode
      // traverse lists the root (named after the configuration) first, then the suite, then its
      // tests in output order. divides and the suite are not ok in the output, and the root is
      // expected FAILED with them.
      assertEquals(listOf("tests" to TestingState.FAILED, "MathSuite" to TestingState.FAILED, "adds" to TestingState.SUCCEED,
                          "divides" to TestingState.FAILED), tree.root.traverse().map { it.title to it.status }.toList())

      val nativeWindow = WindowManager.instance.createWindow()
      val scene = ImageComposeScene(800, 400)
      // Cells keyed by entity id, then by name; the view's durable state lands here, which lets
      // the test read the split position after the drag.
      val cells = HashMap<Int, HashMap<String, StateCell<Any?>>>()
      try {
        scene.setContent {
          // what the window's root and the run tab provide to the views they show
          CompositionLocalProvider(LocalPluginScope provides findPluginScope(RunPlugin), LocalWindow provides nativeWindow,
                                   LocalActionContext provides { ActionContext().put(CommonDataKeys.actionManager, FleetActionManager(nativeWindow))
                                     .put(RunConfigFromTab, config).put(RunNodeFromTab, identity.latestRoot) },
                                   LocalDurableCells provides cells,
                                   LocalSharedInitialValues provides MutableBoundedOpenMap.empty<SharedInitialValuesDomain, Any?>()) {
            WithNoriaContext { runNodeView(tab, false) }
          }
        }
        scene.render()
        // firstNotNullOf throws when a row is not drawn, which fails the test before the layout
        // checks.
        val rows = listOf("MathSuite", "adds", "divides").map { text ->
          scene.semanticsOwners.firstNotNullOf { it.rootSemanticsNode.withText(text) }.boundsInRoot
        }
        val (suite, adds, divides) = rows
        // Equal left edges for both tests and a larger one than the suite's mean one level of
        // indentation.
        assertTrue(adds.left > suite.left && divides.left == adds.left, "tests indented under their suite: $rows")
        assertTrue(suite.top < adds.top && adds.top < divides.top, "suite, then its tests in order: $rows")
        // The divider between the tree (240 wide) and the output moves by a drag: the tree is 100 wider.
        SwingUtilities.invokeAndWait {
          // Pointer events are sent on the Swing event thread, as are the renders that follow.
          val pressed = PointerButtons(isPrimaryPressed = true)
          scene.sendPointerEvent(PointerEventType.Press, Offset(242f, 100f), buttons = pressed, button = PointerButton.Primary)
          // Ten moves in 10-pixel steps, from 252 to 342, after a press at 242 just past the
          // tree's edge.
          for (x in 252..342 step 10) scene.sendPointerEvent(PointerEventType.Move, Offset(x.toFloat(), 100f), buttons = pressed)
          scene.sendPointerEvent(PointerEventType.Release, Offset(342f, 100f), button = PointerButton.Primary)
        }
        // Renders until the split cell holds a Fixed state wider than 300 dp: 240 plus the
        // 100-pixel drag gives about 340.
        Started.awaitValue {
          SwingUtilities.invokeAndWait { scene.render() }
          (cells[tab.eid]?.get("run-node-view-split-state-${tab.eid}")?.value as? SplitState.Fixed)?.takeIf { it.size > 300.dp }
        }

        // A right click on a test opens its context menu; its Rerun runs the configuration again (a script's tests can't run alone).
        SwingUtilities.invokeAndWait {
          // Secondary press and release at the center of the divides row, as measured before the
          // drag.
          scene.sendPointerEvent(PointerEventType.Press, divides.center, buttons = PointerButtons(isSecondaryPressed = true), button = PointerButton.Secondary)
          scene.sendPointerEvent(PointerEventType.Release, divides.center, button = PointerButton.Secondary)
          scene.render()
        }
        // Null until a node reading Rerun is drawn; its center in the window is where the click
        // goes.
        val rerun = Started.awaitValue {
          SwingUtilities.invokeAndWait { scene.render() }
          scene.semanticsOwners.firstNotNullOfOrNull { it.rootSemanticsNode.withText("Rerun") }?.boundsInWindow?.center
        }
        SwingUtilities.invokeAndWait {
          // Sent with no buttons or button given, unlike the earlier presses.
          scene.sendPointerEvent(PointerEventType.Press, rerun)
          scene.sendPointerEvent(PointerEventType.Release, rerun)
        }
        // the rerun shows in the same tab: its identity's latest root is the new run
        Started.awaitValue { identity.latestRoot.takeIf { it != firstRun } }
      }
      finally {
        // The scene is closed before its native window is destroyed.
        scene.close()
        nativeWindow.destroy()
      }
    }
    finally {
      deleteWindow(window)
    }
  }
}
