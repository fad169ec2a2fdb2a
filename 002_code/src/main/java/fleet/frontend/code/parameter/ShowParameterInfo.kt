/*
 * Shows, refreshes and closes a per-editor parameter info popup, stored as a ParameterInfoEntity.
 * performShowParameterInfo either toggles an existing popup or anchors the primary caret, queries
 * the editor's ParameterInfoService outside any transaction, then creates the entity in a second
 * change. updateShowParameterInfo queries again with the current caret and the entity's original
 * anchor, then replaces its infos or deletes it. parameterInfoExtensions registers a typing hook,
 * the show action and a Cancel-bound close action.
 */
package fleet.frontend.code.parameter

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne

import fleet.common.code.parameter.ParameterInfoService
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.common.document.SourcePosition
import fleet.common.document.createAnchor
import fleet.common.services.singleService
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.editorEntity
import fleet.frontend.actions.intentDynamic
import fleet.frontend.code.completion.CompletionSessionEntity
import fleet.frontend.editor.components.closeAllPopupsExcept
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.registerAsEditorCancellableSaga
import fleet.frontend.smartMode.runOrShowDialogIfIndexing
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.withEntities
import fleet.plugins.smartMode.frontend.smartModeAction
import fleet.protocol.code.parameterInfo.ParameterInfoResult
import fleet.rpc.core.retry

import noria.model.ActionId
import noria.model.ActionPresentation
import noria.model.CommonTrigger
import noria.model.buildAction
import noria.model.sagaAction

/**
 * When autoPopup is true, the call is not registered as a cancellable saga, and a missing service
 * ends it silently instead of showing the "not available" message.
 */
internal suspend fun performShowParameterInfo(editor: EditorEntity, autoPopup: Boolean = false) {
  withEntities(editor) {
    if (!autoPopup) {
      editor.registerAsEditorCancellableSaga()
    }
    // An anchor is used instead of a raw offset so the position follows edits made while the
    // service query runs. A null result means an existing popup was already handled, so the
    // function stops.
    val originalOffsetAnchor = change {
      val currentParameterInfo =
        lookupOne(ParameterInfoEntity::editor, editor)

      if (currentParameterInfo != null) {
        // showAll only flips when there are several results; with one result, invoking the action
        // again changes nothing.
        if (currentParameterInfo.infos.size > 1) {
          currentParameterInfo.showAll = !currentParameterInfo.showAll
        }
        return@change null
      }
      val offset = editor.multiCaret.primaryCaret.position.offset

      createAnchor(editor.document, offset)
    } ?: return@withEntities

    val notAvailableMessage = "Parameter info is not available"

    val parameterInfoService = singleService<ParameterInfoService>(editor)

    val parameterInfos =
      if (parameterInfoService == null) {
        if (autoPopup) return@withEntities
        listOf(ParameterInfoResult(notAvailableMessage))
      }
      else retry {
        runOrShowDialogIfIndexing("Parameter info") {
          parameterInfoService.getParameterInfo(SourcePosition(editor.document, originalOffsetAnchor.offset))
        } ?: listOf()
      }

    change {
      // This runs even when the lookup found nothing, so other popups are still closed; completion
      // sessions are kept.
      closeAllPopupsExcept(editor) { it is CompletionSessionEntity }
      if (parameterInfos.isNotEmpty()) {
        newParameterInfoState(
          editor,
          parameterInfoService,
          parameterInfos,
          originalOffsetAnchor,
        )
      }
    }
  }
}

internal suspend fun updateShowParameterInfo(parameterInfoEntity: ParameterInfoEntity) {
  val editorEntity = parameterInfoEntity.editor
  val doc = editorEntity.document

  // The current caret is anchored in its own change, separate from the entity's stored original
  // anchor.
  val offsetAnchor = change {
    val offset = editorEntity.multiCaret.primaryCaret.position.offset

    createAnchor(parameterInfoEntity.document, offset)
  }

  val parameterInfoService = parameterInfoEntity.parameterInfoService

  val parameterInfos =
    if (parameterInfoService == null) emptyList()
    else retry {
      // Both offsets are read inside retry, so each attempt uses the anchors' positions at that
      // moment.
      val originalOffset = parameterInfoEntity.anchor.offset
      val offset = offsetAnchor.offset
      runOrShowDialogIfIndexing("Parameter info") {
        parameterInfoService.getUpdatedParameterInfo(SourcePosition(doc, offset),
                                                     SourcePosition(doc, originalOffset))
      } ?: emptyList()
    }

  change {
    // The entity may have been deleted while the query ran, for example by the close action. An
    // empty result also removes the popup instead of leaving stale infos.
    if (parameterInfoEntity.exists() && parameterInfos.isNotEmpty()) {
      parameterInfoEntity.infos = parameterInfos
    }
    else {
      delete(parameterInfoEntity)
    }
  }
}

private fun ChangeScope.closeParameterInfo(editorEntity: EditorEntity) {
  for (state in editorEntity.lookup(ParameterInfoEntity::editor)) {
    delete(state)
  }
}

/**
 * The service is stored on the entity so that updateShowParameterInfo can query it again without a
 * new lookup. showAll always starts collapsed.
 */
private fun ChangeScope.newParameterInfoState(
  editor: EditorEntity,
  parameterInfoService: ParameterInfoService?,
  paramInfos: List<ParameterInfoResult>,
  originalOffsetAnchor: LocalAnchor,
): ParameterInfoEntity =
  new(ParameterInfoEntity::class) {
    document = editor.document
    infos = paramInfos
    showAll = false
    anchor = originalOffsetAnchor
    this.editor = editor
    this.parameterInfoService = parameterInfoService
  }


fun ContributionScope.parameterInfoExtensions() {
  new(ShowParameterInfoTypingHook::class) {
    this.priority = 200
  }
  actions(
    // show parameter info
    smartModeAction(
      id = ActionId("editor/show-parameter-info"),
      action = sagaAction {
        // The non-null assertion relies on editorEntity being listed in requiredDataKeys.
        performShowParameterInfo(it.editorEntity!!)
      },
      presentation = ActionPresentation("Show Parameter Info"),
      requiredDataKeys = setOf(FleetDataKeys.editorEntity),
      triggers = setOf(CommonTrigger.ShowParameterInfo),
    ),
    // close parameter info
    buildAction(ActionId("editor/close-parameter-info"), "Close Parameter Info") {
      val editorEntityDataKey = required(FleetDataKeys.editorEntity)

      shortcut(CommonTrigger.Cancel)

      intentDynamic {
        val editor = getValue(editorEntityDataKey)
        val parameterInfos = editor.lookup(ParameterInfoEntity::editor)

        // The close action is hidden whenever this editor has no parameter info entity.
        if (parameterInfos.isEmpty()) {
          hidden = true
          return@intentDynamic
        }

        intentCallback(contributorScope) {
          // Deletes every parameter info entity linked to the editor, not only the first one.
          closeParameterInfo(editor)
        }
      }
    },
  )
}
