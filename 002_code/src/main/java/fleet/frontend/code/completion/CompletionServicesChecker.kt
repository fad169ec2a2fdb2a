/*
 * Contract for a suspending check over a set of completion services.
 */
package fleet.frontend.code.completion

import fleet.common.code.completion.CompletionService

interface CompletionServicesChecker {
  suspend fun assertAllFine(services: Set<CompletionService>)
}
