package fleet.frontend.app

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerButtons
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.TextLayoutResult

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.common.settings.FileSettingsPropertyEntity
import fleet.common.settings.SettingsFileLocation
import fleet.common.settings.SharedSettingsFile
import fleet.compose.foundation.input.WindowKeyboard
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.document.EditorEntity
import fleet.frontend.LocalPluginScope
import fleet.frontend.code.completion.CompletionItemsState
import fleet.frontend.code.completion.CompletionSessionEntity
import fleet.frontend.code.daemon.DocumentDaemonEntity
import fleet.frontend.code.daemon.ui.EditorAltEnterEntity
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.editorconfig.editorConfig
import fleet.frontend.editor.editorconfig.indentSize
import fleet.common.document.DocumentFileEntity
import fleet.common.document.locationFileAddress
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.navigation.navigate
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.EditorLayoutFocusPlace
import fleet.frontend.editor.layout
import fleet.frontend.places.PlaceCollectionInterlineEntity
import fleet.frontend.editor.multiCaret
import fleet.frontend.keymap.chordToTriggers
import fleet.frontend.filetree.FSWorkspaceTreeRoot
import fleet.frontend.filetree.FileWorkspaceTreeItemImpl
import fleet.frontend.filetree.WorkspaceTreeTabEntity
import fleet.frontend.filetree.fsentry.internal.FSFile
import fleet.frontend.filetree.fsentry.internal.fileAddress
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.settings.notification.SettingsCategory
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.dialogs
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.about.AboutDialogEntity
import fleet.frontend.ui.gotoPanel.GotoPanel
import fleet.frontend.ui.gotoPanel.RecentActions
import fleet.frontend.ui.gotoPanel.Switcher
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.ui.root.rootWindow
import fleet.kernel.change
import fleet.common.smartMode.SmartModeState
import fleet.common.smartMode.smartModeState
import fleet.frontend.actions.FleetActionManager
import noria.model.ActionContext
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import noria.model.FleetActionIds
import noria.ui.events.Chord
import noria.ui.core.LocalWindow
import noria.windowManagement.api.WindowManager
import java.awt.event.KeyEvent.*
import java.nio.file.Files
import java.awt.event.KeyEvent as AwtKeyEvent
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue

/** Keys pressed in a window as the desktop window hands them to its key path (WindowKeyboard over the window's root). */
class KeyboardTest {
  private val source = java.awt.Canvas()


  /** Draws the root of a window of its own, as the desktop window does, and runs [body] with the window entity and its scene. */
  private fun withWindow(body: (WindowEntity, ImageComposeScene) -> Unit) {
    Started.plugins
    val nativeWindow = WindowManager.instance.createWindow()
    val window = change { createWindow().apply { initialized = false; id = nativeWindow.windowId } }
    val scene = ImageComposeScene(1000, 600)
    try {
      SwingUtilities.invokeAndWait {
        scene.setContent {
          CompositionLocalProvider(LocalPluginScope provides findPluginScope(FrontendUiPlugin), LocalWindow provides nativeWindow) {
            WindowKeyboard(nativeWindow) { rootWindow(nativeWindow) }
          }
        }
      }
      body(window, scene)
    }
    finally {
      SwingUtilities.invokeAndWait { scene.close() }
      runBlocking { deleteWindow(window) }
      nativeWindow.destroy()
    }
  }

  /** Presses [code] with [modifiers] (and types [char]), then draws the window until [done] gives a value. */
  /** Presses [code] (typing [char]) with Control and Shift as given, as a desktop window gets it, then draws the window until [done] gives a value. */
  @OptIn(androidx.compose.ui.InternalComposeUiApi::class)
  private fun <T : Any> ImageComposeScene.press(code: Int, ctrl: Boolean = false, shift: Boolean = false, char: Char? = null, alt: Boolean = false,
                                                then: List<Pair<Int, Char?>> = emptyList(), done: () -> T?): T {
    val modifiers = (if (ctrl) CTRL_DOWN_MASK else 0) or (if (shift) SHIFT_DOWN_MASK else 0) or (if (alt) ALT_DOWN_MASK else 0)
    fun event(id: Int, type: KeyEventType, code: Int, char: Char?) = KeyEvent(if (id == KEY_TYPED) Key.Unknown else Key(code), type, char?.code ?: 0, ctrl, false, alt, shift,
                                                      AwtKeyEvent(source, id, 0, modifiers, if (id == KEY_TYPED) VK_UNDEFINED else code, char ?: CHAR_UNDEFINED))
    // The keys [then] follow at once, with nothing drawn between them (as keys typed fast arrive).
    SwingUtilities.invokeAndWait {
      (listOf(code to char) + then).forEach { (code, char) ->
        sendKeyEvent(event(KEY_PRESSED, KeyEventType.KeyDown, code, char))
        if (char != null) sendKeyEvent(event(KEY_TYPED, KeyEventType.Unknown, code, char))
        sendKeyEvent(event(KEY_RELEASED, KeyEventType.KeyUp, code, char))
      }
    }
    return Started.awaitValue { SwingUtilities.invokeAndWait { render() }; done() }
  }

  private fun ImageComposeScene.type(text: String, done: () -> Boolean) =
    text.forEach { c -> press<Boolean>(getExtendedKeyCodeForChar(c.code), shift = c.isUpperCase(), char = c) { (c != text.last() || done()).takeIf { it } } }

