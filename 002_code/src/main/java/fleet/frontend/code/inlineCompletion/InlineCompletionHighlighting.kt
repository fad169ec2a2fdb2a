package fleet.frontend.code.inlineCompletion

import andel.text.Text
import andel.text.TextRange
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.entity
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import fleet.ast.Parser
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.document.languageId
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.common.settings.changeLocal
import fleet.frontend.actions.ToggleAction
import fleet.frontend.actions.actions
import fleet.frontend.settings.settings
import fleet.kernel.plugins.ContributionScope
import fleet.frontend.lang.ASTHighlighter
import fleet.frontend.lang.NodeHighlighterEntity
import fleet.frontend.lang.parser
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.collectLatest
import fleet.kernel.rete.each
import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.asValuesFlow
import fleet.kernel.rete.query
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import noria.StateCell
import noria.model.components.editor.TextAttributesKey
import noria.model.ActionId
import noria.model.Propagate

/** Whether an inline completion's text is drawn with the highlighting of the code it would become. */
val IsHighlightingEnabled: SettingsKey<Boolean> = SettingsKey(
  key = "editor.inlineCompletion.highlighting",
  defaultValue = true,
  supportContexts = false,
  location = SettingsLocation.LOCAL,
)

fun ContributionScope.registerInlineCompletionHighlightingSettings(pluginScope: PluginScope) {
  settings { setting(IsHighlightingEnabled) }
}

/** Performed by the inline completion toolbar's menu (CreateMenuItemsHighlighting). */
val toggleInlineCompletionHihglightingActionId: ActionId = ActionId("editor/inline-completion/toggle-highlighting")

fun ContributionScope.registerInlineCompletionHighlightingActions() {
  actions(
    ToggleAction(
      toggleInlineCompletionHihglightingActionId,
      "Highlight Inline Completion",
      perform = { scope, _, enable ->
        scope.launch { changeLocal(IsHighlightingEnabled, enable) }
        Propagate.STOP
      },
      presenter = { _, presentation, _ -> presentation },
      shouldEnable = { !CompletionHighlightingSettings.isHighlightingEnabled() },
    )
  )
}

/** The highlights stored for [completionEntity], or null when none are stored. */
internal fun lookupInlineCompletionHighlights(completionEntity: InlineCompletionEntity): List<HighlightingRange>? =
  entity<InlineCompletionHighlightsEntity, InlineCompletionEntity>(InlineCompletionHighlightsEntity.completionEntity, completionEntity)
    ?.highlights

/**
 * Cuts [suggestion], shown at document offset `offset`, into shreds at the bounds of [highlights]
 * (document ranges); each shred carries the attributes of the ranges that cover it.
 */
internal class HighlightShredsUpdate(
  private val suggestion: String,
  private val highlights: List<HighlightingRange>,
  private val highlightingShreds: StateCell<List<HighlightingShred>>,
) : suspend (Long) -> Unit {
  override suspend fun invoke(offset: Long) {
    val shreds = highlightShreds(suggestion, offset, highlights)
    highlightingShreds.update { shreds }
  }
}

internal fun highlightShreds(suggestion: String, offset: Long, highlights: List<HighlightingRange>): List<HighlightingShred> {
  val length = suggestion.length
  val bounds = sortedSetOf(0, length)
  for (h in highlights) {
    bounds.add((h.range.start - offset).coerceIn(0L, length.toLong()).toInt())
    bounds.add((h.range.end - offset).coerceIn(0L, length.toLong()).toInt())
  }
  return bounds.zipWithNext().filter { (from, to) -> from < to }.map { (from, to) ->
    val attributes = highlights
      .filter { it.range.start <= offset + from && offset + to <= it.range.end }
      .flatMap { it.attributes }
    HighlightingShred(suggestion.substring(from, to), from, attributes)
  }
}

/**
 * The interline part of a completion: while highlighting is enabled, its shreds follow the stored
 * highlights; the interline text starts on the line after the end anchor's.
 */
internal suspend fun inlineCompletionInterlineHighlight(
  highlightingShreds: StateCell<List<HighlightingShred>>,
  interline: InlineCompletionInterline,
  suggestion: String,
) {
  val completionEntity = interline.entity.completionEntity
  query(InlineCompletionRenderingEnabled).asValuesFlow().collectLatest { enabled ->
    if (!enabled) {
      highlightingShreds.update(NestedSuggestionShreds(suggestion))
      return@collectLatest
    }
    query { lookupInlineCompletionHighlights(completionEntity) to interlineStartOffset(completionEntity) }
      .asValuesFlow()
      .collectLatest { (highlights, start) ->
        if (highlights == null || start == null) highlightingShreds.update(SuggestionShreds(suggestion))
        else highlightingShreds.update { highlightShreds(suggestion, start, highlights) }
      }
  }
}

