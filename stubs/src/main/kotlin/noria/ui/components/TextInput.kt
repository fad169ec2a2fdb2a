// Stand-in for the host's text input component: its data, model, styles and the input field.
package noria.ui.components

import andel.editor.SimpleEditorState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import fleet.compose.foundation.focusData
import fleet.compose.foundation.input.editsTextItself
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import andel.editor.replaceRange
import andel.editor.setCaretAtOffset
import fleet.compose.theme.CurrentTheme
import fleet.compose.theme.keys.ThemeKeys
import noria.NoriaContext
import noria.StateCell
import noria.remember
import noria.model.ThemeKey
import noria.model.components.TextInputData
import noria.ui.compose
import noria.ui.composeContent
import noria.ui.components.list.contextAt
import noria.ui.events.HandlerScope

sealed class TextInputMode {
  object OneLine : TextInputMode()
  class MultiLine(val maxLines: Int? = null) : TextInputMode() {
    /** The form that names its bounds: at most [maxLineCount] lines shown ([minLines] is not kept here). */
    constructor(vararg unused: Unit, minLines: Int? = null, maxLineCount: Int? = null) : this(maxLineCount)
  }
}

/** A text input's data holding [text], all of it selected on focus when [selectAll]. */
fun createTextInputData(text: String, selectAll: Boolean, textInputMode: TextInputMode = TextInputMode.OneLine): TextInputData =
  createTextInputData(text = text, selectAllOnFocus = selectAll, textInputMode = textInputMode)

/** A text input's data holding [text]. */
fun createTextInputData(
  text: String = "",
  mode: TextInputMode = TextInputMode.OneLine,
  selectAllOnFocus: Boolean = false,
  content: String? = null,
  scrollCommand: Any? = null,
  enabled: Boolean = true,
  multiLine: Boolean = false,
  textInputMode: TextInputMode? = null,
  focused: Boolean = false,
  requestFocus: Boolean = false,
  isFocused: Boolean = false,
  multiline: Boolean = false,
  hasAttachedWorkspaceRoots: Boolean = false,
): TextInputData = TextInputData("").withContent(content ?: text).let { if (selectAllOnFocus) it.copy(selectAllOnFocus = true) else it }

/** A text input's data in the given multi-line mode [multiLine]. */
fun createTextInputData(vararg unused: Unit, multiLine: TextInputMode): TextInputData =
  createTextInputData(mode = multiLine, textInputMode = multiLine)

/** A text input's state and what happens on its edits. */
class TextInputModel(
  val state: StateCell<TextInputData>,
  val onChange: (HandlerScope, String) -> Unit = { _, _ -> },
  val onSubmit: (HandlerScope, String) -> Unit = { _, _ -> },
  val onCancellation: (HandlerScope) -> Unit = {},
  val onFocusLost: (() -> Unit)? = null,
)

fun NoriaContext.textInputModel(
  state: StateCell<TextInputData>? = null,
  onSubmit: ((HandlerScope, String) -> Unit)? = null,
  onChange: ((HandlerScope, String) -> Unit)? = null,
  onValueChange: ((HandlerScope, String) -> Unit)? = null,
  value: StateCell<TextInputData>? = null,
  onCancellation: ((HandlerScope) -> Unit)? = null,
  onCommit: ((HandlerScope) -> Unit)? = null,
  onValueReset: ((HandlerScope, String) -> Unit)? = null,
  onFocusLost: ((HandlerScope, String) -> Unit)? = null,
  currentState: StateCell<TextInputData>? = null,
  onCancel: ((HandlerScope, String) -> Unit)? = null,
): TextInputModel {
  val cell = state ?: value ?: currentState ?: noria.SimpleStateCell(createTextInputData())
  return TextInputModel(
    cell,
    onChange ?: onValueChange ?: { _, _ -> },
    onSubmit ?: onCommit?.let { commit -> { scope: HandlerScope, _: String -> commit(scope) } } ?: { _, _ -> },
    onCancellation ?: (onCancel ?: onValueReset)?.let { cancel -> { scope: HandlerScope -> cancel(scope, cell.value.text) } } ?: {},
    onFocusLost?.let { lost -> { lost(HandlerScope, cell.value.text) } },
  )
}

