/*
 * A no-argument factory that hands back RunConfigTypePriorityProvider as the
 * SchemaCompletionItemPriorityProvider for schema completion.
 */
package fleet.frontend.run.impl.config

import fleet.schema.frontend.SchemaCompletionItemPriorityProvider

private object ConfigTypePriorityProviderFactory : () -> SchemaCompletionItemPriorityProvider {
  override fun invoke(): SchemaCompletionItemPriorityProvider = RunConfigTypePriorityProvider
}
