/*
 * Builds the reset control shown on a modified setting row. The tooltip text names the default
 * value, and the control itself is a ResetTooltipContent built from the same plugin scope, key,
 * document, default and reset cell. The class is a composable function object, so
 * SettingRowContentLambda can pass it as content.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import fleet.common.settings.SettingsKey
import fleet.compose.theme.components.withTooltip
import fleet.frontend.settings.LazySettingsDocument
import fleet.kernel.plugins.PluginScope
import noria.NoriaContext
import noria.StateCell

/**
 * The settingsKey stays star-projected here and is cast to SettingsKey<Any?> only when it is
 * handed to ResetTooltipContent.
 */
internal class ResetTooltipLambda(
  private val presentableOptionNames: ((LazySettingsDocument) -> Map<Any?, String?>)?,
  private val lazyDocument: LazySettingsDocument,
  private val defaultValue: Any?,
  private val pluginScope: PluginScope,
  private val settingsKey: SettingsKey<*>,
  private val resetCommand: StateCell<Any?>,
) : @Composable (NoriaContext) -> Unit {
  /**
   * If presentableOptionNames is null or has no entry for the default, the text falls back to the
   * raw value, for example "Reset to default: true" rather than a display name.
   */
  @Composable override operator fun invoke(p1: NoriaContext) {
    // The matching exitScope after the tooltip call closes this scope, so the two calls must stay
    // paired around it.
    noria.impl.Runtime.enterScope(p1, 95)
    // The tooltip shows the presentable name of the default value when one is known
    withTooltip(p1, "Reset to default: " + (presentableOptionNames?.invoke(lazyDocument)?.get(defaultValue) ?: defaultValue), content = noria.impl.Runtime.closure(arrayOf<Any?>(pluginScope, settingsKey, lazyDocument, defaultValue, resetCommand), ResetTooltipContent(pluginScope = pluginScope, settingsKey = settingsKey as SettingsKey<Any?>, lazyDocument = lazyDocument, defaultValue = defaultValue, resetCommand = resetCommand)) as (NoriaContext) -> Unit)
    noria.impl.Runtime.exitScope(p1)
  }
}
