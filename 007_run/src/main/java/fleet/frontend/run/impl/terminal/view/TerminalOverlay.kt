/*
 * Builds the terminal's overlay input line: an editor whose text begins with the prompt prefix,
 * followed by what the user types. terminalOverlayInputState splits the prefix into a visible part
 * and trailing whitespace. terminalOverlayInput derives cells from that state and feeds them to an
 * Editor. That Editor forwards insertions and deletions through TerminalApi::sendText, decorates
 * the first line with icons, hints and context actions, and keeps every caret clamped past the
 * prefix with adjustTerminalInputCarets. terminalTextHint and overlayHighlighter supply the hint
 * text and highlighting.
 */
package fleet.frontend.run.impl.terminal.view

import andel.editor.CaretPosition
import andel.editor.MutableEditor
import andel.editor.moveAllCarets
import andel.editor.simpleEditor
import andel.editor.syntaxHighlightings
import andel.intervals.Interval
import andel.text.Text
import andel.text.TextRange
import andel.text.TextView

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag

import fleet.compose.runtime.CellConsumer
import fleet.compose.runtime.rememberCell
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buildThemedAnnotatedString
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.compose.theme.theme
import fleet.frontend.run.impl.terminal.TerminalState
import fleet.util.openmap.BoundedOpenMap

import noria.NoriaContext
import noria.StateCell
import noria.lens
import noria.memo
import noria.mod
import noria.noriaStore
import noria.model.Action
import noria.model.ThemeKey
import noria.model.components.editor.ClosedSyntaxHighlighter
import noria.model.components.editor.SyntaxHighlighter
import noria.model.components.editor.TextAttributesKey
import noria.model.components.editor.close
import noria.ui.components.editor.CellOfType
import noria.ui.components.editor.Cmd
import noria.ui.components.editor.Editor
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorHandle
import noria.ui.components.editor.afterEvery
import noria.ui.components.editor.andThen
import noria.ui.components.editor.editorCharWidth
import noria.ui.components.editor.lineHeight
import noria.windowManagement.api.Key
import noria.windowManagement.api.KeyStrokeEvent
import noria.windowManagement.api.isDown

internal fun terminalOverlayInputState(
    text: String,
    prefix: String,
): TerminalOverlayInputState {
    // split the trailing whitespace off the prefix
    val trailingSpacesLength = prefix.indexOfLast { it.isWhitespace().not() } + 1
    val trimmedPrefix = prefix.take(trailingSpacesLength)
    val iconPrefix = prefix.drop(trailingSpacesLength)

    // The editor text starts with the untouched prefix, so offsets below prefix.length belong to
    // the prompt rather than to user input.
    return TerminalOverlayInputState(
        simpleEditor(
            Text.makeText(prefix + text),
            softWrap = true,
            softWrapBuilder = TerminalState.softWrapBuilder,
        ),
        trimmedPrefix, iconPrefix,
    )
}