/** The form whose change handler takes the new text only. */
fun NoriaContext.textInputModel(state: StateCell<TextInputData>, onChange: (String) -> Unit): TextInputModel =
  TextInputModel(state, { _, text -> onChange(text) })

/** The colours of a text input in one state (e.g. focused). */
data class TextInputStateColors(val border: Color = Color.Unspecified, val background: Color = Color.Transparent)

data class TextInputColors(val text: Color = Color.Unspecified, val background: Color = Color.Transparent, val focused: TextInputStateColors = TextInputStateColors(), val focusRing: Color = Color.Unspecified)

fun defaultTextInputColors(): TextInputColors = TextInputColors()

data class TextInputStyle(
  val colors: TextInputColors = TextInputColors(),
  val textStyle: Any? = null,
  val minHeight: androidx.compose.ui.unit.Dp = androidx.compose.ui.unit.Dp.Unspecified,
  val padding: androidx.compose.foundation.layout.PaddingValues = androidx.compose.foundation.layout.PaddingValues(horizontal = 6.dp, vertical = 4.dp),
  /** The field's height; unspecified leaves it to the text. */
  val height: androidx.compose.ui.unit.Dp = androidx.compose.ui.unit.Dp.Unspecified,
  /** Whether the field is drawn in a frame (grey, the focus colour while it has the focus). */
  val framed: Boolean = true,
)

enum class TextInputTextStyle { Default, Code }

typealias TreeCellInnerTextInputStyle = TextInputStyle

fun defaultTextInputStyle(): TextInputStyle = TextInputStyle()
fun errorTextInputStyle(): TextInputStyle = TextInputStyle()
/** The styles read in a render context (`scope.defaultTextInputStyle()`). */
fun NoriaContext.defaultTextInputStyle(): TextInputStyle = TextInputStyle()
fun NoriaContext.errorTextInputStyle(): TextInputStyle = TextInputStyle()
fun innerErrorTextInputStyle(): TextInputStyle = TextInputStyle()
fun innerTextInputStyle(): TextInputStyle = TextInputStyle()
fun largeTextInputStyle(): TextInputStyle = TextInputStyle(padding = androidx.compose.foundation.layout.PaddingValues(horizontal = 12.dp, vertical = 8.dp))
fun borderlessTextInputStyle(): TextInputStyle = TextInputStyle(framed = false)

/**
 * The form whose [content] lays out the field: it gets the field ([placeholder], then what [suffixBuilder] draws
 * after it) as `inputContent`, to draw in a scope of its choice.
 */
fun NoriaContext.textInput(
  model: TextInputModel,
  modifier: Modifier,
  placeholder: String?,
  suffixBuilder: NoriaContext.() -> Unit,
  style: TextInputStyle = defaultTextInputStyle(),
  content: FocusTargetScope.(inputContent: (FocusTargetScope) -> Unit) -> Unit,
) {
  compose {
    val actions = androidx.compose.runtime.remember { java.util.concurrent.ConcurrentHashMap<Any, List<noria.model.Action>>() }
    androidx.compose.runtime.CompositionLocalProvider(LocalFocusTargetActions provides actions) {
      noria.ui.WithNoriaContext {
        FocusTargetScope(this).content { scope ->
          // The field takes the row's width that the suffix leaves it.
          scope.compose {
            androidx.compose.foundation.layout.Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
              // The field of a panel's query takes the focus when the panel shows; its keys reach what the panel lists.
              val withActions = modifier.focusData { actions.values.flatten().forEach { put(noria.model.CommonDataKeys.contextActions, it) } }
              Box(Modifier.weight(1f)) { noria.ui.WithNoriaContext { textInput(model, withActions, style = style, placeholder = placeholder, autoFocus = true) } }
              noria.ui.WithNoriaContext { suffixBuilder() }
            }
          }
        }
      }
    }
  }
}

