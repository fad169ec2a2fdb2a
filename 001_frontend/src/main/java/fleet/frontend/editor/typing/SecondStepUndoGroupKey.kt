package fleet.frontend.editor.typing

import andel.undo.UndoGroupKey

/**
 * The undo group of the secondary handler of a typing assist, so that it is undone on its own.
 */
object SecondStepUndoGroupKey : UndoGroupKey