@Composable
fun NoriaContext.terminalOverlayInput(
    state: StateCell<TerminalOverlayInputState>,
    terminalEditorMeta: State<BoundedOpenMap<EditorData, Any>>,
    modifier: Modifier = Modifier,
    iconKey: ThemeKey<String>? = null,
    hintText: String? = null,
    contextActions: List<Action> = emptyList(),
) {
    // The lens gives the Editor read and write access to editorState alone, and the setter copies
    // every other field of the state unchanged.
    val editorStateCell = lens(
        state,
        getter = { it.editorState },
        setter = { s, editor -> s.copy(editorState = editor) },
    )

    val trimmedPrefixStateCell = rememberCell { read(state).trimmedPrefix }
    val iconPrefixStateCell = rememberCell { read(state).iconPrefix }

    CellConsumer(trimmedPrefixStateCell, iconPrefixStateCell) { trimmedPrefixState, iconPrefixState ->
        // unite trimmedPrefix + iconPrefix to get total prefix
        val totalPrefixStateCell = rememberCell {
            // Joining the two halves gives back the original prefix, and its length is the lowest
            // offset a caret may take.
            trimmedPrefixState.value + iconPrefixState.value
        }

        // get space metrics for caret size decorations
        val spaceMetricsStateCell = rememberCell {
            val editorData = terminalEditorMeta.value
            // requireNotNull throws if the terminal editor metadata has no char width or line
            // height, so this cell needs the terminal editor to have been laid out.
            val charWidth = requireNotNull(editorData[editorCharWidth])
            val height = requireNotNull(editorData[lineHeight])
            SpaceMetrics(charWidth, height)
        }

        CellConsumer(spaceMetricsStateCell, totalPrefixStateCell) { spaceMetrics, totalPrefix ->
            val decorateSpace: DecorateSpace = memo(spaceMetrics, iconPrefixState, iconKey) {
                decorateSpace(spaceMetrics, iconPrefix = iconPrefixState, starshipEnabled = iconKey == null)
            }
            Editor(
                state = editorStateCell, modifier = @Composable {
                    modifier.addTerminalOverlayFeatures()
                        .testTag(TerminalElements.FEATURE_TERMINAL_OVERLAY_INPUT.testTag())
                },
                emptyLayoutAutoHide = false,
                syntaxHighlighter = overlayHighlighter(read(state).editorState.syntaxHighlightings?.data ?: mapOf()),
                onInsertion = TerminalApi::sendText.afterInsertion(noriaStore, decorateSpace),
                onDeletion = TerminalApi::sendText.afterDeletion(noriaStore, trimmedPrefixState, iconPrefixState),
                onCaretsMove = { _: Any?, left: EditorHandle, right: EditorHandle? ->
                    val totalPrefixLen = totalPrefix.value.length.toLong()
                    val totalLen = left.text.length.toLong()
                    left.transaction {
                        // The length is read from the left handle and reused for the right one.
                        // With a prefix length of 2 and text length 5, a caret at 0 moves to 2.
                        adjustTerminalInputCarets(totalPrefixLen, totalLen)
                    }
                    if (right != null) {
                        right.transaction {
                            adjustTerminalInputCarets(totalPrefixLen, totalLen)
                        }
                    }
                }.afterEvery(
                    CellOfType<KeyStrokeEvent>().andThen { event ->
                        if ((event.physicalKey == Key.DirectionUp || event.physicalKey == Key.DirectionDown) && event.type.isDown()) {
                            action(Cmd()) { _, editor ->
                                state.mod {
                                    copy(editorState = editor)
                                }
                            }
                        }
                    }
                ),
                decorateLines = decorateFirstLine(
                    state = editorStateCell,
                    decorateSpace = decorateSpace,
                    endWithContent = decorateEndWithContent(iconPrefixState, hintText),
                    leftContent = decorateStartWithContent(contextActions = contextActions),
                ),
            )
        }
    }
}

/**
 * Draws the prefix in transparent colors so it takes up its width without showing, which puts the
 * hint text in the column right after the prefix.
 */
@Composable
fun NoriaContext.terminalTextHint(
    prefix: String,
    hintText: String,
    background: Color = theme[ThemeKeys.editorBackground],
) {
    UiText(
        text = buildThemedAnnotatedString {
            text(
                text = prefix,
                styleKey = TextStyleKeys.code,
                foreground = Color.Transparent,
                background = Color.Transparent
            )
            text(
                text = hintText,
                styleKey = TextStyleKeys.code,
                foreground = theme[ThemeKeys.textSecondary],
                background = background
            )
        },
        textStyleKey = TextStyleKeys.code,
        paragraphStyle = NoriaParagraphStyle.multiline
    )
}

/**
 * init passes the map through unchanged. highlightRange ignores the text view and the requested
 * range, and builds one interval from each stored TextRange and its attributes key. The returned
 * state is the same map, so the highlighting never changes with edits.
 */
internal fun overlayHighlighter(lexemeStore: Map<TextRange, TextAttributesKey>): ClosedSyntaxHighlighter<Map<TextRange, TextAttributesKey>> =
    object : SyntaxHighlighter<Map<TextRange, TextAttributesKey>, Map<TextRange, TextAttributesKey>> {
        override fun init(syntax: Map<TextRange, TextAttributesKey>): Map<TextRange, TextAttributesKey> = syntax

        override fun highlightRange(
            state: Map<TextRange, TextAttributesKey>,
            textView: TextView,
            range: TextRange
        ): Pair<List<Interval<*, TextAttributesKey>>, Map<TextRange, TextAttributesKey>> {
            val lexemesWithAttributes = state.entries
            return lexemesWithAttributes.map { Interval<Long, TextAttributesKey>(0L, it.key, false, false, it.value) } to state
        }
    }.close(lexemeStore)

/**
 * This clamps the caret offset and both selection ends into [totalPrefixLen, totalLen], so no
 * caret or selection can reach into the prompt. coerceIn throws if totalPrefixLen exceeds
 * totalLen, so the text must be at least as long as the prefix.
 */
internal fun MutableEditor.adjustTerminalInputCarets(totalPrefixLen: Long, totalLen: Long) {
    fun Long.fixOffset() = coerceIn(totalPrefixLen, totalLen)

    moveAllCarets {
        it.copy(
            position = CaretPosition(
                offset = it.offset.fixOffset(),
                selectionStart = it.position.selectionStart.fixOffset(),
                selectionEnd = it.position.selectionEnd.fixOffset(),
            )
        )
    }
}