/** The actions that the keys of a field reach from what is drawn in its focus target's scope (a list of results: [listKeyActions]). */
val LocalFocusTargetActions = androidx.compose.runtime.compositionLocalOf<MutableMap<Any, List<noria.model.Action>>?> { null }

/** Gives the keys of the field whose focus target [context] draws in (if any) [model]'s list actions, while the list is drawn. */
fun <T> listKeyActionsInFocusTarget(context: NoriaContext, model: noria.ui.components.list.ListModel<T>) {
  val actions = context.compositionLocals?.get(LocalFocusTargetActions) ?: return
  val keys = listKeyActions(model).also { actions["list"] = it }
  context.compose { androidx.compose.runtime.DisposableEffect(keys) { onDispose { if (actions["list"] === keys) actions.remove("list") } } }
}

/**
 * The keys of a list: Confirm activates the item under the cursor (else the first, when [implicitFirst]; in the action's
 * context with the list's focus data; with none the key goes on), Alternative Confirm too (by the list's action), the arrows move the cursor.
 */
fun <T> listKeyActions(model: noria.ui.components.list.ListModel<T>, implicitFirst: Boolean = true): List<noria.model.Action> {
  val selectable = { model.items.filter { it.selectable } }
  @Suppress("UNCHECKED_CAST")
  fun values(item: noria.ui.components.list.ListItem<T>) = listOfNotNull(item.value ?: item.item ?: item.data) as List<T>
  fun move(by: Int) {
    val items = selectable().ifEmpty { return }
    // No cursor yet: the first item is the one Confirm takes, so the arrows move on from it (else they go to the first).
    val at = items.indexOfFirst { it.key == model.cursorItem?.key }
    val next = items[(if (at < 0 && !implicitFirst) 0 else at.coerceAtLeast(0) + by).coerceIn(0, items.lastIndex)]
    model.state.update { it.copy(cursorKey = next.key) }
    model.onSelect?.invoke(HandlerScope, values(next))
  }
  // The item activated (the implicit first too) becomes the cursor's, so that the list's selection (its focus data) names it.
  fun activated() = (model.cursorItem ?: selectable().firstOrNull()?.takeIf { implicitFirst })?.also { first -> model.state.update { it.copy(cursorKey = first.key) } }
  return listOf(
    noria.model.buildAction(noria.model.ActionId("list/confirm"), "Confirm") {
      shortcut(noria.model.CommonTrigger.Confirm)
      callback {
        val item = activated()
        if (item == null) propagate() else model.onActivate?.invoke(HandlerScope(model.contextAt(actionContext)), values(item))
      }
    },
    // The alternative confirm (open in a split) is the list's own action, performed in its context on the item activated.
    noria.model.buildAction(noria.model.ActionId("list/alternative-confirm"), "Alternative Confirm") {
      shortcut(noria.model.CommonTrigger.AlternativeConfirm)
      var forwarding = false
      callback {
        if (forwarding || activated() == null) propagate()
        else try {
          forwarding = true
          if (noria.model.performAction(model.contextAt(actionContext), noria.model.CommonTrigger.AlternativeConfirm) != noria.model.Propagate.STOP) propagate()
        } finally { forwarding = false }
      }
    },
    noria.model.buildAction(noria.model.ActionId("list/next"), "Next Item") {
      shortcut(noria.model.CommonTrigger.ArrowDown)
      callback { move(1) }
    },
    noria.model.buildAction(noria.model.ActionId("list/previous"), "Previous Item") {
      shortcut(noria.model.CommonTrigger.ArrowUp)
      callback { move(-1) }
    },
  )
}

