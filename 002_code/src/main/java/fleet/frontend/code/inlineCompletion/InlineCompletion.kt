/*
 * Inline completion for the editor: requests are created on trigger and handled by a worker, and
 * accepted results are drawn as dimmed, syntax-highlighted text after the caret. The part of the
 * result beyond the end anchor (the tail) is split. Its first line goes into zero-width inlays,
 * and the remaining lines go into an overlay interline bound below the end anchor's line.
 * showCompletionRenderers and hideCompletionRenderers add and remove these layout items and record
 * their ids on the completion entity; deleteInlineCompletion hides before it deletes. The
 * composables start with unhighlighted text, fill it in from background effects, and build span
 * styles from theme attributes.
 */
package fleet.frontend.code.inlineCompletion

import andel.intervals.Interval
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.LineBasedHeight
import andel.operation.Sticky
import andel.text.TextRange

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import com.jetbrains.rhizomedb.takeIfExists

import fleet.common.document.EditorEntity
import fleet.common.document.createAnchor
import fleet.common.document.locationFileAddress
import fleet.compose.theme.LaunchedBackgroundEffect
import fleet.compose.theme.components.UiText
import fleet.compose.theme.graphics.applyAlpha
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.keys.ThemeKind
import fleet.compose.theme.keys.textAttrs
import fleet.compose.theme.text.NoriaParagraphStyle
import fleet.compose.theme.text.toTextDecoration
import fleet.compose.theme.theme
import fleet.frontend.LocalPluginScope
import fleet.frontend.code.completion.AdjustedCompletionItem
import fleet.frontend.code.completion.CompletionSessionEntity
import fleet.frontend.code.completion.CompletionSubSession
import fleet.frontend.code.completion.replacementOffset
import fleet.frontend.code.completion.ui.CompletionItemInsertionContext
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.editorconfig.editorConfig
import fleet.frontend.editor.editorconfig.tabWidth
import fleet.frontend.editor.layout
import fleet.frontend.editor.multiCaret
import fleet.frontend.inlayRenderer
import fleet.frontend.interlineRenderer
import fleet.kernel.launchOnEachEntity
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.asValuesFlow
import fleet.kernel.rete.query
import fleet.protocol.code.completion.CompletionItem
import fleet.util.incrementAndGet
import fleet.util.logging.logger
import fleet.util.openmap.BoundedOpenMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import noria.NoriaContext
import noria.model.Theme
import noria.model.components.editor.TextAttributesKey
import noria.state
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorGutterWidth
import noria.ui.withModifier

private val logger by lazy { logger<InlineCompletionEntity>() }

/**
 * Registers the inlay renderer, completion toolbar, interline renderer, worker and highlighting
 * contributions. The inlay renderer passes the given pluginScope to completionInlay, but its
 * action modifier uses the scope read from LocalPluginScope.
 */
fun ContributionScope.inlineCompletionExt(pluginScope: PluginScope) {
    inlayRenderer(InlineCompletionInlay::class) { inlay ->
        completionInlay(
            inlay,
            pluginScope,
            Modifier.inlineCompletionActions(LocalPluginScope.current, inlay.completionEntity)
        )
    }
    registerInlayCompletionToolbar(pluginScope)
    interlineRenderer(InlineCompletionInterline::class) { interline, meta ->
        inlineCompletionInterline(interline, meta)
    }
    inlineCompletionWorker(pluginScope)
    registerInlineCompletionHighlighterWorker()
    registerInlineCompletionHighlightingActions()
    registerInlineCompletionHighlightingSettings(pluginScope)
}

/**
 * Three concurrent jobs run here: inlay upkeep, highlight upkeep, and one handler per
 * InlineCompletionRequestEntity as each appears.
 */
private fun ContributionScope.inlineCompletionWorker(pluginScope: PluginScope) = worker("Inline Completion worker") {
    launch { inlineCompletionWorkerInlays(pluginScope) }
    launch { inlineCompletionWorkerHighlights() }
    launchOnEachEntity<InlineCompletionRequestEntity> { request -> handleInlineCompletionRequest(request) }
}

/**
 * Does nothing if the editor entity is gone, has no layout, or already has an
 * InlineCompletionEntity; otherwise it records a request for the worker to handle.
 */
