/*
 * Draws the search tab's placeholder for when nothing is open to search. It shows a search icon, a
 * title and a hint line, plus an Open action button whose shortcut hint appears inline. Invoking
 * the object draws into the given NoriaContext.
 */
package fleet.frontend.ui.places.searchView

import fleet.frontend.icons.IconKeys
import fleet.frontend.ui.components.ShortcutHintPosition
import fleet.frontend.ui.components.actionButton
import fleet.frontend.ui.layout.defaultTabPlaceholder
import noria.NoriaContext
import noria.model.CommonTrigger

private object SearchTabPlaceholder : (NoriaContext) -> Unit {
  override fun invoke(_context: NoriaContext) {
    _context.defaultTabPlaceholder(icon = IconKeys.search, 
                                   title = "Search", 
                                   description = "Open file or folder to search in it", 
                                   actions = {
                                     actionButton(CommonTrigger.Open, shortcutHintPosition = ShortcutHintPosition.Inline)
                                   })
  }
}
