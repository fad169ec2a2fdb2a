/*
 * Database entity marking that a language supports breakpoints.
 */
package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.Indexed
import com.jetbrains.rhizomedb.LegacyEntity

import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId

interface LanguageBreakpointSupport : LegacyEntity {
  @Indexed
  var languageId: LanguageId

  /**
   * By default, enabled for every file address, null included.
   */
  fun isEnabled(fileAddress: FileAddress?): Boolean = true
}
