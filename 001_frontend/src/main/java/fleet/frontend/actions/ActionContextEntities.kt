/*
 * Reads the focused editor, window, tab group and window manager out of an action context, mostly
 * as nullable values.
 */
package fleet.frontend.actions

import fleet.common.document.EditorEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.WindowEntity
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.windowManagement.api.WindowManager

// The entities of the action context, read from FleetDataKeys. Callers use both the property and the
// function forms.

val ActionContext.editorEntity: EditorEntity? get() = this[FleetDataKeys.editorEntity]
/**
 * Each JvmName gives a function form its own JVM name, so it does not clash with the getter of the
 * same-named property, which has the same JVM signature.
 */
@JvmName("getEditorEntityOf")
fun ActionContext.getEditorEntity(): EditorEntity? = editorEntity

val ActionContext.lastEditorEntity: EditorEntity? get() = this[FleetDataKeys.lastEditorEntity]
@JvmName("getLastEditorEntityOf")
fun getLastEditorEntity(actionContext: ActionContext): EditorEntity? = actionContext.lastEditorEntity

val ActionContext.windowEntity: WindowEntity? get() = this[FleetDataKeys.window]
@JvmName("getWindowEntityOf")
fun ActionContext.getWindowEntity(): WindowEntity? = windowEntity
/**
 * Unlike the other forms, this one throws IllegalStateException when the context has no window
 * instead of returning null.
 */
@JvmName("getWindowEntityIn")
fun getWindowEntity(actionContext: ActionContext): WindowEntity =
  actionContext.windowEntity ?: error("no window in $actionContext")

val ActionContext.tabGroup: TabGroupEntity? get() = this[FleetDataKeys.tabGroupEntity]
@JvmName("getTabGroupOf")
fun ActionContext.getTabGroup(): TabGroupEntity? = tabGroup

/**
 * Throws IllegalArgumentException when the context has no window manager; there is no nullable
 * form.
 */
val ActionContext.windowManager: WindowManager get() = requireNotNull(this[CommonDataKeys.windowManagerActionDataKey]) { "no window manager in $this" }
