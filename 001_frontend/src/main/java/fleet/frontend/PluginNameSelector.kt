/*
 * Function object that maps a plugin descriptor to the text of its name.
 */
package fleet.frontend

import fleet.bundles.PluginDescriptor

internal object PluginNameSelector : (PluginDescriptor) -> CharSequence {
  override fun invoke(it: PluginDescriptor): CharSequence {
    return it.name.name
  }
}