// Offset the interline text would have in the document with the completion tail inserted at the end anchor.
private fun interlineStartOffset(completionEntity: InlineCompletionEntity): Long? {
  val tail = completionEntity.completionTail() ?: return null
  val firstLineEnd = tail.indexOf('\n').takeIf { it >= 0 } ?: return null
  return completionEntity.endAnchor.offset + firstLineEnd + 1
}

/**
 * What an inline completion's highlights are computed from: the document's text with the completion
 * tail inserted at the end anchor (the code the completion would make), the range the tail takes in
 * it, and the parser and node highlighters of the document's language.
 */
private data class InlineCompletionHighlightingInput(
  val text: String,
  val range: TextRange,
  val parser: Parser,
  val nodeHighlighters: List<(SyntaxNode) -> List<TextAttributesKey>?>,
)

// Null while highlighting is off, when the tail is empty, or when the language has no parser or no node highlighters.
private fun inlineCompletionHighlightingInput(completionEntity: InlineCompletionEntity): InlineCompletionHighlightingInput? {
  if (!completionEntity.exists() || !InlineCompletionRenderingEnabled()) return null
  val tail = completionEntity.completionTail()?.takeIf(String::isNotEmpty) ?: return null
  val document = completionEntity.editor.document
  val languageId = document.languageId ?: return null
  val parser = languageId.parser ?: return null
  val nodeHighlighters = lookup(NodeHighlighterEntity::languageId, languageId).map { it.highlighter }.takeIf { it.isNotEmpty() } ?: return null
  val text = document.text
  val at = completionEntity.endAnchor.offset
  return InlineCompletionHighlightingInput(
    text.substring(0L, at) + tail + text.substring(at, text.charsCount()),
    TextRange(at, at + tail.length),
    parser,
    nodeHighlighters,
  )
}

// Highlights of the tail's range, in the offsets of the text with the tail inserted, one range per key.
private suspend fun computeInlineCompletionHighlights(input: InlineCompletionHighlightingInput): List<HighlightingRange> {
  val text = Text.makeText(input.text)
  val ast = input.parser.parse(text, null, null)
  val highlighter = ASTHighlighter(input.nodeHighlighters)
  val (intervals, _) = highlighter.highlightRange(highlighter.init(ast), text.view(), input.range)
  return intervals.map { HighlightingRange(TextRange(it.from, it.to), listOf(it.data)) }
}

private fun ChangeScope.storeInlineCompletionHighlights(completionEntity: InlineCompletionEntity, highlights: List<HighlightingRange>) {
  entity<InlineCompletionHighlightsEntity, InlineCompletionEntity>(InlineCompletionHighlightsEntity.completionEntity, completionEntity)
    ?.let { delete(it) }
  InlineCompletionHighlightsEntity.new {
    it[InlineCompletionHighlightsEntity.completionEntity] = completionEntity
    it[InlineCompletionHighlightsEntity.highlights] = highlights
  }
}

/**
 * The inline completion highlighter: for each inline completion, while highlighting is on, parses
 * the code the completion would make and stores the highlights of the completion's text
 * (InlineCompletionHighlightsEntity), again whenever the text or the tail changes.
 */
fun ContributionScope.registerInlineCompletionHighlighterWorker() {
  worker("Inline Completion highlighter worker") {
    each(InlineCompletionEntity::class).launchOnEach { completionEntity ->
      query { inlineCompletionHighlightingInput(completionEntity) }.collectLatest { input ->
        if (input != null) {
          val highlights = computeInlineCompletionHighlights(input)
          change {
            if (completionEntity.exists()) storeInlineCompletionHighlights(completionEntity, highlights)
          }
        }
      }
    }
  }
}

/** The inline completion worker's part of the highlights: while highlighting is off, no stored highlights are kept. */
internal suspend fun inlineCompletionWorkerHighlights() {
  query(InlineCompletionRenderingEnabled).collectLatest { enabled ->
    if (!enabled) {
      change {
        InlineCompletionHighlightsEntity.all().forEach { delete(it) }
      }
    }
  }
}
