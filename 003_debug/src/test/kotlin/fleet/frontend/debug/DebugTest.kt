/*
 * Drives the debugger frontend through the paths a user's actions take. Each test builds debugger
 * state directly in the database (sessions, suspensions, stacks, frames, breakpoints, watches) and
 * performs actions through a FleetActionManager. It then waits for the database, or for a rendered
 * Compose scene, to show the result. Booted starts the kernel, the user and the plugins once per
 * JVM, on first access, so every test touches it first. All tests share that one database, so each
 * creates its own files and sessions instead of counting on an empty state. Rendering tests host
 * composables in an ImageComposeScene, read its semantics nodes and close the scene in finally.
 */
package fleet.frontend.debug

import andel.editor.EditorFocusPlace
import andel.lines.LineBasedHeight
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.HostId
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.RpcResult
import fleet.api.SourcePosition
import fleet.api.UserId
import fleet.common.debug.BoundDebugWatchEntity
import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.DebugWatchEntity
import noria.ReadScope
import fleet.common.debug.ChildrenSyncState
import fleet.common.debug.DebugBackend
import fleet.common.debug.DebugBreakpointAnchorEntity
import fleet.common.debug.DebugSessionEntity
import fleet.common.debug.DebugStackEntity
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.DebugSuspensionEntity
import fleet.common.document.EditorEntity
import fleet.common.document.getLine
import fleet.common.run.api.RunNodeEntity
import fleet.common.run.api.RunNodeStatus
import fleet.common.workspace.serveThisMachine
import fleet.dock.api.RecentShips
import fleet.dock.api.ShipScope
import fleet.frontend.ApplicationEntity
import fleet.frontend.FrontendPlugin
import fleet.frontend.actions.DebugDataKeys
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.code.CodePlugin
import fleet.frontend.core.withRemoteKernelAndUser
import fleet.frontend.document.localDocumentApiExt
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.layout
import fleet.frontend.lang.LangPlugin
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.createWindow
import fleet.frontend.navigation.navigate
import fleet.frontend.run.impl.RunPlugin
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.editor.EditorBreakpointSupport
import fleet.frontend.ui.triggers.DebugActionIds
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.rebase.InstructionSet
import fleet.kernel.rebase.RemoteKernel
import fleet.protocol.debug.DebugEvaluateContext
import fleet.protocol.debug.DebugSessionCommand
import fleet.protocol.debug.DebugSessionId
import fleet.protocol.debug.DebugSimplePresentation
import fleet.protocol.debug.DebugStackFrameId
import fleet.protocol.debug.DebugStackId
import fleet.protocol.debug.DebugVariable
import fleet.protocol.debug.DebugVariableId
import fleet.protocol.debug.DebugVariablePresentation
import fleet.protocol.debug.DebuggerId
import fleet.rpc.client.ClientId
import fleet.rpc.core.Serialization
import fleet.util.UID
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.model.ActionContext
import noria.model.Trigger
import noria.ui.components.list.ListState
import noria.windowManagement.api.WindowManager
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.ViewTypeEntity
import fleet.frontend.ui.gotoPanel.factory
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.first
import noria.model.ActionId
import noria.model.CommonDataKeys
import noria.model.PerformScope
import noria.model.buildAction
import fleet.frontend.ui.editor.FloatingDebugPanelRenderer
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsNode
import fleet.frontend.icons.IconKeys
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.getAllSemanticsNodes
import noria.ui.NoriaContent
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.CompositionLocalProvider
import fleet.frontend.LocalPluginScope
import fleet.frontend.ui.editor.render
import noria.NoriaContextImpl
import java.nio.file.Files
import java.nio.file.Path
import andel.captureOffset
import andel.intervals.Interval
import andel.text.TextRange
import fleet.common.document.asDocument
import fleet.frontend.editor.handleHover
import fleet.frontend.editor.selectHyperlink
import fleet.protocol.debug.ExpressionInfo
import noria.model.CommonTrigger
import noria.model.components.TreePath
import noria.model.components.editor.HoverableKind
import noria.model.components.editor.MarkupData
import noria.ui.components.editor.EditorHoverData
import noria.ui.events.KeyboardModifiers
import noria.windowManagement.api.ModifierKey
import noria.windowManagement.api.ModifiersState
import com.jetbrains.rhizomedb.exists
import fleet.common.debug.DebugBreakpointEntity
import fleet.protocol.debug.LineBreakpoint
import fleet.frontend.ui.db.LocalDurableCells
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerButtons
import androidx.compose.ui.input.pointer.PointerEventType
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/**
 * The start as app/ boots it (this machine serves the files, the user enters the database), with the plugins up to
 * DebugPlugin loaded in the start's order, and a window for the views to open in.
 */
