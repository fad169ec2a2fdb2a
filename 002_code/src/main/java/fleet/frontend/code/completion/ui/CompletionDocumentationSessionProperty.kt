/*
 * Keeps a file-private reference to the documentation popup's completionSession property.
 */
package fleet.frontend.code.completion.ui

import fleet.frontend.code.completion.CompletionDocumentationPopup

private val completionSessionProperty = CompletionDocumentationPopup::completionSession
