package fleet.frontend.editor

import fleet.api.workspace.document.LanguageId

/** The language of a document no other language claims: plain text. */
val plainTextLanguageId: LanguageId = LanguageId("text")
