/*
 * Carries one exception's short and full names, optional package, debugger id and optional icon.
 */
package fleet.frontend.debug

import fleet.protocol.debug.DebuggerId
import noria.model.ThemeKey

internal data class ExceptionItem(
  val name: String,
  val packageName: String?,
  val fqName: String,
  val debuggerId: DebuggerId,
  val icon: ThemeKey<String>?
)
