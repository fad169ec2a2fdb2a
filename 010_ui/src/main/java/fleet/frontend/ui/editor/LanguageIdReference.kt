/*
 * Mutable property reference to LanguageBreakpointSupport's languageId, usable to read or set it.
 */
package fleet.frontend.ui.editor

import fleet.api.workspace.document.LanguageId
import kotlin.reflect.KMutableProperty1

internal inline val languageIdReference: KMutableProperty1<LanguageBreakpointSupport, LanguageId> get() = LanguageBreakpointSupport::languageId
