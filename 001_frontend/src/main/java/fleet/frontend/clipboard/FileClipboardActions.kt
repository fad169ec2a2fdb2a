/*
 * Five file clipboard actions, each mapping its raw string to an ActionId.
 */
package fleet.frontend.clipboard

import noria.model.ActionId

enum class FileClipboardActions(rawId: String) {
  CopyPath("copy-path"),
  CopyRelativePath("copy-relative-path"),
  Cut("cut-file"),
  Copy("copy-file"),
  Paste("paste-file");

  /**
   * Built once per constant from the raw id.
   */
  val id = ActionId(rawId)
}