/** Renders a one-line text field editing the model's text; it takes the focus when it shows if [autoFocus]. */
fun NoriaContext.textInput(
  model: TextInputModel? = null,
  modifier: Modifier = Modifier,
  style: TextInputStyle = defaultTextInputStyle(),
  textInputStyle: TextInputStyle? = null,
  placeholder: String? = null,
  editorModel: Any? = null,
  editorData: Any? = null,
  onCancel: ((HandlerScope, String) -> Unit)? = null,
  onConfirm: ((HandlerScope, String) -> Unit)? = null,
  icon: ThemeKey<String>? = null,
  suffix: Any? = null,
  autoFocus: Boolean = false,
) {
  // The form over an editor of the database ([editorModel]: a watch's, the debug console's input): its text, edited in the
  // field, is written to the editor's document; Enter and Escape give [onConfirm] and [onCancel] the text.
  val m = model ?: (editorModel as? noria.ui.components.editor.EditorModel)?.let { edited ->
    // The field starts with the editor's text and its caret (a prompt seeded with a text: the caret at its end).
    val cell = remember { noria.SimpleStateCell(TextInputData(edited.editor.document.text.toString()).let { data -> edited.editor.multiCaret.primaryCaret.let { c ->
      data.copy(editor = data.editor.mutate { setCaretAtOffset(c.offset, c.selectionStart, c.selectionEnd) }) } }) }
    TextInputModel(cell, { _, text -> edited.mutate { document.replaceRange(andel.text.TextRange(0, document.text.charsCount()), text) } },
                   { scope, text -> onConfirm?.invoke(scope, text) }, { scope -> onCancel?.invoke(scope, cell.value.text) })
  } ?: return
  val color = CurrentTheme.theme[ThemeKeys.textPrimary] ?: Color.White
  val sized = if (style.height != androidx.compose.ui.unit.Dp.Unspecified) modifier.then(androidx.compose.ui.Modifier.height(style.height)) else modifier
  compose {
    val focus = androidx.compose.runtime.remember { androidx.compose.ui.focus.FocusRequester() }
    if (autoFocus) androidx.compose.runtime.LaunchedEffect(focus) { focus.requestFocus() }
    val focused = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val frame = CurrentTheme.theme[if (focused.value) ThemeKeys.inputFieldFocusBorderDefault else ThemeKeys.border]
    val framed = if (style.framed) Modifier.border(1.dp, frame, RoundedCornerShape(4.dp)) else Modifier
    // The text as the state holds it now: the field may be drawn again before what holds it is, and must not go back.
    // Enter, Escape that nothing around the field took submit and cancel what it holds.
    val keys = androidx.compose.ui.Modifier.onKeyEvent { e ->
      // The space typed is the field's: not a click of a row it is drawn in (a watch's in the variables tree).
      if (e.key == androidx.compose.ui.input.key.Key.Spacebar) true
      else if (e.type != androidx.compose.ui.input.key.KeyEventType.KeyDown) false
      else when (e.key) {
        androidx.compose.ui.input.key.Key.Enter -> { m.onSubmit(HandlerScope, m.state.value.text); true }
        androidx.compose.ui.input.key.Key.Escape -> { m.onCancellation(HandlerScope); true }
        else -> false
      }
    }
    val text = m.state.value.content
    // The field shows the caret and the selection its data holds (all the text selected where it gets the focus so).
    val caret = m.state.value.editor.multiCaret.primaryCaret
    val anchor = if (caret.offset == caret.selectionStart) caret.selectionEnd else caret.selectionStart
    val value = TextFieldValue(text, TextRange(anchor.toInt(), caret.offset.toInt()).let { if (it.max > text.length) TextRange(text.length) else it })
    // The field is a one-line editor of its own (its data's editor): the editor actions around it (a new line...) act
    // on it, not on an editor that it is drawn in; the actions its caller gives it (a list's arrows...) come before them.
    val ownEditor = androidx.compose.runtime.remember(m) {
      object : noria.ui.components.editor.EditorModel {
        override val editor: andel.editor.Editor get() = m.state.value.editor
        override fun mutate(f: andel.editor.MutableEditor.() -> Unit): kotlinx.coroutines.Job {
          m.state.update { it.copy(editor = it.editor.mutate(f)) }
          return kotlinx.coroutines.CompletableDeferred(Unit)
        }
      }
    }
    // What the field shows, edited at once by the keys (its data may be drawn a frame later); the data when changed elsewhere.
    val shown = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(value) }
    val given = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(value) }
    if (value != given.value) { shown.value = value; given.value = value }
    BasicTextField(shown.value, { new ->
                     // A selection changed alone is kept while the field has the focus (and the one Compose drops as the focus goes, before the flag does).
                     val edited = new.text != shown.value.text
                     val selected = focused.value && new.selection != shown.value.selection
                     shown.value = new
                     if (edited || selected) {
                       given.value = TextFieldValue(new.text, new.selection)
                       m.state.update { (if (edited) it.withContent(new.text) else it).let { data -> data.copy(editor = data.editor.mutate {
                         setCaretAtOffset(new.selection.end.toLong(), new.selection.min.toLong(), new.selection.max.toLong()) }) } }
                     }
                     if (edited) m.onChange(HandlerScope, new.text)
                   },
                   Modifier.focusData { put(noria.model.CommonDataKeys.editorModel, ownEditor) }.then(sized).focusRequester(focus).onFocusChanged {
                     if (it.isFocused && !focused.value && m.state.value.selectAllOnFocus) m.state.update { data -> data.selectAll() }
                     focused.value = it.isFocused
                   }.editsTextItself().then(keys),
                   textStyle = TextStyle(color = color), singleLine = true, cursorBrush = SolidColor(color)) { field ->
      // In its frame, the placeholder (dimmed) where the field holds no text.
      Box(framed.padding(style.padding)) {
        if (text.isEmpty() && placeholder != null) BasicText(placeholder, style = TextStyle(color = CurrentTheme.theme[ThemeKeys.textDimmed]))
        field()
      }
    }
  }
}

