package fleet.frontend.layout

import fleet.common.document.DocumentEntity

/** The tab group this tab is in, if any. */
fun TabEntity.getTabGroup(): TabGroupEntity? = tabGroup

/** Whether this tab is the active tab of its group. */
val TabEntity.isActiveTab: Boolean
  get() = tabGroup?.active == this

/** The shared layouts of the editors of [document]. */
fun getSharedEditorLayouts(document: DocumentEntity): Set<EditorSharedLayoutEntity> = document.sharedEditorLayouts