fun ChangeScope.triggerInlineCompletion(editor: EditorEntity) {
    editor.takeIfExists()
        ?.takeIf { it.layout != null }
        ?.takeIf { lookup(InlineCompletionEntity::editor, editor).isEmpty() }
        ?.let {
            val offset = editor.multiCaret.primaryCaret.offset
            val currentLine = editor.document.text.lineAtCharOffset(offset)
            // For example, a caret at offset 14 on a line starting at 10 gives lineOffset 4, so
            // the prefix is the line's first four characters.
            val lineOffset = offset - currentLine.fromChar
            val invocationLinePrefix = currentLine.asCharSequence().take(lineOffset.toInt()).toString()
            val startAnchor = createAnchor(editor.document, offset)
            // The end anchor is created with Sticky.RIGHT and the start anchor with default
            // stickiness, so typing at the caret can move the end away from the start;
            // completionTail depends on that gap.
            val endAnchor = createAnchor(editor.document, offset, sticky = Sticky.RIGHT)
            new(InlineCompletionRequestEntity::class) {
                this.editor = editor
                this.invocationStartAnchor = startAnchor
                this.invocationEndAnchor = endAnchor
                this.invocationLinePrefix = invocationLinePrefix
            }
        }
}

internal fun findInterleavingInlays(inlineCompletionEntity: InlineCompletionEntity): List<Pair<Long, String>> {
    with(inlineCompletionEntity) {
        val endAnchorOffset = endAnchor.offset
        // Only the first line of the tail counts here. For a tail of "foo()\nbar" it is "foo()"; a
        // null or blank first line yields a single empty-text inlay at the end anchor.
        val lastLineTailOfCompletion = completionTail()
            ?.takeWhile { it != '\n' }
            ?.takeIf(String::isNotBlank) ?: return listOf(endAnchorOffset to "")
        return findInterleavingInlays(editor, endAnchorOffset, lastLineTailOfCompletion)
    }
}

fun ChangeScope.deleteInlineCompletion(completionEntity: InlineCompletionEntity) {
    hideCompletionRenderers(completionEntity)
    delete(completionEntity)
}

/**
 * Can be called again for the same entity: it reuses interlineId, finds the existing interline
 * entity, and removes earlier inlays and the interline before adding new ones.
 */
internal fun ChangeScope.showCompletionRenderers(completionEntity: InlineCompletionEntity) {
    val editor = completionEntity.editor
    val endAnchorOffset = completionEntity.endAnchor.offset

    val interlineId = completionEntity.interlineId ?: EditorLayoutEntity.nextId.incrementAndGet()
    completionEntity.interlineId = interlineId

    // Create height reservation
    val interlineEntity = lookupOne(InlineCompletionInterlineEntity::interlineId, interlineId)
        ?: new(InlineCompletionInterlineEntity::class) {
            this.completionEntity = completionEntity
            this.editor = editor
            this.interlineId = interlineId
        }
    // Callers must ensure the editor has a layout, since a null layout throws here.
    val layout = editor.layout!!
    // Height is measured in lines. An interline text of "a\nb" has one newline and so takes 2
    // lines; no interline text gives 0.
    val interlineLinesCount = interlineEntity.interlineText()?.count { it == '\n' }?.plus(1)?.toFloat() ?: 0f
    val interlineHeight = LineBasedHeight.fromRatio(interlineLinesCount)
    val interline = InlineCompletionInterline(
        interlineEntity,
        interlineHeight,
        Interline.Binding.BelowLine,
        false,
        true,
        Interline.Placement.Overlay
    )

    // The interline is anchored at the end of the line holding the end anchor and is bound below
    // that line.
    val interlineOffset = editor.document.text.lineAtCharOffset(endAnchorOffset).toChar

    // Create actual inline completion
    completionEntity.postlineId = EditorLayoutEntity.nextId.incrementAndGet()
    val interleavingInlays = findInterleavingInlays(completionEntity)
    // Old inlays are removed and the ids reset before re-adding, so repeated calls replace inlays
    // rather than pile them up.
    layout.removeInlays(completionEntity.inlayIds ?: emptyList())
    completionEntity.inlayIds = null
    // Each (offset, text) pair gets its own id and a zero-width interval at that offset, and its
    // id is appended to inlayIds.
    interleavingInlays.forEach { (offset, text) ->
        val inlayId = EditorLayoutEntity.nextId.incrementAndGet()
        completionEntity.inlayIds = (completionEntity.inlayIds ?: emptyList()) + inlayId
        layout.addInlays(
            listOf(
                Interval(
                    inlayId,
                    offset,
                    offset,
                    false,
                    false,
                    InlineCompletionInlay(completionEntity, text, inlayId)
                )
            )
        )
    }

    // completionEntity.interlineId already equals interlineId at this point, so this removes any
    // earlier copy of the same interline before adding it.
    layout.removeInterlines(completionEntity.interlineId?.let(::listOf) ?: emptyList(), true)
    layout.addInterlines(
        listOf(
            Interval(
                interlineId,
                TextRange(interlineOffset.toInt(), interlineOffset.toInt()),
                true,
                true,
                interline
            )
        )
    )

    // When a regular completion popup is open and there is multiline text, the popup is flagged to
    // show above, because the interline occupies the lines below the caret line.
    val regularCompletion = lookup(CompletionSessionEntity::editor, editor).firstOrNull()
    if (regularCompletion != null && interlineEntity.interlineText() != null) {
        regularCompletion.showAbove = true
    }

    // CompletionShown is reported when some inlay carries text. Otherwise it is reported only when
    // the tail has non-blank text after its first newline; for example, a tail of "\n  return x"
    // has an empty inlay but still reports. Each call can report again.
    if (interleavingInlays.isNotEmpty() &&
        interleavingInlays.any { it.second.isNotEmpty() }
    ) {
        completionEntity.contributor.report(InlineCompletionEventType.CompletionShown, completionEntity.meta)
        return
    }
    if (completionEntity.completionTail()?.substringAfter('\n')?.isNotBlank() == true) {
        completionEntity.contributor.report(InlineCompletionEventType.CompletionShown, completionEntity.meta)
    }
}

