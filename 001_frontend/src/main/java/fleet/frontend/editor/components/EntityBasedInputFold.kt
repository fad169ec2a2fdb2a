package fleet.frontend.editor.components

import andel.lines.Fold

/** A fold standing for an input fold entity of an editor; subclasses say how it shows. */
open class EntityBasedInputFold(override val id: Long, val entity: EditorInputFoldEntity) : Fold
