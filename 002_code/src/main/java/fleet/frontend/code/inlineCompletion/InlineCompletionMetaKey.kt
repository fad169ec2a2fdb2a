/*
 * Openmap key for values of type T, scoped to InlineCompletionContributor.
 */
package fleet.frontend.code.inlineCompletion

import fleet.util.openmap.Key

interface InlineCompletionMetaKey<T> : Key<T, InlineCompletionContributor>