private object Booted {
  /**
   * The one host id used both as the application's host and as the machine serving files, so
   * FileAddress values built by address() resolve here.
   */
  val local = HostId("local")
  /**
   * Every test file is written here; names differ per test, and rewriting a name overwrites it.
   */
  val folder: Path = Files.createTempDirectory("debug")
  /**
   * Set at the end of init, so it is ready once any member of Booted is first used.
   */
  lateinit var window: WindowEntity

  init {
    runBlocking {
      // Fresh random user and client ids each run; the RemoteKernel object overrides nothing.
      withRemoteKernelAndUser(UserId(UID.random()), ClientId(UID.random().id), "test", object : RemoteKernel {},
                              serialization = Serialization(), instructionSet = InstructionSet()) {
        // The application, the local document API and this machine's file serving must exist in
        // the database before plugins load and look for them.
        change {
          new(ApplicationEntity::class) {
            hostId = local
            localServicesHostId = local
          }
          localDocumentApiExt()
          serveThisMachine(local)
        }
        // Provided before the plugins load; the list is then loaded one plugin at a time in its
        // order, DebugPlugin last.
        PluginHost.provide(ShipScope() + RecentShips())
        listOf(FrontendPlugin(), FrontendUiPlugin(), LangPlugin(), CodePlugin(), RunPlugin(), DebugPlugin()).forEach { PluginHost.load(it) }
      }
      // Created in its own change after the plugins are up; it is flagged initialized so views can
      // open in it.
      window = change { createWindow().apply { initialized = true } }
    }
  }

  /**
   * Polls [value] until it yields non-null and returns that, so callers turn conditions into
   * values with takeIf (null while false). Example: if the lookup first succeeds 120 ms in, the
   * calls at 0, 50 and 100 ms give null and the one at about 150 ms returns. withTimeout throws a
   * TimeoutCancellationException after 20 s, which fails the test.
   */
  fun <T : Any> await(value: () -> T?): T = runBlocking {
    withTimeout(20_000) {
      var found = value()
      while (found == null) {
        delay(50)
        found = value()
      }
      found
    }
  }
}

class DebugTest {
  /**
   * Writes [text] to a file of that name in the temp folder and returns its address on the local
   * host, with the path in this OS's form.
   */
  private fun address(name: String, text: String): FileAddress {
    val path = Booted.folder.resolve(name)
    Files.writeString(path, text)
    return FileAddress(Booted.local, ProtocolPath.of(path.toString(), Os.local()))
  }

  /** The editor of a file of this machine, opened as the files tree opens it. */
  private fun editorOf(address: FileAddress): EditorEntity = runBlocking {
    (navigate(address, null, ShowOpts())!!.userEntity as EditorLayoutEntity).editor
  }

  /**
   * Each call builds a new action manager over a new window and performs just this one trigger
   * with [context]; any state the window holds does not carry over between calls.
   */
  private fun perform(trigger: Trigger, context: ActionContext) {
    FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(context, setOf(trigger))
  }

  /** A run node debugged in a session (the stand-in of what the debugger reports once attached). */
  private fun debuggedSession(): DebugSessionEntity = change {
    // The title carries a random id, so sessions made by different tests, or twice in one test,
    // have distinct titles to look for in a rendered scene.
    val node = new(RunNodeEntity::class) {
      title = "debugged ${UID.random()}"
      status = RunNodeStatus.RUNNING
      debug = true
    }
    // Its parent is the run node above; the console test later finds the notebook through that
    // parent.
    new(DebugSessionEntity::class) {
      uid = UID.random()
      debugSessionId = DebugSessionId(UID.random())
      debuggerId = DebuggerId("test")
      parent = node
      isRepl = false
      childrenSyncState = ChildrenSyncState.Fetched
      valuePresentation = DebugSimplePresentation("debugged")
    }
  }

