package fleet.frontend.ui.editor

import noria.model.ActionId

/** The actions of the new file tab. */
internal enum class NewFileTabActionIds(id: String) {
  ReplaceWithScratch("new-file-tab/replace-with-scratch");

  val id = ActionId(id)
}

/** The new file tab's action ids, as registerNewFileTabActionIds reports them. */
internal val newFileTabActionIdsProvider: () -> List<ActionId> = { NewFileTabActionIds.entries.map { it.id } }
