/*
 * Exposes the contributor member of LocalCompletionContributorHolder as a property reference.
 */
package fleet.frontend.code.completion

val localCompletionContributorProperty = LocalCompletionContributorHolder::contributor
