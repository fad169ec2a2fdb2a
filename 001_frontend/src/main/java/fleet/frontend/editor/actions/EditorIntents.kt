/*
 * Each function passes the editor requirement and plugin scope to an intent class and returns that
 * instance, which callers invoke as (IntentPresenterScope) -> Unit.
 */
package fleet.frontend.editor.actions

import fleet.common.document.EditorEntity
import fleet.frontend.actions.IntentPresenterScope
import fleet.kernel.plugins.PluginScope
import noria.model.Requirement

// The intents of editorActions under the names it gives them.

internal fun closeProblemsViewIntent(editorEntity: Requirement<EditorEntity>, pluginScope: PluginScope): (IntentPresenterScope) -> Unit =
  CloseProblemsViewIntent(editorEntity, pluginScope)

/**
 * The returned instance is a CancelSagasIntent.
 */
internal fun cancelRunningProcessesIntent(editorEntity: Requirement<EditorEntity>, pluginScope: PluginScope): (IntentPresenterScope) -> Unit =
  CancelSagasIntent(editorEntity, pluginScope)

internal fun toggleSoftWrapIntent(editorEntity: Requirement<EditorEntity>, pluginScope: PluginScope): (IntentPresenterScope) -> Unit =
  SoftWrapToggleIntent(editorEntity, pluginScope)
