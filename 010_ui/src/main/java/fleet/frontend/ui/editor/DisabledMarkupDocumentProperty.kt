/*
 * Exposes the document property of DisabledMarkupIntervals as a property reference.
 */
package fleet.frontend.ui.editor

import fleet.frontend.document.DisabledMarkupIntervals

internal val disabledMarkupDocumentProperty =
  DisabledMarkupIntervals::document