  @Test
  fun `Go to File's chord opens the panel, typed characters go to its query and Enter opens the file listed`() = withWindow { window, scene ->
    Files.writeString(Started.workspace.resolve("src/keys.txt"), "hello\nworld\n")
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val panel = scene.press(VK_P, ctrl = true) { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
    scene.type("keys.x") { panel.currentQuery == "keys.x" }
    // Ctrl+A selects the query: what is typed then replaces it.
    scene.press(VK_A, ctrl = true) { true }
    scene.type("keys.t") { panel.currentQuery == "keys.t" }
    val layout = scene.press<EditorLayoutEntity>(VK_ENTER, char = '\n') { byEntityType(EditorLayoutEntity::class).firstOrNull { it.editor.document.text.toString() == "hello\nworld\n" } }
    Started.awaitValue { window.dialogs.none { it is GotoPanel }.takeIf { it } }
    // The opened editor has the keys at once; a click on its second line puts the caret there; the Save chord: the file on disk holds the edits.
    val text = scene.textNode("hello\nworld\n")
    scene.type("X ") { layout.editor.document.text.toString() == "X hello\nworld\n" }
    val at = text.lineAt(1)
    SwingUtilities.invokeAndWait { scene.sendPointerEvent(PointerEventType.Press, at); scene.sendPointerEvent(PointerEventType.Release, at) }
    scene.type("Y") { layout.editor.document.text.toString() == "X hello\nYworld\n" }
    scene.press<String>(VK_S, ctrl = true) { Files.readString(Started.workspace.resolve("src/keys.txt")).takeIf { it == "X hello\nYworld\n" } }
    // Enter breaks the line at the caret.
    scene.press<Boolean>(VK_ENTER, char = '\n') { (layout.editor.document.text.toString() == "X hello\nY\nworld\n").takeIf { it } }
    // Enter past the bottom of the view: the text (with its gutter) scrolls up, the caret's line kept in view.
    repeat(40) { scene.press<Boolean>(VK_ENTER, char = '\n') { true } }
    val scrolled = Started.awaitValue { SwingUtilities.invokeAndWait { scene.render() }; scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
      .firstOrNull { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text.startsWith("X hello\n") } }?.takeIf { it.positionInRoot.y < 0f } }
    assertTrue(scrolled.positionInRoot.y < 0f)
  }

