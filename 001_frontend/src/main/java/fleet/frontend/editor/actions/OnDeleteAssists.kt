/*
 * Picks the delete typing assists from an entity by delegating to its onDelete property.
 */
package fleet.frontend.editor.actions

import fleet.frontend.editor.typing.TypingAssist
import fleet.frontend.editor.typing.TypingAssistsEntity

internal object OnDeleteAssists : (TypingAssistsEntity) -> List<TypingAssist> by TypingAssistsEntity::onDelete
