package fleet.frontend.code.daemon

import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope

/**
 * Allows plugins to register [CustomGutterWidgetProvider].
 *
 * [kind] is used to uniquely specify a gutter widget provider.
 */
@ContributionPoint
@ExperimentalGutterWidgetApi
fun ContributionScope.registerCustomGutterWidgetProvider(
  kind: String,
  provider: CustomGutterWidgetProvider,
) {
  // Each call creates a new entity. Reusing a kind runs into the unique constraint on kind.
  new(CustomGutterWidgetProviderEntity::class) {
    this.kind = kind
    this.provider = provider
  }
}
