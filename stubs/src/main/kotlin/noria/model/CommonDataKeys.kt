// Stand-in for the host's common data keys: what focused components and the event dispatch put into an action context.
package noria.model

import andel.CapturedOffset
import andel.editor.CaretPosition
import andel.editor.EditorScrollKind
import androidx.compose.ui.unit.DpOffset
import fleet.compose.foundation.input.InputEvent
import noria.ui.components.editor.EditorModel
import noria.ui.components.editor.EditorPopup
import noria.ui.components.editor.IEditorViewport
import noria.ui.core.Initiator
import noria.windowManagement.api.FileManager
import noria.windowManagement.api.WindowManager

object CommonDataKeys {
  val actionManager: UniqueDataKey<ActionManager> = UniqueDataKey("action-manager")
  val contextActions: FocusDataKey<Action, Action> = LastAppearedDataKey("context-actions")
  val actionOwnerData: LastAppearedDataKey<ActionOwnerData> = LastAppearedDataKey("action-owner-data")
  val layerIndexFilterForActions: UniqueDataKey<Int> = UniqueDataKey("layer-index-filter-for-actions")
  val invocationEvent: UniqueDataKey<InputEvent.KeymapChord> = UniqueDataKey("invocation-event")
  val invokedFromMenu: UniqueDataKey<Unit> = UniqueDataKey("invoked-from-menu")
  val showFeedbackOnEmptyContextActions: UniqueDataKey<Boolean> = UniqueDataKey("show-feedback-on-empty-context-actions")
  val typedText: UniqueDataKey<String> = UniqueDataKey("typed-text")
  val clickCount: UniqueDataKey<Int> = UniqueDataKey("click-count")
  val addCaretMode: UniqueDataKey<Boolean> = UniqueDataKey("add-caret-mode")
  val targetOffset: UniqueDataKey<CapturedOffset> = UniqueDataKey("target-offset")
  val originOffset: UniqueDataKey<CapturedOffset> = UniqueDataKey("origin-offset")
  val originPoint: UniqueDataKey<DpOffset> = UniqueDataKey("origin-point")
  val targetPoint: UniqueDataKey<DpOffset> = UniqueDataKey("target-point")
  val postlinePopup: UniqueDataKey<Unit> = UniqueDataKey("postline-popup")
  val editorModel: LastAppearedDataKey<EditorModel> = LastAppearedDataKey("editor-model")
  val editorViewport: LastAppearedDataKey<IEditorViewport> = LastAppearedDataKey("editor-viewport")
  val editorPopup: LastAppearedDataKey<EditorPopup> = LastAppearedDataKey("editor-popup")
  val initiator: UniqueDataKey<Initiator> = UniqueDataKey("initiator")
  val scrollCommandKindX: UniqueDataKey<EditorScrollKind> = UniqueDataKey("scroll-command-kind-x")
  val scrollCommandKindY: UniqueDataKey<EditorScrollKind> = UniqueDataKey("scroll-command-kind-y")
  val fileManagerActionDataKey: LastAppearedDataKey<FileManager> = LastAppearedDataKey("file-manager")
  val windowManagerActionDataKey: LastAppearedDataKey<WindowManager> = LastAppearedDataKey("window-manager")
  @get:JvmName("windowManagerActionDataKeyAlias")
  val WindowManagerActionDataKey: LastAppearedDataKey<WindowManager> get() = windowManagerActionDataKey
  val originalCaretPositions: UniqueDataKey<List<CaretPosition>> = UniqueDataKey("original-caret-positions")
  /** The foldable regions of the focused editor (its EditorData.foldableRegions). */
  val foldableRegions: LastAppearedDataKey<Any> = LastAppearedDataKey("foldable-regions")
}
