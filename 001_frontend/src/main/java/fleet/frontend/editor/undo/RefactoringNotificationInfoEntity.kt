/*
 * Backs both captions with stored strings, letting the inherited message use fullCaption.
 */
package fleet.frontend.editor.undo

interface RefactoringNotificationInfoEntity : CrossFileNotificationInfoEntity {
  var changeDescription: String
  var captionP: String

  override val caption get() = captionP
  override val fullCaption get() = changeDescription
}
