package fleet.frontend.code.snippets

import noria.model.components.editor.MarkupData

/** The data of the markup interval over the placeholder of a placed snippet that the carets are in. */
internal object CurrentPlaceholder : MarkupData
