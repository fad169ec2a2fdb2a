package fleet.frontend.code.inlineCompletion

import fleet.frontend.editor.components.EditorPopupEntity

/** The toolbar popup shown at an inline completion of an editor (its anchor is the completion's offset). */
interface InlineCompletionToolbarEntity : EditorPopupEntity
