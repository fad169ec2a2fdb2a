package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.entity
import fleet.common.settings.SettingsKey
import fleet.common.settings.SettingsLocation
import fleet.common.settings.changeLocal
import fleet.frontend.actions.ToggleAction
import fleet.frontend.actions.actions
import fleet.frontend.settings.settings
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rete.asValuesFlow
import fleet.kernel.rete.query
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import noria.StateCell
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
