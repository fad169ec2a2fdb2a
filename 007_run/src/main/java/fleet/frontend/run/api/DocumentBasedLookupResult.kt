/*
 * The result of looking up a document-based run configuration: either one of two failure
 * singletons or a Success that carries the entity found.
 */
package fleet.frontend.run.api

import fleet.common.run.api.DocumentBasedRunConfigEntity

internal sealed class DocumentBasedLookupResult {
  data object NoKnownRunJsonDocument : DocumentBasedLookupResult()
  data object NotFoundInDocument : DocumentBasedLookupResult()
  class Success(val config: DocumentBasedRunConfigEntity) : DocumentBasedLookupResult()
}
