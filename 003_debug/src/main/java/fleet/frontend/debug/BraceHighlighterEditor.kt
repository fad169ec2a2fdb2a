package fleet.frontend.debug

import fleet.frontend.lang.EditorBraceHighlighterEntity

/**
 * Reference to the editor property of a brace highlighter entity.
 */
internal val braceHighlighterEditor = EditorBraceHighlighterEntity::editor
