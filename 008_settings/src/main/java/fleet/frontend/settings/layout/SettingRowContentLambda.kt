/*
 * Lays out one settings row, in three steps: a left gutter, then an optional dependency indent,
 * then the value editor. A changed setting gets a hover-dependent reset slot and a themed
 * modified-indicator bar in the gutter. An unchanged setting gets a plain spacer of matching
 * width. The row's dependency decides the indent and whether the editor is enabled, and both feed
 * into SettingValueLambda.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.common.settings.SettingsKey
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.CustomSettingsKeyView
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.SettingsDependency
import fleet.kernel.plugins.PluginScope
import fleet.schema.common.Schema
import noria.NoriaContext
import noria.ReadScope
import noria.StateCell
import noria.ui.withModifier

/**
 * changed and isHovered choose the gutter contents. dependency, customUI, property and schema are
 * only passed on to the value editor. The remaining fields go to the reset tooltip.
 */
internal class SettingRowContentLambda(
  private val changed: Boolean,
  private val presentableOptionNames: ((LazySettingsDocument) -> Map<Any?, String?>)?,
  private val lazyDocument: LazySettingsDocument,
  private val defaultValue: Any?,
  private val pluginScope: PluginScope,
  private val settingsKey: SettingsKey<*>,
  private val resetCommand: StateCell<Any?>,
  private val dependency: SettingsDependency<*>?,
  private val customUI: CustomSettingsKeyView?,
  private val textMatcher: TextMatching.Matcher,
  private val property: SettingProperty,
  private val schema: Schema,
  private val isHovered: State<Boolean>,
) : @Composable (RowScope) -> Unit {
  /**
   * The RowScope received is cast to NoriaContext, and to ReadScope for the theme lookup,
   * throughout. It must implement those types, or the cast throws ClassCastException.
   */
  @Composable override operator fun invoke(p1: RowScope) {
    // A non-hovered changed row is 16 + 6 + 2 + 8 = 32dp wide. That equals the single 32dp spacer
    // of an unchanged row, so values line up across both kinds of row.
    if(changed) {
      // Only while the row is hovered does the reset control, padded 4dp from the top, take the
      // place of the 16dp spacer.
      if(isHovered.value) {
        noria.impl.Runtime.enterScope((p1 as NoriaContext), 96)
        withModifier(context = (p1 as NoriaContext), modifier = Modifier.padding(start = 0.dp, top = 4.dp, end = 0.dp, bottom = 0.dp), content = noria.impl.Runtime.closure(arrayOf<Any?>(presentableOptionNames, lazyDocument, defaultValue, pluginScope, settingsKey, resetCommand), ResetTooltipLambda(presentableOptionNames = presentableOptionNames, lazyDocument = lazyDocument, defaultValue = defaultValue, pluginScope = pluginScope, settingsKey = settingsKey, resetCommand = resetCommand)) as (NoriaContext) -> Unit)
        noria.impl.Runtime.exitScope((p1 as NoriaContext))
      }
      else {
        noria.impl.Runtime.enterScope((p1 as NoriaContext), 97)
        androidx.compose.foundation.layout.Spacer(context = (p1 as NoriaContext), modifier = Modifier.width(16.dp))
        noria.impl.Runtime.exitScope((p1 as NoriaContext))
      }
      noria.impl.Runtime.enterScope((p1 as NoriaContext), 98)
      androidx.compose.foundation.layout.Spacer(context = (p1 as NoriaContext), modifier = Modifier.width(6.dp))
      noria.impl.Runtime.exitScope((p1 as NoriaContext))
      // Vertical bar marking a setting that differs from its default
      noria.impl.Runtime.enterScope((p1 as NoriaContext), 99)
      // The bar is 2dp wide and 24dp tall with 2dp rounded corners. Its colour comes from the
      // theme's settingsModifiedIndicator key, cast to Color.
      androidx.compose.foundation.layout.Box(context = (p1 as NoriaContext), modifier = Modifier.background(color = ((getTheme(context = (p1 as ReadScope))[ThemeKeys.settingsModifiedIndicator] as Color)), shape = RoundedCornerShape(size = 2.dp)).size(width = 2.dp, height = 24.dp))
      noria.impl.Runtime.exitScope((p1 as NoriaContext))
      noria.impl.Runtime.enterScope((p1 as NoriaContext), 100)
      androidx.compose.foundation.layout.Spacer(context = (p1 as NoriaContext), modifier = Modifier.width(8.dp))
      noria.impl.Runtime.exitScope((p1 as NoriaContext))
    }
    else {
      noria.impl.Runtime.enterScope((p1 as NoriaContext), 101)
      androidx.compose.foundation.layout.Spacer(context = (p1 as NoriaContext), modifier = Modifier.width(32.dp))
      noria.impl.Runtime.exitScope((p1 as NoriaContext))
    }
    // With no dependency the editor is enabled and gets a 0dp indent. Otherwise both values come
    // from the dependency.
    val enabled: Boolean = dependency?.let { enabled(it) } ?: true
    val alignmentGap: Dp = dependency?.let { alignmentGap(it) } ?: 0.dp
    noria.impl.Runtime.enterScope((p1 as NoriaContext), 103)
    val alignmentGapStart: Dp = alignmentGap
    // The computed indent becomes start padding around the value editor, and the enabled flag is
    // passed on to it.
    withModifier(context = (p1 as NoriaContext), modifier = Modifier.padding(start = alignmentGapStart, top = 0.dp, end = 0.dp, bottom = 0.dp), content = noria.impl.Runtime.closure(arrayOf<Any?>(customUI, lazyDocument, textMatcher, resetCommand, property, schema, enabled), SettingValueLambda(customUI = customUI, lazyDocument = lazyDocument, textMatcher = textMatcher, resetCommand = resetCommand, property = property, schema = schema, enabled = enabled)) as (NoriaContext) -> Unit)
    noria.impl.Runtime.exitScope((p1 as NoriaContext))
  }
}
