/*
 * Picks the backspace typing assists from an entity by delegating to its onBackspace property.
 */
package fleet.frontend.editor.actions

import fleet.frontend.editor.typing.TypingAssist
import fleet.frontend.editor.typing.TypingAssistsEntity

internal object OnBackspaceAssists : (TypingAssistsEntity) -> List<TypingAssist> by TypingAssistsEntity::onBackspace