  @Test
  fun `in Go to File the arrows move the list's cursor and Shift+Enter opens the file under it in a split`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    scene.editorWith(window, "arrowsb.txt", "b")
    Files.writeString(Started.workspace.resolve("src/arrowsa.txt"), "a")
    Files.writeString(Started.workspace.resolve("src/arrowc.txt"), "c")
    val panel = scene.press(VK_P, ctrl = true) { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
    scene.type("arrows") { panel.currentQuery == "arrows" }
    // The list under the query field once it is the whole query's (arrowc.txt was listed for "arrow"): the file opened
    // lately first, then the other; Down goes to the other.
    Started.awaitValue {
      SwingUtilities.invokeAndWait { scene.render() }
      val nodes = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
      val field = nodes.firstOrNull { SemanticsProperties.EditableText in it.config && it.config[SemanticsProperties.EditableText].text == "arrows" }?.boundsInRoot ?: return@awaitValue null
      nodes.filter { n -> n.positionInRoot.y in field.bottom..field.bottom + 200f }.sortedBy { it.positionInRoot.y }
        .flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }.filter { it.startsWith("arrow") } }.takeIf { it == listOf("arrowsb.txt", "arrowsa.txt") }
    }
    scene.press(VK_DOWN) { true }
    scene.press<ViewEntity<*>>(VK_ENTER, shift = true, char = '\n') {
      byEntityType(ViewEntity::class).firstOrNull { v ->
        v.headerDescriptor.provider().displayName == "arrowsa.txt" && ((v.parent as? TabGroupEntity)?.let { g -> (g.parent as? SplitPanelEntity)?.splits?.indexOf(g) } ?: 0) > 0
      }
    }
  }

  @Test
  fun `the uses a click on a shell function's usages lists below its line take the keys, Down and Enter go to one, Escape closes them`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val path = Files.writeString(Started.workspace.resolve("src/usageKeys.sh"), "greet() {\n  echo hi\n}\ngreet\ngreet # greet\n")
    val view = runBlocking { navigate(FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local())), 0, ShowOpts(windowEntity = window))!! }
    val editor = (view.userEntity as EditorLayoutEntity).editor
    val usages = scene.textNode("2 usages").boundsInRoot.center
    SwingUtilities.invokeAndWait { scene.sendPointerEvent(PointerEventType.Press, usages); scene.sendPointerEvent(PointerEventType.Release, usages) }
    fun interline() = byEntityType(PlaceCollectionInterlineEntity::class).firstOrNull { it.editor == editor }
    Started.awaitValue { interline()?.placeCollection?.session?.places?.takeIf { it.size == 2 } }
    // the list has the keys once shown (not the text, which the click gave them first)
    Started.awaitValue { SwingUtilities.invokeAndWait { scene.render() }; scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
      .singleOrNull { it.config.getOrElse(SemanticsProperties.Focused) { false } }?.takeIf { SemanticsProperties.Text !in it.config } }
    repeat(2) { scene.press<Boolean>(VK_DOWN) { true } }
    scene.press<Boolean>(VK_ENTER, char = '\n') { true.takeIf { editor.multiCaret.primaryCaret.offset == 28L } }
    scene.press<Boolean>(VK_ESCAPE) { true.takeIf { interline() == null } }
  }

  @Test
  fun `Ctrl+End in a shell script whose functions show their usages above them brings the last line, the caret's, into view`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    // 61 lines: four functions at the top (each with its "N usages" row above it), then the lines that call them
    val text = (1..4).joinToString("") { "f$it() {\n  echo $it\n}\n" } + (13..61).joinToString("\n") { "f${it % 4 + 1}" }
    val path = Files.writeString(Started.workspace.resolve("src/visionEnd.sh"), text)
    val view = runBlocking { navigate(FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local())), 0, ShowOpts(windowEntity = window))!! }
    val editor = (view.userEntity as EditorLayoutEntity).editor
    Started.awaitValue { editor.layout!!.linesCache.line(text.length.toLong()).lineTop.takeIf { it.ratio == 64f } }
    fun shown() = run { SwingUtilities.invokeAndWait { scene.render() }; scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() } }
      .firstOrNull { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text.startsWith("f1() {") } && n.config.getOrElse(SemanticsProperties.Focused) { false } }
    Started.awaitValue { shown() }
    scene.press(VK_END, ctrl = true) { editor.multiCaret.primaryCaret.offset.takeIf { it == text.length.toLong() } }
    Started.awaitValue<SemanticsNode> { shown()?.takeIf { n -> n.lineAt(60).y < n.boundsInRoot.bottom } }
  }

  @Test
  fun `a double click in the text selects the word under it and Copy puts it on the clipboard`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val editor = scene.editorWith(window, "words.txt", "alpha beta")
    val text = Started.awaitValue { SwingUtilities.invokeAndWait { scene.render() }; scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
      .firstOrNull { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "alpha beta" } } }
    val at = text.boundsInRoot.topLeft + Offset(text.boundsInRoot.width * 0.8f, text.boundsInRoot.height / 2)
    // Two presses 10 ms apart, a second after the click that gave the editor the keys (so not a third press in a row).
    val t = System.nanoTime() / 1_000_000 + 1000
    SwingUtilities.invokeAndWait { for (i in 0..1) { scene.sendPointerEvent(PointerEventType.Press, at, timeMillis = t + 20 * i); scene.sendPointerEvent(PointerEventType.Release, at, timeMillis = t + 20 * i + 10) } }
    Started.awaitValue { editor.multiCaret.primaryCaret.selection.takeIf { it.start == 6L && it.end == 10L } }
    scene.press<String>(VK_C, ctrl = true) {
      runCatching { java.awt.Toolkit.getDefaultToolkit().systemClipboard.getData(java.awt.datatransfer.DataFlavor.stringFlavor) as String }.getOrNull()?.takeIf { it == "beta" }
    }
    // The keymap's Toggle Case chord changes the selected word's case.
    scene.press<String>(VK_U, ctrl = true, shift = true) { editor.document.text.toString().takeIf { it == "alpha BETA" } }
    // A right click in the selection opens the editor's context menu and keeps the selection; Escape closes the menu.
    fun menuShown() = run { SwingUtilities.invokeAndWait { scene.render() }; scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() } }
      .any { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "Reformat Code" } }
    SwingUtilities.invokeAndWait {
      scene.sendPointerEvent(PointerEventType.Press, at, timeMillis = t + 500, buttons = PointerButtons(isSecondaryPressed = true), button = PointerButton.Secondary)
      scene.sendPointerEvent(PointerEventType.Release, at, timeMillis = t + 510, button = PointerButton.Secondary)
    }
    Started.awaitValue { menuShown().takeIf { it } }
    assertTrue(scene.press(VK_ESCAPE) { (!menuShown()).takeIf { it } })
    assertEquals(10L, editor.multiCaret.primaryCaret.selection.end)
    // A press with Shift, later, selects from where the selection starts to where it lands.
    val start = text.boundsInRoot.topLeft + Offset(1f, text.boundsInRoot.height / 2)
    val shift = androidx.compose.ui.input.pointer.PointerKeyboardModifiers(isShiftPressed = true)
    SwingUtilities.invokeAndWait { for (type in listOf(PointerEventType.Press, PointerEventType.Release)) scene.sendPointerEvent(type, start, timeMillis = t + 1000, keyboardModifiers = shift) }
    Started.awaitValue<Any> { editor.multiCaret.primaryCaret.selection.takeIf { it.start == 0L && it.end == 6L } }
  }

  @Test
  fun `scrolled into a nested block, the declaration that holds it sticks at the top and a click on it puts the caret there, where typing goes`() = withWindow { window, scene ->
    val text = "{\n  \"outer\": {\n" + (0 until 60).joinToString(",\n") { "    \"k$it\": $it" } + "\n  }\n}\n"
    Files.writeString(Started.workspace.resolve("src/sticky.json"), text)
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val panel = scene.press(VK_P, ctrl = true) { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
    scene.type("sticky.j") { panel.currentQuery == "sticky.j" }
    // Once the panel (and its preview of the file) is gone; the preview's editor may outlive it, so the caret is looked for in each.
    val layout = scene.press<EditorLayoutEntity>(VK_ENTER, char = '\n') {
      byEntityType(EditorLayoutEntity::class).firstOrNull { it.editor.document.text.toString() == text }?.takeIf { window.dialogs.none { d -> d is GotoPanel } }
    }
    val shown = Started.awaitValue { SwingUtilities.invokeAndWait { scene.render() }; scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
      .firstOrNull { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } } }.boundsInRoot.topLeft
    // The wheel scrolls the text into "outer"; the first sticky row lies over the top of the editor, above the first line's place.
    SwingUtilities.invokeAndWait { scene.sendPointerEvent(PointerEventType.Scroll, shown + Offset(50f, 50f), scrollDelta = Offset(0f, 5f)) }
    val row = shown + Offset(20f, -4f)
    Started.awaitValue<Boolean> {
      SwingUtilities.invokeAndWait { scene.render(); scene.sendPointerEvent(PointerEventType.Press, row, buttons = PointerButtons(isPrimaryPressed = true), button = PointerButton.Primary)
        scene.sendPointerEvent(PointerEventType.Release, row, button = PointerButton.Primary) }
      byEntityType(EditorLayoutEntity::class).any { it.editor.document == layout.editor.document && it.editor.multiCaret.primaryCaret.offset == text.indexOf("\"outer\"").toLong() }.takeIf { it }
    }
    // The keys go on to the text: the focus the click took over the sticky row is handed back to the editor's text.
    Started.awaitValue { SwingUtilities.invokeAndWait { scene.render() }; scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
      .firstOrNull { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } && n.config.getOrElse(SemanticsProperties.Focused) { false } } }
    scene.type("X") { layout.editor.document.text.toString() == text.replaceFirst("\"outer\"", "X\"outer\"") }
  }

  private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

  /** Opens [text] in an editor of [window], clicks it at its start (the keys go to it) and gives its editor. */
  private fun ImageComposeScene.editorWith(window: WindowEntity, name: String, text: String): EditorEntity {
    val path = Files.writeString(Started.workspace.resolve("src/$name"), text)
    val view = runBlocking { navigate(FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local())), 0, ShowOpts(windowEntity = window))!! }
    val at = textNode(text).lineAt(0)
    SwingUtilities.invokeAndWait { sendPointerEvent(PointerEventType.Press, at); sendPointerEvent(PointerEventType.Release, at) }
    Started.awaitValue { SwingUtilities.invokeAndWait { render() }; semanticsOwners.flatMap { it.rootSemanticsNode.all() }
      .firstOrNull { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } && n.config.getOrElse(SemanticsProperties.Focused) { false } } }
    return (view.userEntity as EditorLayoutEntity).editor
  }

  /** The node of the text [text], once the scene draws it. */
  private fun ImageComposeScene.textNode(text: String) = Started.awaitValue { SwingUtilities.invokeAndWait { render() }; semanticsOwners.flatMap { it.rootSemanticsNode.all() }
    .firstOrNull { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } } }

  /** The point [x] into the text's [line], at the line's middle as the text's layout lays it out. */
  private fun SemanticsNode.lineAt(line: Int, x: Float = 2f): Offset {
    val layout = ArrayList<TextLayoutResult>().also { SwingUtilities.invokeAndWait { config[SemanticsActions.GetTextLayoutResult].action!!(it) } }.single()
    return positionInRoot + Offset(x, (layout.getLineTop(line) + layout.getLineBottom(line)) / 2)
  }

  @Test
  fun `a click under the last line of a short file puts the caret at that line, where typing goes`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val editor = scene.editorWith(window, "below.txt", "one\ntwo")
    val below = scene.textNode("one\ntwo").let { it.positionInRoot + Offset(200f, it.size.height + 40f) }
    SwingUtilities.invokeAndWait { scene.sendPointerEvent(PointerEventType.Press, below); scene.sendPointerEvent(PointerEventType.Release, below) }
    scene.type("Z") { editor.document.text.toString() == "one\ntwoZ" }
  }

  @Test
  fun `Backspaces and Enters typed fast between characters take effect in their order`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val editor = scene.editorWith(window, "fast.txt", "one")
    scene.press(VK_END) { editor.multiCaret.primaryCaret.offset.takeIf { it == 3L } }
    val keys = listOf(VK_BACK_SPACE to null, VK_BACK_SPACE to null, VK_ENTER to '\n', VK_A to 'a', VK_B to 'b', VK_C to 'c')
    scene.press<String>(keys[0].first, then = keys.drop(1) + keys) { editor.document.text.toString().takeIf { it == "o\na\nabc" } }
  }

  @Test
  fun `Undo of a long paste right after it shows the text left, not the empty room below it`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val editor = scene.editorWith(window, "undoPaste.txt", "kept")
    val pasted = (1..200).joinToString("") { "pasted line $it\n" }
    SwingUtilities.invokeAndWait { java.awt.Toolkit.getDefaultToolkit().systemClipboard.setContents(java.awt.datatransfer.StringSelection(pasted), null) }
    scene.press(VK_V, ctrl = true) { scene.textNode(pasted + "kept").positionInRoot.y.takeIf { it < 0f } }
    scene.press(VK_Z, ctrl = true) { editor.document.text.toString().takeIf { it == "kept" } }
    Started.awaitValue<Float> { SwingUtilities.invokeAndWait { scene.render() }; scene.textNode("kept").positionInRoot.y.takeIf { it >= 0f } }
  }

  @Test
  fun `a click on a button of the toolbar leaves the keys with the editor`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val editor = scene.editorWith(window, "toolbar.txt", "one")
    val button = scene.textNode("Show Bottom Panel").boundsInRoot.center
    SwingUtilities.invokeAndWait { scene.sendPointerEvent(PointerEventType.Press, button); scene.sendPointerEvent(PointerEventType.Release, button) }
    Started.awaitValue { window.bottomPanel.visible.takeIf { it } }
    // The focus the button took goes back to the editor in the window's next events.
    repeat(3) { SwingUtilities.invokeAndWait { scene.render() } }
    scene.type("Z") { editor.document.text.toString() == "Zone" }
  }

  @Test
  fun `Ctrl+backquote opens a terminal that takes the keys typed next, its shell runs them and the output shows, and a click on the active tab gives the keys back to its editor`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val editor = scene.editorWith(window, "terminal.txt", "one")
    fun texts() = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
    scene.textNode("1:1")
    // The editor's status bar shows the caret's place while the editor has the focus: it goes as the terminal takes it.
    scene.press(VK_BACK_QUOTE, ctrl = true) { (window.bottomPanel.visible && "1:1" !in texts()).takeIf { it } }
    // Typed once the shell's prompt shows, as a user does.
    Started.awaitValue { SwingUtilities.invokeAndWait { scene.render() }; texts().any { it.trimEnd().endsWith("#") || it.trimEnd().endsWith("$") }.takeIf { it } }
    scene.type("echo ab") { true }
    scene.press(VK_ENTER, char = '\n') { texts().any { text -> text.lines().any { it == "ab" } }.takeIf { it } }
    // With another tab shown over the terminal in its panel, Ctrl+backquote shows the terminal again: the panel stays.
    val group = fleet.frontend.run.impl.terminal.terminalViewOf(window)!!.parent as TabGroupEntity
    change { group.active = null }
    scene.press(VK_BACK_QUOTE, ctrl = true) { (window.bottomPanel.visible && group.active != null).takeIf { it } }
    // A click on the editor's tab, the active one already, gives the keys back to the editor.
    val tab = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.filter { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "terminal.txt" } }
      .minBy { it.positionInRoot.y }.boundsInRoot.center
    SwingUtilities.invokeAndWait { scene.sendPointerEvent(PointerEventType.Press, tab); scene.sendPointerEvent(PointerEventType.Release, tab) }
    scene.type("Z") { editor.document.text.toString() == "Zone" }
  }

  @Test
  fun `after a click on the Control Center button, Go to Action closed with Escape, the keys go to the editor`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val editor = scene.editorWith(window, "controlCenter.txt", "one")
    val button = scene.textNode("Control Center").boundsInRoot.center
    SwingUtilities.invokeAndWait { scene.sendPointerEvent(PointerEventType.Press, button); scene.sendPointerEvent(PointerEventType.Release, button) }
    Started.awaitValue { window.header.activePopup.takeIf { it == fleet.frontend.layout.MainToolbarPopup.SmartMode } }
    repeat(3) { SwingUtilities.invokeAndWait { scene.render() } }
    scene.type("Z") { editor.document.text.toString() == "Zone" }
    // Its status bar shows the caret's place while the editor has the focus: again as soon as Go to Action closes.
    fun nodes() = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
    fun caretShown() = nodes().any { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "1:2" } }
    fun fieldShown() = nodes().any { SemanticsProperties.EditableText in it.config }
    scene.press(VK_P, ctrl = true, shift = true) { (fieldShown() && !caretShown()).takeIf { it } }
    scene.press(VK_ESCAPE) { (!fieldShown() && caretShown()).takeIf { it } }
    scene.type("Y") { editor.document.text.toString() == "ZYone" }
    // An action chosen in Go to Action opens its panel, whose field gets the typing (not the editor under it).
    scene.press(VK_P, ctrl = true, shift = true) { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
    fun listed() = nodes().any { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { "Go to File" in it.text } }
    // (once the list follows the whole query: a shorter one's matches, as Go to Definition, would take the Enter)
    scene.type("go to file") { (listed() && nodes().none { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { "Definition" in it.text } }).takeIf { it } == true }
    scene.press(VK_ENTER, char = '\n') { (fieldShown() && !listed()).takeIf { it } }
    scene.type("keys") { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull()?.currentQuery == "keys" }
    assertEquals("ZYone", editor.document.text.toString())
  }

  @Test
  fun `Enter in Go to Action where no action is found runs none, the list of a shorter query gone, and About found then opens`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    fun recent() = byEntityType(RecentActions::class).firstOrNull()?.actionIDs?.toList().orEmpty()
    val before = recent()
    val panel = scene.press(VK_P, ctrl = true, shift = true) { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
    scene.type("zzqqxj") { panel.currentQuery == "zzqqxj" }
    scene.textNode("No actions found")
    scene.press(VK_ENTER, char = '\n') { true }
    // The field shows all the query selected before another is typed over it.
    scene.press(VK_A, ctrl = true) { scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.firstNotNullOfOrNull { it.config.getOrNull(SemanticsProperties.TextSelectionRange) }?.takeIf { it.length == 6 } }
    scene.type("about") { panel.currentQuery == "about" }
    scene.textNode("About Fleet")
    scene.press(VK_ENTER, char = '\n') { window.dialogs.filterIsInstance<AboutDialogEntity>().singleOrNull() }
    // The actions run from the panel, as it records them: About alone.
    assertEquals((listOf(FleetActionIds.ShowAboutDialog.id) + before).take(10), Started.awaitValue { recent().takeIf { it != before } })
  }

  @Test
  fun `the main menu takes the keys, Escape closes it, the arrows and Enter perform an item, whose panel gets the typing`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    fun shown(text: String) = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.any { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }
    // A click on the header's menu button opens it (one just after it closed is taken for the press that closed it: clicked again).
    fun open() = Started.awaitValue<Boolean> {
      SwingUtilities.invokeAndWait {
        scene.render()
        val button = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
          .firstOrNull { n -> n.boundsInRoot.bottom <= 40f && n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "Main Menu" } }?.boundsInRoot?.center
        if (button != null && !shown("Goto")) { scene.sendPointerEvent(PointerEventType.Press, button); scene.sendPointerEvent(PointerEventType.Release, button); scene.render() }
      }
      shown("Goto").takeIf { it }
    }
    open()
    scene.press(VK_ESCAPE) { (!shown("Goto")).takeIf { it } }
    open()
    repeat(4) { scene.press<Boolean>(VK_DOWN) { true } }
    scene.press(VK_RIGHT) { shown("File\u2026").takeIf { it } }
    // With a group open, the pointer over another group of the menu opens that one in its place (back over Goto, Goto's).
    for ((item, opened) in listOf("View" to "Side Panels", "Goto" to "File\u2026")) Started.awaitValue<Boolean> {
      SwingUtilities.invokeAndWait { scene.render(); scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }
        .any { it.text == item } }.boundsInRoot.center.let { scene.sendPointerEvent(PointerEventType.Move, it) } }
      (shown(opened) && (item == "Goto" || !shown("File\u2026"))).takeIf { it }
    }
    repeat(5) { scene.press<Boolean>(VK_DOWN) { true } }
    val panel = scene.press(VK_ENTER, char = '\n') { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
    scene.type("keys") { panel.currentQuery == "keys" }
  }

  @Test
  fun `the main menu acts where the focus is, its View, Layout, Split Right splits the focused editor's panel`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    scene.editorWith(window, "split.txt", "split me")
    // Each clicked once it shows: the header's menu button, the group, its groups (the side panels' toggles need the menu as their initiator) and the item.
    for (item in listOf("Main Menu", "View", "Side Panels", "Layout", "Split Right")) Started.awaitValue {
      SwingUtilities.invokeAndWait { scene.render() }
      scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.firstOrNull { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == item } }
        ?.boundsInRoot?.center?.let { at -> SwingUtilities.invokeAndWait { scene.sendPointerEvent(PointerEventType.Press, at); scene.sendPointerEvent(PointerEventType.Release, at) } }
    }
    assertEquals(2, Started.awaitValue { window.mainPanel.splits.size.takeIf { it == 2 } })
    // A click at the end of the second split's text, then the switcher's choice of the first split's tab: typing goes there.
    val (first, second) = Started.awaitValue { window.mainPanel.splits.map { (it as TabGroupEntity).active as? ViewEntity<*> ?: return@awaitValue null } }
    fun texts() = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.filter { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "split me" } }
    val end = Started.awaitValue { SwingUtilities.invokeAndWait { scene.render() }; texts().takeIf { it.size == 2 }?.maxBy { it.positionInRoot.x }?.let { it.lineAt(0, it.size.width - 4f) } }
    SwingUtilities.invokeAndWait { scene.sendPointerEvent(PointerEventType.Press, end); scene.sendPointerEvent(PointerEventType.Release, end) }
    Started.awaitValue { ((second.userEntity as EditorLayoutEntity).editor.multiCaret.primaryCaret.offset == 8L).takeIf { it } }
    Switcher(findPluginScope(FrontendUiPlugin)).onConfirm(ActionContext(), first)
    Started.awaitValue { SwingUtilities.invokeAndWait { scene.render() }; texts().minBy { it.positionInRoot.x }.config.getOrElse(SemanticsProperties.Focused) { false }.takeIf { it } }
    scene.type("Z") { (first.userEntity as EditorLayoutEntity).editor.document.text.toString() == "Zsplit me" }
    // Only the focused editor's status bar shows the status (its charset...); both show the navigation bar.
    assertEquals(1, Started.awaitValue { SwingUtilities.invokeAndWait { scene.render() }; scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
      .count { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "UTF-8" } }.takeIf { it == 1 } })
  }

  @Test
  fun `Ctrl+Tab again in the switcher moves its cursor from the tab in use to the one before, which Enter shows`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val before = scene.editorWith(window, "switch-1.txt", "tab before")
    scene.editorWith(window, "switch-2.txt", "tab in use")
    val panel = scene.press(VK_TAB, ctrl = true) { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
    scene.press(VK_TAB, ctrl = true) { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull()?.takeIf { it != panel } }
    // The list drawn (the name in it besides on the tab), Enter takes its cursor's tab.
    Started.awaitValue { SwingUtilities.invokeAndWait { scene.render() }; scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.count { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "switch-1.txt" } }.takeIf { it >= 2 } }
    scene.press<EditorLayoutEntity>(VK_ENTER, char = '\n') {
      (((window.mainPanel.splits.single() as TabGroupEntity).active as? ViewEntity<*>)?.userEntity as? EditorLayoutEntity)?.takeIf { it.editor == before }
    }
  }

  @Test
  fun `in the completion list typing narrows it, the arrows move its selection and Enter inserts the chosen item`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val editor = scene.editorWith(window, "complete.txt", "foo foo1 fob fo")
    scene.press(VK_END) { editor.multiCaret.primaryCaret.offset.takeIf { it == 15L } }
    val session = scene.press(VK_SPACE, ctrl = true) {
      byEntityType(CompletionSessionEntity::class).firstOrNull { it.editor == editor && it.subSession?.filteredItems?.value?.items?.size() == 3L }
    }
    scene.type("o") { session.subSession?.filteredItems?.value?.items?.size() == 2L }
    // The arrows move in the list drawn narrowed (one drawn before it would move them in the three items).
    fun drawn(text: String) = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.any { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }
    Started.awaitValue { SwingUtilities.invokeAndWait { scene.render() }; (drawn("foo1") && !drawn("fob")).takeIf { it } }
    val (first, second) = (0..1).map { session.subSession!!.filteredItems.value.items.nth(it).item.lookupStrings.single() }
    // The colour the window draws an item's row in, right of its text: the list's cursor shows there.
    fun rowColour(text: String): Int {
      val image = java.util.concurrent.atomic.AtomicReference<org.jetbrains.skia.Image>()
      SwingUtilities.invokeAndWait { image.set(scene.render()) }
      val row = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
        .first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }.boundsInWindow
      return org.jetbrains.skia.Bitmap.makeFromImage(image.get()).getColor(row.right.toInt() + 8, row.center.y.toInt())
    }
    val cursorColour = rowColour(first)
    assertTrue(cursorColour != rowColour(second))
    scene.press(VK_DOWN) { true }
    // The row Down moved to shows the cursor at once, not only when something else draws the list again.
    assertTrue((1..3).any { rowColour(second) == cursorColour })
    scene.press(VK_UP) { true }
    scene.press(VK_DOWN) { true }
    scene.press<String>(VK_ENTER, char = '\n') { editor.document.text.toString().takeIf { it == "foo foo1 fob $second" } }
  }

  @Test
  fun `the completion list closes when typing leaves no item, and when Go to Action takes the keys from the editor`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val editor = scene.editorWith(window, "unfocus.txt", "foo foo1 fob fo")
    scene.press(VK_END) { editor.multiCaret.primaryCaret.offset.takeIf { it == 15L } }
    // Its items all come first: typing that leaves none of them ends it then (before, the last batch's typo-tolerant match keeps it).
    fun open() = scene.press(VK_SPACE, ctrl = true) { byEntityType(CompletionSessionEntity::class).firstOrNull { it.editor == editor &&
      it.subSession?.filteredItems?.value?.items?.size() == 3L && it.subSession?.completionItemsState == CompletionItemsState.Finished } }
    val session = open()
    val panel = scene.press(VK_P, ctrl = true, shift = true) { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
    Started.awaitValue { (!session.exists()).takeIf { it } }
    scene.type("ab") { panel.currentQuery == "ab" }
    scene.press(VK_ESCAPE) { window.dialogs.none { it is GotoPanel }.takeIf { it } }
    // The focus goes back to the editor's text in the window's next frames (Completion's chord acts on the editor before).
    Started.awaitValue { SwingUtilities.invokeAndWait { scene.render() }; scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
      .firstOrNull { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "foo foo1 fob fo" } && n.config.getOrElse(SemanticsProperties.Focused) { false } } }
    val again = open()
    scene.type("z") { !again.exists() }
  }

  @Test
  fun `a completion list that shows once Go to Line has the keys leaves them there, and Enter goes to the line typed`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val editor = scene.editorWith(window, "late.txt", "alpha\nbeta ")
    scene.press(VK_END, ctrl = true) { editor.multiCaret.primaryCaret.offset.takeIf { it == 11L } }
    // The letter asks for the list, which comes after the panel took the keys.
    scene.press(VK_A, char = 'a') { true }
    val panel = scene.press(VK_G, ctrl = true) { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
    Started.awaitValue { byEntityType(CompletionSessionEntity::class).firstOrNull { it.editor == editor && it.subSession?.showList == true } }
    scene.type("1") { panel.currentQuery == "1" }
    scene.textNode("Line 1, column 1")
    scene.press(VK_ENTER, char = '\n') { (window.dialogs.none { it is GotoPanel } && editor.multiCaret.primaryCaret.offset == 0L).takeIf { it } }
    assertEquals("alpha\nbeta a", editor.document.text.toString())
  }

  @Test
  fun `Alt+Enter on a bare word of a JSON file lists its fix, and Enter in the list quotes the word`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val editor = scene.editorWith(window, "fix.json", "[x]")
    Started.await(DocumentDaemonEntity::class) { it.document == editor.document && it.finished && it.intervals?.query(1, 1)?.any() == true }
    scene.press(VK_RIGHT) { editor.multiCaret.primaryCaret.offset.takeIf { it == 1L } }
    scene.press(VK_ENTER, alt = true) { byEntityType(EditorAltEnterEntity::class).firstOrNull { it.editor == editor } }
    scene.press<String>(VK_ENTER, char = '\n') { editor.document.text.toString().takeIf { it == "[\"x\"]" } }
  }

  @Test
  fun `Undo that takes back the word being completed leaves the window drawing, the list's word gone with it`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val editor = scene.editorWith(window, "undone.txt", "foo fob")
    scene.press(VK_END) { editor.multiCaret.primaryCaret.offset.takeIf { it == 7L } }
    scene.type(" ab fo") { editor.document.text.toString() == "foo fob ab fo" }
    val session = scene.press(VK_SPACE, ctrl = true) {
      byEntityType(CompletionSessionEntity::class).firstOrNull { it.editor == editor && it.subSession?.filteredItems?.value?.items?.size() == 2L }
    }
    // The caret goes back before the completed word's start; drawing the list then read the text from its start to the caret.
    scene.press(VK_Z, ctrl = true) { editor.document.text.toString().takeIf { it == "foo fob" } }
    repeat(3) { SwingUtilities.invokeAndWait { scene.render() } }
    assertTrue(!session.exists() || session.subSession!!.completionRangeMarker.range.start <= editor.multiCaret.primaryCaret.offset)
  }

  @Test
  fun `Enter in Go to Symbol opens the first symbol found in the tab its file has open`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val editor = scene.editorWith(window, "gotosym.json", "{\"alpha\": {\"zetaKey\": 1}}")
    val toggle = { FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(ActionContext(), setOf(FleetActionIds.ToggleSmartMode.id)) }
    toggle()
    try {
      Started.awaitValue { smartModeState().takeIf { it == SmartModeState.RUNNING } }
      val panel = scene.press(VK_T, ctrl = true) { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
      scene.type("zetaK") { panel.currentQuery == "zetaK" }
      Started.awaitValue { SwingUtilities.invokeAndWait { scene.render() }; scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
        .firstOrNull { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "zetaKey" } } }
      // The file's own tab takes the caret to the key; no second tab opens (the panel's preview of the file is no tab).
      scene.press<Boolean>(VK_ENTER, char = '\n') { (editor.multiCaret.primaryCaret.offset == 11L).takeIf { it } }
      assertEquals(1, byEntityType(ViewEntity::class).count { it.window() == window && (it.userEntity as? EditorLayoutEntity)?.editor?.document == editor.document })
    }
    finally {
      toggle()
    }
  }

  @Test
  fun `Tab in the editor's find field stays in the find bar, Escape closes it and the keys go to the editor again`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val editor = scene.editorWith(window, "findkeys.txt", "one two")
    fun fields() = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.filter { SemanticsProperties.EditableText in it.config }
    scene.press(VK_F, ctrl = true) { fields().singleOrNull { it.config.getOrElse(SemanticsProperties.Focused) { false } } }
    scene.press(VK_TAB) { fields().singleOrNull { it.config.getOrElse(SemanticsProperties.Focused) { false } } }
    scene.press(VK_ESCAPE) { fields().isEmpty().takeIf { it } }
    // the editor's layout gives the focus to its text again (the window's focus binding follows it)
    assertEquals(EditorLayoutFocusPlace.Editor, editor.layout?.editorLayoutFocusPlace)
    scene.type("X") { editor.document.text.toString() == "Xone two" }
  }

  @Test
  fun `a settings file open in a shown editor raises no settings error while what is typed breaks it`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val editor = scene.editorWith(window, "typedSettings.json", "{\"t\": 1}")
    val file = Started.awaitValue { SharedSettingsFile.all().firstOrNull { it.location == SettingsFileLocation.Local } }
    fun t() = byEntityType(FileSettingsPropertyEntity::class).firstOrNull { it.key == "t" && it.fileEntity == file }?.value
    change { byEntityType(NotificationEntity::class).filter { it.category == SettingsCategory.id }.forEach { it.delete() }; file.document = editor.document }
    try {
      Started.awaitValue { t()?.takeIf { it == JsonPrimitive(1) } }
      // Not a JSON object for a while, then one again with a new value: read, and not reported.
      scene.type("x") { editor.document.text.toString() == "x{\"t\": 1}" }
      Thread.sleep(1000)
      scene.press(VK_BACK_SPACE) { true }
      scene.press(VK_END) { editor.multiCaret.primaryCaret.offset.takeIf { it == 8L } }
      scene.press(VK_LEFT) { true }
      scene.type("3") { editor.document.text.toString() == "{\"t\": 13}" }
      Started.awaitValue { t()?.takeIf { it == JsonPrimitive(13) } }
      assertTrue(byEntityType(NotificationEntity::class).none { it.category == SettingsCategory.id })
    }
    finally {
      change { file.document = null; byEntityType(FileSettingsPropertyEntity::class).filter { it.key == "t" }.forEach { it.delete() } }
    }
  }

  /** A settings file of this machine whose keymap setting is [name]. */
  private fun keymapSetting(name: String) = change {
    val settings = new_(SharedSettingsFile) { it.set(SharedSettingsFile.locationAttr, SettingsFileLocation.Local) }
    new_(FileSettingsPropertyEntity) {
      it.set(FileSettingsPropertyEntity.keyAttr, "keymap")
      it.set(FileSettingsPropertyEntity.valueAttr, JsonPrimitive(name))
      it.set(FileSettingsPropertyEntity.contextsAttr, emptySet())
      it.set(FileSettingsPropertyEntity.fileEntityAttr, settings)
    }
    settings
  }

  @Test
  fun `with the keymap setting naming the other bundled keymap its chords are in force`() = withWindow { window, scene ->
    val settings = keymapSetting("intellij")
    try {
      val goToFile = Chord.fromKeymapRepresentation("control+shift+n").getOrThrow()
      Started.awaitValue { chordToTriggers()[goToFile]?.takeIf { FleetActionIds.ShowGotoFilePanel.id in it } }
      scene.press(VK_P, ctrl = true) { true }
      assertTrue(window.dialogs.isEmpty())
      scene.press(VK_N, ctrl = true, shift = true) { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
    }
    finally {
      change { delete(settings) }
    }
  }

  @Test
  fun `a keymap setting naming no keymap leaves the keymap in force`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val settings = keymapSetting("intelli")
    try {
      // the keymap's worker reads the setting meanwhile; the chords in force stay
      Thread.sleep(1000)
      scene.press(VK_P, ctrl = true) { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
    }
    finally {
      change { delete(settings) }
    }
  }

  @Test
  fun `Ctrl+Shift+E gives the files tree the keys, and a row's context menu takes them while it shows`() = withWindow { window, scene ->
    fun nodes() = run { SwingUtilities.invokeAndWait { scene.render() }; scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() } }
    fun texts(n: SemanticsNode) = n.all().flatMap { it.config.getOrElse(SemanticsProperties.Text) { emptyList() } }.map { it.text }
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    scene.press(VK_E, ctrl = true, shift = true) { byEntityType(ViewEntity::class).firstOrNull { it.window() == window && it.userEntity is WorkspaceTreeTabEntity } }
    // The focused element is the tree: its rows, the workspace's folder first, are in it.
    val tree = assertNotNull(Started.awaitValue { nodes().firstOrNull { it.config.getOrElse(SemanticsProperties.Focused) { false } && Started.workspace.fileName.toString() in texts(it) } })
    // A right click on a row opens its context menu, which takes the keys: Escape closes it.
    fun menuShown() = nodes().any { "New Folder" in texts(it) }
    val row = tree.all().first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == Started.workspace.fileName.toString() } }.boundsInRoot.center
    SwingUtilities.invokeAndWait {
      scene.sendPointerEvent(PointerEventType.Press, row, buttons = PointerButtons(isSecondaryPressed = true), button = PointerButton.Secondary)
      scene.sendPointerEvent(PointerEventType.Release, row, button = PointerButton.Secondary)
    }
    Started.awaitValue { menuShown().takeIf { it } }
    assertTrue(scene.press(VK_ESCAPE) { (!menuShown()).takeIf { it } })
  }

  @Test
  fun `in the files tree Enter in a row's name field renames its file`() = withWindow { window, scene ->
    val file = Files.writeString(Files.createDirectories(Started.workspace.resolve("src/tree/keys")).resolve("tree-keys.txt"), "")
    fun address(path: java.nio.file.Path) = FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local()))
    fun nodes() = run { SwingUtilities.invokeAndWait { scene.render() }; scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() } }
    fun field(text: String) = nodes().firstOrNull { n -> SemanticsProperties.EditableText in n.config && n.config[SemanticsProperties.EditableText].text == text }
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val tab = scene.press(VK_E, ctrl = true, shift = true) {
      byEntityType(ViewEntity::class).firstOrNull { it.window() == window && it.userEntity is WorkspaceTreeTabEntity }?.userEntity as WorkspaceTreeTabEntity?
    }
    // The file opened is revealed in the tree; Rename puts a name field on its row, which takes the keys.
    runBlocking { navigate(address(file), null, ShowOpts(windowEntity = window)) }
    Started.awaitValue { nodes().any { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "tree-keys.txt" } }.takeIf { it } }
    val row = FileWorkspaceTreeItemImpl(Started.await(FSFile::class) { it.fileAddress() == address(file) }, null, FSWorkspaceTreeRoot(tab))
    change { with(row.root) { startRenaming(row) } }
    // The field has the focus with its text selected: the name typed replaces it.
    Started.awaitValue { field("tree-keys.txt")?.takeIf { it.config.getOrElse(SemanticsProperties.Focused) { false } && it.config[SemanticsProperties.TextSelectionRange].length == 13 } }
    scene.press(VK_Z, char = 'z') { field("z") }
    assertTrue(scene.press(VK_ENTER, char = '\n') { Files.exists(file.resolveSibling("z")).takeIf { it } })
    // The file is open: its document follows it (its tab shows the new name, saving writes the new file).
    Started.await(DocumentFileEntity::class) { it.document?.locationFileAddress == address(file.resolveSibling("z")) }
    // One Escape leaves a name field whose text is selected (once the field of the rename done has gone).
    Started.awaitValue { (field("z") == null && tab.renamingItem == null).takeIf { it } }
    val renamed = FileWorkspaceTreeItemImpl(Started.await(FSFile::class) { it.fileAddress() == address(file.resolveSibling("z")) }, null, FSWorkspaceTreeRoot(tab))
    change { with(renamed.root) { startRenaming(renamed) } }
    Started.awaitValue { field("z")?.takeIf { it.config.getOrElse(SemanticsProperties.Focused) { false } && it.config[SemanticsProperties.TextSelectionRange].length == 1 } }
    assertTrue(scene.press(VK_ESCAPE) { (field("z") == null).takeIf { it } })
  }

  @Test
  fun `in the files tree a double click on a file's row opens the file in one tab`() = withWindow { window, scene ->
    val folder = Files.createDirectories(Started.workspace.resolve("src/tree/double"))
    val file = Files.writeString(folder.resolve("twice.txt"), "twice")
    fun nodes() = run { SwingUtilities.invokeAndWait { scene.render() }; scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() } }
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    scene.press(VK_E, ctrl = true, shift = true) { byEntityType(ViewEntity::class).firstOrNull { it.window() == window && it.userEntity is WorkspaceTreeTabEntity } }
    // Another file of the folder opened reveals the folder's rows in the tree.
    runBlocking { navigate(FileAddress(thisMachine, ProtocolPath.of(Files.writeString(folder.resolve("other.txt"), "").toString(), Os.local())), null, ShowOpts(windowEntity = window)) }
    val row = Started.awaitValue { nodes().firstOrNull { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "twice.txt" } } }.boundsInRoot.center
    SwingUtilities.invokeAndWait { repeat(2) { scene.sendPointerEvent(PointerEventType.Press, row); scene.sendPointerEvent(PointerEventType.Release, row) } }
    fun opened() = byEntityType(ViewEntity::class).filter { it.window() == window && (it.userEntity as? EditorLayoutEntity)?.editor?.document?.text?.toString() == "twice" }
    Started.awaitValue { opened().takeIf { it.isNotEmpty() } }
    Thread.sleep(1000)
    assertEquals(1, opened().size)
  }

  @Test
  fun `Enter in a shown file indents as its folder's editorconfig says`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    Files.writeString(Files.createDirectories(Started.workspace.resolve("src/indent3")).resolve(".editorconfig"), "[*.json]\nindent_size = 3\n")
    val editor = scene.editorWith(window, "indent3/g.json", "{")
    // Shown, its document takes the folder's editorconfig (JSON's own default is 4).
    Started.awaitValue { editor.document.editorConfig.takeIf { it.indentSize(editor.document.locationFileAddress) == 3 } }
    scene.press(VK_END) { true }
    scene.press<Boolean>(VK_ENTER, char = '\n') { (editor.document.text.toString() == "{\n   ").takeIf { it } }
  }

  @Test
  fun `Enter between a shell script's braces puts the closing one on a line of its own, the caret on the indented line between`() = withWindow { window, scene ->
    Started.awaitValue { chordToTriggers().takeIf { it.isNotEmpty() } }
    val editor = scene.editorWith(window, "braces.sh", "f() {}")
    scene.press(VK_END) { true.takeIf { editor.multiCaret.primaryCaret.offset == 6L } }
    scene.press(VK_LEFT) { true.takeIf { editor.multiCaret.primaryCaret.offset == 5L } }
    scene.press<Boolean>(VK_ENTER, char = '\n') {
      val text = editor.document.text.toString()
      (Regex("f\\(\\) \\{\n( +|\t)\n}").matches(text) && editor.multiCaret.primaryCaret.offset == text.lastIndexOf('\n').toLong()).takeIf { it }
    }
  }
}
