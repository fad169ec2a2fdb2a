/*
 * Uses each string list item as its own identity, so equal strings get equal keys.
 */
package fleet.frontend.code.extract

import noria.ReadScope

private object ListItemIdentity : (ReadScope, String) -> String? {
  override fun invoke(listModel: ReadScope, item: String): String? = item
}