/**
 * Does nothing for a deleted entity or an editor without layout. Clearing the ids lets a later
 * show start fresh, and the interline entity is found by its completion link and deleted.
 */
fun ChangeScope.hideCompletionRenderers(completionEntity: InlineCompletionEntity) {
    completionEntity.takeIfExists()?.editor?.layout?.let { layout ->
        completionEntity.inlayIds?.let { ids -> layout.removeInlays(ids) }
        completionEntity.inlayIds = null
        completionEntity.postlineId?.let { id -> layout.removePostlines(listOf(id)) }
        completionEntity.postlineId = null
        lookupOne(InlineCompletionInterlineEntity::completionEntity, completionEntity)?.let { interline ->
            delete(interline)
        }
    }
}

fun ChangeScope.resetEndAnchorAtCaret(completionEntity: InlineCompletionEntity) {
    val editor = completionEntity.editor
    val endAnchorDoomed = completionEntity.endAnchor
    // The new anchor is assigned before the old one is deleted, so the entity never points to a
    // deleted anchor. The tail is then measured against the current caret.
    completionEntity.endAnchor =
        createAnchor(editor.document, editor.multiCaret.primaryCaret.offset, sticky = Sticky.RIGHT)
    delete(endAnchorDoomed)
}

internal fun queryInterlineIntervals(interline: InlineCompletionInterlineEntity): Flow<Interval<Long, Interline>> {
    val completionEntity = interline.completionEntity
    // The query re-evaluates as the layout markup changes. It yields null when the editor has no
    // layout or the interval is absent, and those nulls are filtered out.
    val query = query {
        completionEntity.editor.layout?.editorMarkup?.interlines?.findById(interline.interlineId)
    }
    return query.asValuesFlow().filterNotNull()
}

internal fun queryInlayIntervals(completionEntity: InlineCompletionEntity): Flow<List<Interval<Long, Inlay>>> {
    val query = query {
        val inlays = completionEntity.editor.layout?.editorMarkup?.inlays
        // Ids that are not found are skipped, so the list can be shorter than inlayIds. A null
        // inlayIds gives null, which the flow drops.
        completionEntity.inlayIds?.mapNotNull { inlays?.findById(it) }
    }
    return query.asValuesFlow().filterNotNull()
}