/** The field with a [placeholder] and, after it at its end, what [suffix] draws. */
@JvmName("textInputWithSuffix")
fun NoriaContext.textInput(
  model: TextInputModel,
  modifier: Modifier,
  placeholder: String?,
  suffix: (@androidx.compose.runtime.Composable NoriaContext.() -> Unit)?,
  style: TextInputStyle = defaultTextInputStyle(),
) {
  // Drawn in a boundary that is a row's child, the field takes the room the row's other children leave, the suffix at its end.
  val room = compositionLocals?.get(noria.ui.LocalRowRoom)?.also { it.taken = true }
  group(if (room != null) Modifier.fillMaxWidth() else Modifier, noria.ui.UiLayout.Row) {
    textInput(model, if (room != null) with(room.row) { modifier.weight(1f) } else modifier, style = style, placeholder = placeholder)
    if (suffix != null) composeContent(body = suffix)
  }
}

/** The model over [value] for a composable with no render context; [onValueChange] gets the edited data. */
fun textInputModel(value: StateCell<TextInputData>, onValueChange: ((HandlerScope, TextInputData) -> Unit)? = null): TextInputModel =
  TextInputModel(value, { scope, _ -> onValueChange?.invoke(scope, value.value) })

/** The text input drawn from a composable with no render context. */
@androidx.compose.runtime.Composable
fun textInput(model: TextInputModel, modifier: Modifier = Modifier) = noria.ui.WithNoriaContext { textInput(model, modifier) }

/** The model over [value] for a composable with no render context: an edit calls [onChange], then [onValueChange] with the data. */
fun textInputModel(value: StateCell<TextInputData>, onChange: () -> Unit, onValueChange: (TextInputData) -> Unit): TextInputModel =
  TextInputModel(value, { _, _ -> onChange(); onValueChange(value.value) })

/** The text input drawn from a composable with no render context, with an [icon], a [placeholder] and [trailingContent] after it. */
@androidx.compose.runtime.Composable
fun textInput(
  model: TextInputModel,
  icon: ThemeKey<String>? = null,
  modifier: Modifier = Modifier,
  placeholder: String? = null,
  trailingContent: (@androidx.compose.runtime.Composable () -> Unit)?,
) = noria.ui.WithNoriaContext {
  textInput(model, modifier, placeholder = placeholder, suffix = trailingContent?.let { content -> { content() } })
}
