/*
 * Factory that returns NameDefaultValueProvider as a SchemaDefaultValueProvider with a
 * star-projected type argument.
 */
package fleet.frontend.run.impl.config

import fleet.schema.frontend.SchemaDefaultValueProvider

class NameDefaultValueProviderFactory : () -> SchemaDefaultValueProvider<*> {
  override fun invoke(): SchemaDefaultValueProvider<*> {
    return NameDefaultValueProvider
  }
}
