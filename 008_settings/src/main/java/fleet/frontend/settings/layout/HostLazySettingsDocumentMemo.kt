/*
 * Builds a LazySettingsDocument for the host settings file and memoizes it in the given Noria
 * context, so repeated calls can reuse one document.
 */
package fleet.frontend.settings.layout

import fleet.frontend.settings.LazySettingsDocument
import noria.NoriaContext
import noria.memo

private object HostLazySettingsDocumentMemo : (NoriaContext) -> LazySettingsDocument {
  override fun invoke(it: NoriaContext): LazySettingsDocument {
    // The address is read before the scope opens and is captured by the factory.
    val host = fsHostUserFileAddress()
    noria.impl.Runtime.enterScope(it, 138)
    // The memoized document is keyed on the host settings file address
    @Suppress("UNCHECKED_CAST")
    val factory = noria.impl.Runtime.closure(
      arrayOf<Any?>(host),
      { _: NoriaContext -> LazySettingsDocument({ host }) }
    ) as (NoriaContext) -> LazySettingsDocument
    val document = it.memo(factory)
    // Closes the scope opened above; the memo call must stay between the enter and exit calls.
    noria.impl.Runtime.exitScope(it)
    return document
  }
}