@Composable
internal fun NoriaContext.inlineCompletionInterline(
    interline: InlineCompletionInterline,
    meta: BoundedOpenMap<EditorData, Any?>
) {
    // Renders nothing when the entity has no interline text. Padding by the gutter width lines the
    // text up with the code column.
    val editor = interline.entity.editor
    val tabSize = editor.document.editorConfig.tabWidth(editor.document.locationFileAddress)
    val suggestion = interline.entity.interlineText() ?: return
    // Starts as one unhighlighted shred; the background effect replaces the state with highlighted
    // shreds.
    val highlightingShreds = state { listOf(HighlightingShred.Companion.empty(suggestion)) }
    LaunchedBackgroundEffect {
        withContext(Dispatchers.Default) {
            inlineCompletionInterlineHighlight(highlightingShreds, interline, suggestion)
        }
    }
    val gutterWidth = meta[EditorGutterWidth] ?: 0.dp
    withModifier(Modifier.padding(start = gutterWidth)) {
        val shreds = read(highlightingShreds)
        val content = buildSuggestionString(shreds, tabSize)
        UiText(content, style = TextStyleKeys.code, paragraphStyle = NoriaParagraphStyle.multiline)
    }
}


// remove prefix using lengths
internal fun removePrefix(shreds: List<HighlightingShred>, count: Int): List<HighlightingShred> =
    buildList {
        // Drops the first count characters across the shreds. With shreds "ab" and "cde" and count
        // 3, "ab" is skipped, leaving 1, and "cde" becomes "de". After that the counter is 0 and
        // later shreds are kept whole. Kept shreds have their offsets lowered by count.
        var charactersLeft = count
        for (shred in shreds) {
            if (shred.text.length <= charactersLeft) {
                charactersLeft -= shred.text.length
                continue
            }
            check(charactersLeft >= 0) { "Characters left: $charactersLeft" }
            val text = if (charactersLeft == 0) shred.text else shred.text.substring(charactersLeft)
            add(shred.copy(text = text, offset = shred.offset - count))
            charactersLeft -= shred.text.length - text.length
        }
    }

private fun buildSpanStyle(keys: List<TextAttributesKey>, theme: Theme, alphaMultiplier: Float): SpanStyle {
    // Keys are sorted by ascending layer, so findLast picks, for each property, the highest-layer
    // attribute that sets it.
    val textAttributes = keys.sortedBy(TextAttributesKey::layer).map { theme.textAttrs(it) }

    val foregroundColor =
        textAttributes.findLast { it.foregroundColor != null }?.foregroundColor?.applyAlpha(alphaMultiplier)
    val backgroundColor =
        textAttributes.findLast { it.backgroundColor != null }?.backgroundColor?.applyAlpha(alphaMultiplier)
    val textDecoration = textAttributes.findLast { it.decoration != null }?.decoration

    // Only theme colours get the alpha multiplier; the textSecondary fallback foreground is used
    // as is.
    return SpanStyle(
        color = foregroundColor ?: theme[ThemeKeys.textSecondary],
        background = backgroundColor ?: Color.Unspecified,
        textDecoration = textDecoration?.toTextDecoration()
    )
}

@Composable
private fun NoriaContext.buildSuggestionString(
    highlightingShreds: List<HighlightingShred>,
    tabSize: Int?
): AnnotatedString {
    // Suggestion colours are dimmed more on non-dark themes: alpha 0.65 on dark and 0.55
    // otherwise.
    val alphaFactor = when (theme[ThemeKeys.themeKind]) {
        ThemeKind.Dark -> 0.65f
        else -> 0.55f
    }

    return buildAnnotatedString {
        highlightingShreds.forEach { shred ->
            val text = shred.text
            val affects = shred.attributes

            // When a tab width is configured, each tab becomes that many spaces; with none, tabs
            // are kept.
            val adjustedSuggestionText = if (tabSize == null) text else text.replace("\t", " ".repeat(tabSize))

            append(
                AnnotatedString(
                    adjustedSuggestionText,
                    spanStyle = buildSpanStyle(affects, theme, alphaFactor)
                )
            )
        }
    }
}

// Lines of the completion tail after the first one, without trailing blank lines
fun InlineCompletionInterlineEntity.interlineText(): String? = run {
    // For a tail of "x)\n  y\n\n", the lines after the first are "  y", "" and "", and dropping
    // the trailing blanks leaves "  y". A tail with no newline gives null.
    completionEntity.completionTail()
        ?.lines()
        ?.drop(1)
        ?.dropLastWhile(String::isBlank)
        ?.joinToString("\n")
        ?.takeIf(String::isNotBlank)
}

