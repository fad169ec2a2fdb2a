/*
 * A private function object that answers true for every editor config and file address, null
 * included.
 */
package fleet.frontend.lang

import fleet.api.FileAddress
import fleet.frontend.editor.editorconfig.EditorConfigs

private object BinaryExpressionAcceptAll : (EditorConfigs, FileAddress?) -> Boolean {
  override fun invoke(editorConfigs: EditorConfigs, fileAddress: FileAddress?): Boolean {
    return true
  }
}