  /** The debuggee of [session] stops in [frameAt]: a suspension answered by [backend], a stack and its top frame. */
  private fun suspend(session: DebugSessionEntity, frameAt: FileAddress, backend: DebugBackend = DebugBackend.None): DebugStackFrameEntity =
    change {
      // The suspension ties [backend] to [session]; evaluation and expression-info requests of
      // this frame go to that backend.
      val suspension = new(DebugSuspensionEntity::class) {
        this.session = session
        suspensionId = "1"
        this.backend = backend
      }
      // The stack is the first (index 0) of the suspension, and the frame below is its top (index
      // 0) frame.
      val stack = new(DebugStackEntity::class) {
        uid = UID.random()
        debugStackId = DebugStackId(UID.random())
        this.suspension = suspension
        index = 0
        childrenSyncState = ChildrenSyncState.Fetched
        valuePresentation = DebugSimplePresentation("main")
      }
      new(DebugStackFrameEntity::class) {
        uid = UID.random()
        debugStackFrameId = DebugStackFrameId(UID.random())
        this.stack = stack
        // The frame points into [frameAt], so editors of that file see this as the stopped frame.
        position = SourcePosition(FileDescriptor.Address(frameAt), 4)
        index = 0
        childrenSyncState = ChildrenSyncState.Fetched
        valuePresentation = DebugSimplePresentation("main():1")
      }
    }

  @Test
  fun `toggling a breakpoint on an editor line anchors a breakpoint of the file there, toggling again removes it`() {
    // Touching the object runs its init once per JVM; later tests find it already booted.
    Booted
    val file = address("toggle.txt", "one\ntwo\nthree\n")
    val editor = editorOf(file)
    val onLine1 = ActionContext().put(FleetDataKeys.editorEntity, editor).put(DebugDataKeys.lineNumber, 1)
    perform(DebugActionIds.ToggleBreakpoint.id, onLine1)
    // singleOrNull keeps waiting while there is no anchor, and also while there is more than one.
    val anchor = Booted.await { lookup(DebugBreakpointAnchorEntity::document, editor.document).singleOrNull() }
    // The anchor sits on the toggled line, 1.
    assertEquals(1L, anchor.offsetAnchor.getLine())
    assertEquals(file, anchor.debugBreakpointEntity.address)
    // What the editor's gutter draws.
    assertEquals(listOf(anchor.offsetAnchor), byEntityType(EditorBreakpointSupport::class).flatMap { it.collectBreakpoints(file) }.map { it.anchor })

    // Kept before the second toggle, since the anchor holding it is deleted then.
    val breakpoint = anchor.debugBreakpointEntity
    perform(DebugActionIds.ToggleBreakpoint.id, onLine1)
    // Non-null (an empty list) only once no anchor is left in the document.
    Booted.await { lookup(DebugBreakpointAnchorEntity::document, editor.document).takeIf { it.isEmpty() } }
    // the breakpoint goes with it: the debugger stops there no more
    assertFalse(breakpoint.exists())
  }

  @Test
  fun `a breakpoint's settings open in an interline of its editor, and opening them again focuses that one`() {
    Booted
    val editor = editorOf(address("settings.txt", "one\ntwo\n"))
    val onLine0 = ActionContext().put(FleetDataKeys.editorEntity, editor).put(DebugDataKeys.lineNumber, 0)
    perform(DebugActionIds.ToggleBreakpoint.id, onLine0)
    val anchor = Booted.await { lookup(DebugBreakpointAnchorEntity::document, editor.document).singleOrNull() }
    perform(DebugActionIds.OpenBreakpointSettings.id, onLine0)
    // Waits until an interline for this breakpoint's anchor exists.
    Booted.await { lookupOne(BreakpointSettingsInterlineEntity::breakpointAnchorEntity, anchor) }
    // two lines high, so the next line ("two") starts three lines down
    assertEquals(LineBasedHeight(3f), editor.layout!!.linesCache.line(4).lineTop)
    // Moves focus back to the text so the next open must move it to the interline.
    change { editor.layout!!.editorFocusPlace = EditorFocusPlace.EditorText }
    perform(DebugActionIds.OpenBreakpointSettings.id, onLine0)
    // Waits for focus to be in an interline, which only the second open can have put there.
    Booted.await { editor.layout!!.editorFocusPlace as? EditorFocusPlace.Interline }
    // Opening again reused the interline instead of adding a second.
    assertEquals(1, lookup(BreakpointSettingsInterlineEntity::breakpointAnchorEntity, anchor).size)
  }