@Composable
private fun NoriaContext.completionInlay(
    inlay: InlineCompletionInlay,
    scope: PluginScope,
    modifier: Modifier = Modifier,
) {
    // The same interaction source feeds hoverable below and completionInlayInteraction, so hover
    // events on the inlay reach the interaction handler.
    val interactionSource = remember { MutableInteractionSource() }
    val editor = inlay.completionEntity.editor
    val tabSize = editor.document.editorConfig.tabWidth(editor.document.locationFileAddress)

    LaunchedBackgroundEffect {
        withContext(Dispatchers.Default) {
            completionInlayInteraction(interactionSource, inlay, scope)
        }
    }

    val suggestion = inlay.text
    val highlightingShreds = state { listOf(HighlightingShred.Companion.empty(suggestion)) }
    LaunchedBackgroundEffect {
        withContext(Dispatchers.Default) {
            // The collector writes highlighted shreds for this inlay's text into the state read
            // during rendering.
            InlineCompletionCollector(highlightingShreds, suggestion, inlay, editor)()
        }
    }

    withModifier(modifier.then(Modifier.hoverable(interactionSource))) {
        UiText(buildSuggestionString(read(highlightingShreds), tabSize), style = TextStyleKeys.code)
    }
}

// Part of the completion result that lies beyond the end anchor
fun InlineCompletionEntity.completionTail(): String? = run {
    val startOffset = startAnchor.offset
    val endOffset = endAnchor.offset
    // For example, a result of "println(x)" with start at 10 and end at 13 (after typing "pri")
    // drops 3 characters and leaves "ntln(x)". An end before the start keeps the whole result, and
    // a missing result gives null.
    completionResult?.drop((endOffset - startOffset).toInt().coerceAtLeast(0))
}

fun inlineCompletionIsVisible(editor: EditorEntity): Boolean {
    val currentInlineCompletion = lookupOne(InlineCompletionEntity::editor, editor)
    // False when the editor has no inline completion or its inlayIds is null or empty.
    return currentInlineCompletion?.inlayIds?.isNotEmpty() ?: false
}

fun inlineMultilineCompletionIsVisible(editor: EditorEntity): Boolean {
    if (!inlineCompletionIsVisible(editor)) return false
    val inlineCompletion = lookupOne(InlineCompletionEntity::editor, editor) ?: return false
    val interline = lookupOne(InlineCompletionInterlineEntity::completionEntity, inlineCompletion) ?: return false

    // Visible as multiline only when the interline interval is in the layout and there is
    // interline text.
    return editor.layout?.editorMarkup?.interlines?.findById(interline.interlineId) != null &&
        interline.interlineText() != null
}

fun InlineCompletionEntity.matchesRegularCompletion(
    adjustedCompletionItem: AdjustedCompletionItem?,
    completionSubSession: CompletionSubSession?,
    scope: CoroutineScope
): Boolean {
    // With no sub-session or no selected item, there is nothing to conflict with, so the inline
    // completion counts as matching.
    if (completionSubSession == null) return true
    if (adjustedCompletionItem == null) return true

    val caretOffset = editor.multiCaret.primaryCaret.offset
    val replacementOffset = completionSubSession.replacementOffset()
    val document = editor.document
    val text = document.text

    // Only basic items can match, and only when the caret sits at the replacement offset. For
    // example, with prefixLength 2 and "pr" before the caret, an insert text of "println" becomes
    // "intln", and the tail must start with "intln". Other item kinds, or an insert text not
    // starting with the typed prefix, give false.
    return when (val item = adjustedCompletionItem.item) {
        is CompletionItem.Basic ->
            if (caretOffset == replacementOffset) {
                val preText =
                    text.substring(replacementOffset - adjustedCompletionItem.prefixLength, replacementOffset)
                CompletionItemInsertionContext.AsBasic(item, scope).textToInsert
                    .takeIf { it.startsWith(preText) }
                    ?.removePrefix(preText)
                    ?.let { completionToInsert ->
                        val completionResult = completionTail()
                        completionResult?.startsWith(completionToInsert) == true
                    } ?: false
            } else false

        else -> false
    }
}
