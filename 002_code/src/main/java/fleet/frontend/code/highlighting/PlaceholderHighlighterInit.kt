/*
 * Wires placeholder highlighting into editors: it registers four editor actions and two background
 * workers. The Tab, Shift-Tab, activate and drop actions each forward to a placeholder highlighter
 * entity reached through the action's data keys. installCustomPlaceholderHighlighter stores
 * per-language info in a holder entity. One worker pairs each editor whose document language has a
 * holder with that holder, and creates or cleans up a PlaceholdersHighlighterEntity as pairs
 * appear or vanish. The other worker runs each such entity's own worker.
 */
package fleet.frontend.code.highlighting

import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.workspace.document.LanguageId
import fleet.common.document.EditorEntity
import fleet.common.document.languageId
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.editor.actions.foldIdKey
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.each
import fleet.kernel.rete.launchOnEach
import fleet.kernel.rete.mapNotNull
import fleet.kernel.rete.tokenSetsFlow
import kotlinx.coroutines.launch
import noria.model.Action
import noria.model.CommonTrigger
import noria.model.buildAction

private fun PluginScope.nextPlaceholderAction(): Action =
  buildAction(HighlightingPlaceholderActionId.PlaceholderNext.id, "Move to Next Highlightable Placeholder") {
    shortcut(CommonTrigger.Tab)
    // The action reads its highlighter from this data key; the selection itself runs in a launched
    // coroutine, so the callback returns at once.
    val suitableHighlighter = required(PlaceholderHighlighterWithPlaceholdersForwardDataKey)
    callback {
      coroutineScope.launch {
        suitableHighlighter.value.selectNextPlaceholder()
      }
    }
  }

private fun PluginScope.previousPlaceholderAction(): Action =
  buildAction(HighlightingPlaceholderActionId.PlaceholderPrev.id, "Move to Previous Highlightable Placeholder") {
    shortcut(CommonTrigger.RemoveTab)
    val suitableHighlighter = required(PlaceholderHighlighterWithPlaceholdersBackwardDataKey)
    callback {
      coroutineScope.launch {
        suitableHighlighter.value.selectPreviousPlaceholder()
      }
    }
  }

private fun PluginScope.activatePlaceholderAction(): Action =
  buildAction(HighlightingPlaceholderActionId.ActivatePlaceholder.id, "Activate Given Placeholder") {
    val editorEntity = required(FleetDataKeys.editorEntity)
    val foldIdKey = required(foldIdKey)
    callback {
      coroutineScope.launch {
        val editor = editorEntity.value
        // If no highlighter entity is bound to this editor, lookupOne gives null and the action
        // does nothing.
        lookupOne(PlaceholdersHighlighterEntity::editor, editor)
          ?.let { highlighter ->
            val foldId = foldIdKey.value
            highlighter.activatePlaceholder(foldId)
          }
      }
    }
  }

private fun PluginScope.dropPlaceholderAction(): Action =
  buildAction(HighlightingPlaceholderActionId.DropPlaceholder.id, "Drop Placeholder and Insert Presentation Text") {
    val editorEntity = required(FleetDataKeys.editorEntity)
    val foldIdKey = required(foldIdKey)
    callback {
      coroutineScope.launch {
        val editor = editorEntity.value
        lookupOne(PlaceholdersHighlighterEntity::editor, editor)
          ?.let { highlighter ->
            val foldId = foldIdKey.value
            highlighter.dropPlaceholder(foldId)
          }
      }
    }
  }

fun ContributionScope.installCustomPlaceholderHighlighter(
  language: LanguageId,
  highlighterInfo: PlaceholderHighlighterInfo,
) {
  // The per-editor worker finds this holder by language id with lookupOne, which links every
  // editor of that language to highlighterInfo.
  new(PlaceholderHighlighterInfoHolder::class) {
    this.languageId = language
    this.info = highlighterInfo
  }
}


fun ContributionScope.installGlobalPlaceholderHighlighterMachinery() {
  actions(
    contributorScope.nextPlaceholderAction(),
    contributorScope.previousPlaceholderAction(),
    contributorScope.activatePlaceholderAction(),
    contributorScope.dropPlaceholderAction()
  )

  worker("placeholder highlighter worker") {
    val query = each(PlaceholdersHighlighterEntity::class)
    // A separate coroutine is launched for each highlighter entity the query matches.
    launchOnEach(query) { placeholdersHighlighterEntity ->
      placeholdersHighlighterEntity.runWorker()
    }
  }

  // pairs every editor whose document language has a registered highlighter info with that info holder
  worker("instantiate placeholderHighlighter per editor") {
    val flow = tokenSetsFlow(
      each(EditorEntity::class).mapNotNull { editor ->
        val lang = editor.document.languageId
        // Documents without a language id yield no pair, so their editors never get a highlighter.
        if (lang != null) {
          lookupOne(PlaceholderHighlighterInfoHolder::languageId, lang)?.let { editor to it }
        }
        else null
      })
    flow.collect { tokenSet ->
      change {
        // Retractions are handled before assertions in the same change, so an editor whose pair is
        // replaced loses its old highlighter before the new one is created.
        for (reset in tokenSet.retracted) {
          val editor = reset.value.first
          // the editor may already be deleted
          if(editor.exists()) {
            cleanUpTheHighlighter(editor)
          }
        }
        for (e in tokenSet.asserted) {
          val newEditor = e.value.first
          val newInfoHolder = e.value.second
          // The editor can be deleted between the token emission and this change; such editors get
          // no highlighter.
          if (newEditor.exists()) {
            new(PlaceholdersHighlighterEntity::class) {
              info = newInfoHolder.info
              editor = newEditor
              // A new highlighter starts with no cached folds; only the info and editor come from
              // the asserted pair.
              cachedFolds = emptySet()
            }
          }
        }
      }
    }
  }
}