  @Test
  fun `on selected breakpoints, Enable enables all when one is disabled, and Remove deletes them but only disables a default one`() {
    Booted
    val file = address("selected.txt", "one\ntwo\n")
    val plain = DebugBreakpointEntity(LineBreakpoint(0, LineBreakpointType, enabled = false), file)
    val default = DebugBreakpointEntity(LineBreakpoint(1, LineBreakpointType, default = true), file)
    val selected = ActionContext().put(SelectedBreakpointsDataKey, listOf(plain, default))
    // One of the two (plain) is disabled, so the toggle enables both instead of flipping each.
    perform(DebugActionIds.ToggleBreakpointEnabled.id, selected)
    // The default one was already enabled and stays so.
    Booted.await { plain.debugBreakpoint.enabled.takeIf { it } }
    assertTrue(default.debugBreakpoint.enabled)
    // Remove on the same selection: plain is deleted, while the default one is kept and disabled.
    perform(DebugActionIds.DeleteBreakpoint.id, selected)
    Booted.await { (!plain.exists() && !default.debugBreakpoint.enabled).takeIf { it } }
    assertTrue(default.exists())
  }

  @Test
  fun `the debug actions send their commands to the session, stepping on its active stack`() {
    Booted
    val session = debuggedSession()
    val frame = suspend(session, address("commands.txt", "main\n"))
    // Unlimited, so the command sends never suspend on a full channel.
    val commands = Channel<DebugSessionCommand>(Channel.UNLIMITED)
    change {
      new(DebugSessionChannelEntity::class) {
        channel = commands
        sessionEntity = session
      }
      // Stepping goes to this stack, so StepOver must carry its id.
      session.activeDebugStackId = frame.stack.debugStackId
    }
    val inSession = ActionContext().put(InternalDebugDataKeys.session, session)
    runBlocking {
      // A command that never arrives fails the test after 10 s instead of blocking receive
      // forever.
      withTimeout(10_000) {
        perform(DebugActionIds.StepOver.id, inSession)
        // Commands reach the channel in the order performed: StepOver with the stack's id first.
        assertEquals(DebugSessionCommand.StepOver(frame.stack.debugStackId), commands.receive())
        perform(DebugActionIds.Resume.id, inSession)
        assertEquals(DebugSessionCommand.Resume, commands.receive())
      }
    }
  }

  @Test
  fun `when a debugged process stops, the debug view opens with its top frame active and selected`() {
    Booted
    val file = address("stopped.txt", "fun main() {}\n")
    val session = debuggedSession()
    val frame = suspend(session, file)
    // Nothing here sets the active stack; waiting for it shows the frontend reacted to the
    // suspension.
    Booted.await { session.activeDebugStackId?.takeIf { it == frame.stack.debugStackId } }
    // The view showing the frame is the first half of the frame key of the frame's
    // ActiveDebugFrameEntity.
    val view = Booted.await { lookupOne(ActiveDebugFrameEntity::activeFrame, frame)?.frameKey?.first }
    assertTrue(view.userEntity is DebugViewEntity)
    assertEquals(frame, activeDebugFrame(view, session))
    // The threads tree shows the frame selected, its stack expanded.
    val threads = (view.userEntity as DebugViewEntity).threadsTreeState
    // The stack's row path: its key, the stack id, under the root path.
    val stackPath = TreePath(frame.stack.debugStackId, TreePath(Unit))
    // The cursor is the frame's row, keyed by the frame id, under that stack row.
    assertEquals(TreePath(frame.debugStackFrameId, stackPath), threads.cursor)
    assertTrue(stackPath in threads.expanded)
    // Its toolbar, as wide as a side panel, shows every action's button whole.
    val scene = ImageComposeScene(256, 40)
    try {
      scene.setContent {
        CompositionLocalProvider(LocalPluginScope provides findPluginScope(DebugPlugin)) {
          NoriaContextImpl(null).Box { ProcessesDebugViewToolbar(view.userEntity as DebugViewEntity) }
        }
      }
      scene.render()
      val nodes = scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
      val icons = listOf(IconKeys.resume, IconKeys.pause, IconKeys.restart, IconKeys.stop, IconKeys.stepOver, IconKeys.arrowDown, IconKeys.arrowUp, IconKeys.terminal)
      // The last node whose content description holds the icon's name is taken as that button.
      val buttons = icons.map { icon -> nodes.last { icon.name in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() } }
      // A button counts as whole when it has some width and its bounds in the root are no narrower
      // than its own size, i.e. nothing cut it off.
      assertTrue(buttons.all { it.size.width > 0 && it.boundsInRoot.width >= it.size.width }, "${buttons.map { it.boundsInRoot }}")
    }
    finally {
      scene.close()
    }
  }

