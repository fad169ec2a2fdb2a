package fleet.frontend.ui.editor

import noria.model.ActionId

internal enum class EditorViewActionIds(
  actionId: String,
) {
  ChooseLanguage("editor/change-language-in-empty-file"),
  ChooseTemplate("editor/select-template-in-empty-file")

  /**
   * The semicolon ends the entry list so the body below can declare id.
   */
  ;

  val id = ActionId(actionId)
}

/** The ids of the editor view's own actions, as the view reports them. */
internal val editorViewActionIds: List<ActionId> = EditorViewActionIds.entries.map { it.id }
