package fleet.frontend.editor.undo

/**
 * The notification of an undo (or, with [isRedo], a redo) that went over several files; its
 * caption names the change undone when [changeDescription] is known.
 */
interface UndoNotificationInfoEntity : CrossFileNotificationInfoEntity {
  var changeDescription: String?
  var isRedo: Boolean

  override val caption: String get() = if (isRedo) "Redo" else "Undo"
  override val fullCaption: String get() = changeDescription?.let { "$caption of $it" } ?: caption
}
