package fleet.frontend.editor.components

import noria.model.ThemeKey

/** A plain notification over an editor: a message, with an icon when given. */
interface SimpleEditorNotificationEntity : EditorNotificationEntity {
  var message: String
  var icon: ThemeKey<String>?
}
