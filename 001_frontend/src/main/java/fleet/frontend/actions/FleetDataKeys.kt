package fleet.frontend.actions

import fleet.api.BuildProgressId
import fleet.common.document.EditorEntity
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.navigation.ContextFile
import fleet.reporting.fus.api.FusApi
import noria.model.LastAppearedDataKey

/**
 * The data keys that the frontend's components put into the action context: the focused window and
 * layout entities, the focused editor, the files the action applies to.
 */
object FleetDataKeys {
  val editorEntity: LastAppearedDataKey<EditorEntity> = LastAppearedDataKey("fleet.frontend/editor-entity")

  /** The editor that was focused last, kept while focus moves to tools that act on it. */
  val lastEditorEntity: LastAppearedDataKey<EditorEntity> = LastAppearedDataKey("fleet.frontend/last-editor-entity")

  @get:JvmName("getEditorEntityKey")
  val EditorEntity: LastAppearedDataKey<EditorEntity> get() = editorEntity
  @get:JvmName("getLastEditorEntityKey")
  val LastEditorEntity: LastAppearedDataKey<EditorEntity> get() = lastEditorEntity

  val window: LastAppearedDataKey<WindowEntity> = LastAppearedDataKey("fleet.frontend/window")
  val files: LastAppearedDataKey<List<ContextFile>> = LastAppearedDataKey("fleet.frontend/files")
  val splitPanelEntity: LastAppearedDataKey<SplitPanelEntity> = LastAppearedDataKey("fleet.frontend/split-panel")
  val tabGroupEntity: LastAppearedDataKey<TabGroupEntity> = LastAppearedDataKey("fleet.frontend/tab-group")

  /** The tab group that a view opened by the action should go to. */
  val targetTabGroupEntity: LastAppearedDataKey<TabGroupEntity> = LastAppearedDataKey("fleet.frontend/target-tab-group")
  val tabEntity: LastAppearedDataKey<TabEntity> = LastAppearedDataKey("fleet.frontend/tab")

  /** Present only in internal mode; actions that require it are hidden otherwise. */
  val internalMode: LastAppearedDataKey<Unit> = LastAppearedDataKey("fleet.frontend/internal-mode")
  val fusApi: LastAppearedDataKey<FusApi> = LastAppearedDataKey("fleet.frontend/fus-api")
  val buildProgress: LastAppearedDataKey<BuildProgressId> = LastAppearedDataKey("fleet.frontend/build-progress")
}
