package fleet.frontend.layout

import noria.ui.core.AlertDialogAction
import noria.ui.core.AlertDialogResult
import org.jetbrains.annotations.Nls

/** [showAlertDialog] with its buttons given one by one. */
suspend fun showAlertDialog(
  @Nls(capitalization = Nls.Capitalization.Title) title: String,
  message: String,
  windowEntity: WindowEntity,
  vararg actions: AlertDialogAction,
): AlertDialogResult = showAlertDialog(title, message, window = windowEntity, actions = arrayOf(*actions))
