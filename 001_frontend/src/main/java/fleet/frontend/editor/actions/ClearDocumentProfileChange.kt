/*
 * Resets a document profile's media type, language id and language source to null within a shared
 * change, skipping profiles whose entity no longer exists.
 */
package fleet.frontend.editor.actions

import com.jetbrains.rhizomedb.exists

import fleet.common.document.DocumentCodeProfileEntity
import fleet.kernel.SharedChangeScope

internal class ClearDocumentProfileChange(private val documentProfile: DocumentCodeProfileEntity) : (SharedChangeScope) -> Unit {
  override fun invoke(changeScope: SharedChangeScope) {
    if (documentProfile.exists()) {
      documentProfile.mediaType = null
      documentProfile.languageId = null
      documentProfile.languageSource = null
    }
  }
}
