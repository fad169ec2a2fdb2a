package fleet.frontend.code.extract

import noria.model.ActionId

/** The actions of a chooser popup shown as an inline row. */
object ChooserPopupActionIds {
  val selectNextOccurrence: ActionId = ActionId("editor/chooser-popup-select-next-occurrence")
  val selectPreviousOccurrence: ActionId = ActionId("editor/chooser-popup-select-previous-occurrence")
  val apply: ActionId = ActionId("editor/chooser-popup-apply")
}