  @OptIn(androidx.compose.ui.InternalComposeUiApi::class)
  @Test
  fun `an expression entered in the debug console opened once stopped is evaluated in the stopped frame and its value shown in a note`() {
    Booted
    val session = debuggedSession()
    // This backend answers every evaluation with "42", whatever the expression.
    val frame = suspend(session, address("console.txt", "val x = 6\n"), evaluatingTo("42"))
    Booted.await { lookupOne(ActiveDebugFrameEntity::activeFrame, frame) }
    // A console entity in the database is what opens the debug console.
    change { new(DebugConsoleEntity::class) { listState = ListState() } }
    // The notebook is found through the session's run node.
    val notebook = Booted.await { session.parent.findDebugNotebook() }
    // Typing is only evaluated once the notebook has a frame to evaluate in.
    Booted.await { notebook.activeFrame }
    // What the console draws of the session's notebook: its prompt, typed into and confirmed with Enter.
    val scene = ImageComposeScene(800, 400)
    try {
      scene.setContent {
        CompositionLocalProvider(LocalPluginScope provides findPluginScope(DebugPlugin), LocalDurableCells provides HashMap()) {
          NoriaContextImpl(null).Box { renderProcessNotebook(notebook) }
        }
      }
      // Looked up anew on each use, since each render can replace the nodes; the prompt is the
      // last editable text node.
      fun field() = scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }.last { SemanticsProperties.EditableText in it.config }
      scene.render()
      // Focus first, so SetText and the Enter key reach the prompt.
      field().config[SemanticsActions.RequestFocus].action!!()
      field().config[SemanticsActions.SetText].action!!(AnnotatedString("x * 7"))
      // Renders the new text before Enter is sent.
      scene.render()
      // The Compose key event wraps an AWT KEY_PRESSED for VK_ENTER, which it needs to carry.
      scene.sendKeyEvent(KeyEvent(Key.Enter, KeyEventType.KeyDown, 0, false, false, false, false,
                                  java.awt.event.KeyEvent(java.awt.Canvas(), java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_ENTER, '\n')))
      // Waits for the first note of the notebook that holds a variable, i.e. an evaluation result.
      val note = Booted.await { lookup(NoteEntity::parent, notebook).firstOrNull { it.debugVariablePointer != null } }
      // The name is the expression as typed and the value is the backend's: "x * 7" gives "42"
      // though x is 6.
      assertEquals("x * 7" to "42", note.debugVariablePointer!!.presentation.let { it.name to it.value })
      // Renders again on every poll until "42" is drawn.
      Booted.await { scene.render(); scene.texts().takeIf { "42" in it } }
      // The prompt is empty again, under the note.
      assertEquals("", field().config[SemanticsProperties.EditableText].text)
    }
    finally {
      scene.close()
    }
  }

  @Test
  fun `a stopped frame's variables tree lists the watches first, in their order, then the variables no watch shows, and a watch's row has its menu`() {
    Booted
    val session = debuggedSession()
    val frame = suspend(session, address("variables.txt", "val x = 1\n"))
    val view = Booted.await { lookupOne(ActiveDebugFrameEntity::activeFrame, frame)?.frameKey?.first }
    // A variable of [frame] with the given name and value, an "Int", not expandable.
    fun variable(name: String, value: String) =
      DebugVariableEntity(frame, DebugVariable(DebugVariableId(UID.random()), 0, null, DebugVariablePresentation(name, value, "Int", null, " = ", false)), frame)
    // The second watch is bound to the frame before the first, so the tree's order cannot come
    // from binding order.
    val (first, second) = change {
      variable("x", "1")
      val y = variable("y", "2")
      val first = DebugWatchEntity(DebugBackend.None, DebuggerId("test")).apply { expression = "y" }
      val second = DebugWatchEntity(DebugBackend.None, DebuggerId("test")).apply { expression = "x + y" }
      BoundDebugWatchEntity(second, frame)
      // The first watch ("y") shows the variable y, so y must not also be listed among the frame's
      // variables.
      BoundDebugWatchEntity(first, frame).variable = y
      first to second
    }
    // Builds the root rows as the tree model would, reading in an empty scope, and keeps their
    // keys.
    val keys = StackFrameRootTreeItems(frame, null, view, session, frame)(ReadScope.empty).map { it.key }
    // Watch keys are expressionId.id:order, first before second; then only x's key follows, since
    // y is shown by its watch.
    assertEquals(listOf(first, second).map { "${it.expressionId.id}:${it.order}" } + "x:1", keys)
    // What the variables view draws.
    val scene = ImageComposeScene(800, 400)
    // Rows look up their actions through an action manager, so one is put into the context.
    val actions = ActionContext().put(CommonDataKeys.actionManager, FleetActionManager(WindowManager.instance.createWindow()))
    try {
      scene.setContent {
        CompositionLocalProvider(LocalPluginScope provides findPluginScope(DebugPlugin), LocalDurableCells provides HashMap(),
                                 noria.LocalActionContext provides { actions }) {
          NoriaContextImpl(null).Box { VariablesView(view, session) }
        }
      }
      scene.render()
      // Both watch expressions show, and so do x and its value "1".
      assertTrue(listOf("y", "x + y", "x", "1").all { it in scene.texts() }, "${scene.texts()}")
      // A right click on a watch's row opens its menu: Edit Watch and Delete Watch.
      val row = scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
        .first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "x + y" } }.boundsInRoot.center
      // Pointer events and renders go through the Swing thread with invokeAndWait, so they do not
      // race with the scene.
      javax.swing.SwingUtilities.invokeAndWait {
        // A secondary press then release at the centre of the "x + y" row opens its menu.
        scene.sendPointerEvent(PointerEventType.Press, row, buttons = PointerButtons(isSecondaryPressed = true), button = PointerButton.Secondary)
        scene.sendPointerEvent(PointerEventType.Release, row, button = PointerButton.Secondary)
      }
      // Renders on each poll until both menu items are drawn.
      Booted.await { javax.swing.SwingUtilities.invokeAndWait { scene.render() }; scene.texts().takeIf { "Edit Watch" in it && "Delete Watch" in it } }
    }
    finally {
      scene.close()
    }
  }

  /** A debugger backend that evaluates any expression to [value]. */
  private fun evaluatingTo(value: String) = object : DebugBackend by DebugBackend.None {
    // Everything else is delegated to DebugBackend.None; evaluation succeeds with a variable named
    // by the expression, holding [value] and typed "Int".
    override suspend fun evaluateText(debugSession: DebugSessionId, debugSuspension: String, stackFrame: DebugStackFrameId,
                                      context: DebugEvaluateContext, expression: String) =
      RpcResult.success(DebugVariable(DebugVariableId(UID.random()), 0, null,
                                      DebugVariablePresentation(expression, value, "Int", null, " = ", false)))
  }

  @Test
  fun `quick evaluation evaluates the expression at the editor's caret in the stopped frame and shows its value in a popup`() {
    Booted
    // The expression at the caret is "total", not the whole line "total + 1".
    val file = address("evaluate.txt", "total + 1\n")
    val editor = editorOf(file)
    val frame = suspend(debuggedSession(), file, evaluatingTo("42"))
    Booted.await { lookupOne(ActiveDebugFrameEntity::activeFrame, frame) }
    perform(DebugActionIds.QuickEvaluateExpression.id, ActionContext().put(FleetDataKeys.editorEntity, editor))
    // Waits for one popup for the editor that has finished its evaluation.
    val popup = Booted.await { lookup(EvaluateExpressionPopupEntity::editor, editor).singleOrNull()?.takeIf { it.complete } }
    assertEquals(false, popup.evaluationFailed)
    assertEquals("total" to "42", (popup.debugVariableEntity!!.valuePresentation as DebugVariablePresentation).let { it.name to it.value })
    // What the popup draws.
    val scene = ImageComposeScene(400, 200)
    try {
      scene.setContent { NoriaContextImpl(null).Box { evaluateExpressionPopup(popup) } }
      scene.render()
      assertTrue("42" in scene.texts(), "${scene.texts()}")
      // The expression over its value.
      val texts = scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }.filter { SemanticsProperties.Text in it.config }
      fun bounds(text: String) = texts.first { it.config[SemanticsProperties.Text].any { t -> t.text == text } }.boundsInRoot
      // The name's bottom edge is at or above the value's top edge, so the name is drawn above the
      // value.
      assertTrue(bounds("total").bottom <= bounds("42").top, "${bounds("total")} ${bounds("42")}")
    }
    finally {
      scene.close()
    }
  }

  @Test
  fun `hovering an expression while stopped marks the debugger's range of it as a link, and alt-clicking it shows its value`() {
    Booted
    // Offsets 8 to 13 of this line cover "count", and offset 10 falls inside it.
    val file = address("hover.txt", "val y = count * 2\n")
    val editor = editorOf(file)
    val session = debuggedSession()
    // Evaluates to "7", and for any offset reports the range 8 to 13 as the expression "count".
    suspend(session, file, object : DebugBackend by evaluatingTo("7") {
      override suspend fun getExpressionInfo(debugSessionId: DebugSessionId, suspensionId: String, frameId: DebugStackFrameId,
                                             documentId: UID, offset: Long) = RpcResult.success(ExpressionInfo(TextRange(8, 13), "count"))
    })
    // Waits until this session is the selected one and has an active frame in its view.
    Booted.await { findSelectedDebugSession()?.takeIf { it.second == session }?.let { (view, _) -> activeDebugFrame(view, session) } }
    // Links must be among the hoverable kinds for the hover below to yield one.
    assertTrue(HoverableKind.HyperLink in selectHyperlink())
    var links: List<Interval<Long, MarkupData>> = emptyList()
    // What the editor's hover handler calls.
    runBlocking { handleHover(editor, EditorHoverData(10), { links = it }) }
    assertEquals(listOf(8L to 13L), links.map { it.from to it.to })
    // Alt held so the follow-hyperlink action evaluates; reset in finally so later tests see no
    // modifiers.
    KeyboardModifiers.state = ModifiersState(setOf(ModifierKey.ALT))
    try {
      // Follows the link at offset 10, the same place that was hovered.
      perform(CommonTrigger.FollowHyperLink, ActionContext().put(FleetDataKeys.editorEntity, editor)
        .put(CommonDataKeys.targetOffset, editor.document.asDocument().captureOffset(10)))
    }
    finally {
      KeyboardModifiers.state = ModifiersState.NONE
    }
    val popup = Booted.await { lookup(EvaluateExpressionPopupEntity::editor, editor).singleOrNull()?.takeIf { it.complete } }
    assertEquals("count" to "7", (popup.debugVariableEntity!!.valuePresentation as DebugVariablePresentation).let { it.name to it.value })
  }

  @Test
  fun `View Breakpoints opens the breakpoints tab, which lists each breakpoint by its file and line`() {
    Booted
    val editor = editorOf(address("listed.txt", "one\ntwo\nthree\n"))
    perform(DebugActionIds.ToggleBreakpoint.id, ActionContext().put(FleetDataKeys.editorEntity, editor).put(DebugDataKeys.lineNumber, 2))
    Booted.await { lookup(DebugBreakpointAnchorEntity::document, editor.document).singleOrNull() }
    // Needs a window to open the tab in.
    perform(DebugActionIds.OpenBreakpointsSettings.id, ActionContext().put(FleetDataKeys.window, Booted.window))
    // Waits for a view of the breakpoints tab type whose user entity is the tab.
    Booted.await {
      ViewTypeEntity.byId(BreakpointsTabViewTypeId)?.let { type -> lookup(ViewEntity<*>::viewType, type).firstOrNull { it.userEntity is BreakpointsTabEntity } }
    }
    // What the tab draws.
    val scene = ImageComposeScene(800, 400)
    try {
      scene.setContent { NoriaContent { breakpointsTabView() } }
      scene.render()
      assertTrue("listed.txt:3" in scene.texts(), "${scene.texts()}")
    }
    finally {
      scene.close()
    }
  }

  @Test
  fun `Attach to Process offers the contributed ways to attach that match the query, and confirming one performs it`() {
    Booted
    assertEquals("Attach to Process", AttachDebugToProcessGotoProvider.ID.factory?.name)
    // Completed by the attach action's callback, so awaiting it proves confirming performed the
    // action.
    val performed = CompletableDeferred<Unit>()
    val onPerform: PerformScope.() -> Unit = { performed.complete(Unit) }
    val attach = buildAction(ActionId("test/attach"), "Attach") { callback(onPerform) }
    change {
      // Two contributions share one action but differ in name, so the query must filter by name.
      new(AttachToProcessActionEntity::class) { factory = { AttachToProcessGotoItem.Action("Attach with Test Debugger", attach) } }
      new(AttachToProcessActionEntity::class) { factory = { AttachToProcessGotoItem.Action("Attach with Other", attach) } }
    }
    val context = ActionContext().put(CommonDataKeys.actionManager, FleetActionManager(WindowManager.instance.createWindow()))
    val provider = AttachDebugToProcessGotoProvider(context)
    runBlocking {
      // The first result the search emits, at most 10 items, keeps only the name containing the
      // query.
      val items = provider.search("Test Debugger", emptyMap(), 10).first().items
      assertEquals(listOf("Attach with Test Debugger"), items.map { provider.itemName(it) })
      provider.onItemConfirmed(items.single(), context)
      // Fails after 10 s if confirming never performed the action.
      withTimeout(10_000) { performed.await() }
    }
  }

  @Test
  fun `the editor's run and debug panel shows the debug actions of the debugged session`() {
    Booted
    // Two sessions at least, so that the panel offers the choice of session, showing the selected one.
    suspend(debuggedSession(), address("panel.txt", "main\n"))
    debuggedSession()
    // What the editor's view looks up to draw its floating run and debug panel (EditorEntityView).
    val renderer = byEntityType(FloatingDebugPanelRenderer::class).single()
    val scene = ImageComposeScene(800, 200)
    try {
      scene.setContent {
        CompositionLocalProvider(LocalPluginScope provides findPluginScope(DebugPlugin)) { NoriaContextImpl(null).Box { renderer.render(this) } }
      }
      scene.render()
      // The title of the first session entity, which the panel should show as the selected one.
      val selected = byEntityType(DebugSessionEntity::class).first().parent.title
      // Each action by its icon, its name shown on hover (a narrow panel has room for the icons, not the names).
      val icons = listOf(IconKeys.resume, IconKeys.pause, IconKeys.restart, IconKeys.stop, IconKeys.stepOver, IconKeys.arrowDown, IconKeys.arrowUp)
      // Each icon's name and that title are among the texts drawn.
      assertTrue((icons.map { it.name } + selected).all { it in scene.texts() }, "${scene.texts()}")
      // Side by side in their order, as a toolbar lays them out (none drawn over another): the last of each icon is its button's.
      val nodes = scene.semanticsOwners.flatMap { it.getAllSemanticsNodes(mergingEnabled = false) }
      // The last node naming an icon is its button, as in the toolbar check above.
      val lefts = icons.map { icon -> nodes.last { icon.name in it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }.boundsInRoot.left }
      // Equal only when the left edges strictly increase: e.g. 0, 24, 48 pass, while 0, 24, 24
      // (overlap) or 24, 0 (order) fail.
      assertEquals(lefts.distinct().sorted(), lefts)
    }
    finally {
      scene.close()
    }
  }
}

/** The texts drawn in this scene, and what its images show. */
private fun ImageComposeScene.texts(): List<String> {
  // Text and content descriptions of this node, then those of its children, depth first; icons
  // contribute their content descriptions.
  fun SemanticsNode.texts(): List<String> = config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
    config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + children.flatMap { it.texts() }
  // Starts from every root of the scene, so text in popups is found too.
  return semanticsOwners.flatMap { it.rootSemanticsNode.texts() }
}
