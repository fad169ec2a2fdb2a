/*
 * Renders the body of one settings group inside a column: a top spacer and title, then each
 * property sorted by SettingPropertyPriorityComparator, then each subgroup through renderGroup.
 * For every property it builds a main-part lambda, which is a value editor for key-backed
 * properties or otherPartContent for the rest. It also picks a header and a suffix renderer, then
 * hands these to SettingsControlLayout inside a ScrollTarget and a highlighting wrapper. The state
 * cells for the called setting, called group, last called group, current group set and failed
 * validations are passed on to child renderers. The subgroup flag chooses smaller spacing and a
 * smaller title style.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.api.Os
import fleet.common.settings.SettingsLocation
import fleet.compose.theme.components.ScrollTarget
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsGroup
import fleet.frontend.settings.dependency
import fleet.frontend.settings.lazyQuerySettingsKey
import fleet.frontend.settings.optionNames
import fleet.frontend.settings.renderer
import fleet.frontend.settings.suffixRender
import fleet.kernel.plugins.PluginScope
import fleet.schema.common.Schema

import kotlinx.collections.immutable.PersistentSet

import noria.NoriaContext
import noria.StateCell
import noria.impl.enterScope
import noria.impl.exitScope
import noria.state
import noria.ui.withModifier

/**
 * Being a composable function of ColumnScope lets an instance be passed directly as column
 * content; idx is the base index that subgroup ids start from.
 */
internal class GroupColumnContent(
  private val isSubgroup: Boolean,
  private val groupName: String,
  private val textMatcher: TextMatching.Matcher,
  private val groupProperties: List<SettingProperty>,
  private val subgroups: List<Pair<SettingsGroup, List<SettingProperty>>>,
  private val lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
  private val pluginScope: PluginScope,
  private val settingsLocation: Location,
  private val failedValidationListState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
  private val calledSettingRef: StateCell<String?>,
  private val idx: Int,
  private val calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>,
  private val calledGroup: SettingsGroup?,
  private val debouncedCalledGroupForHighlighting: SettingsGroup,
  private val lastCalledGroupState: StateCell<SettingsGroup?>,
  private val currentGroupState: StateCell<Set<Pair<Int, SettingsGroup>>>
) : @Composable (ColumnScope) -> Unit {
  @Composable override fun invoke(columnScope: ColumnScope) {
    // The cast treats the column scope as a NoriaContext, which read, state, withModifier and
    // noriaState below depend on.
    with(columnScope as NoriaContext) {
      // Subgroups get 16dp of top space and a header2Bold title; top-level groups get 20dp and
      // header1.
      Spacer(Modifier.height(if (isSubgroup) 16.dp else 20.dp))
      val textStyleKey = if (isSubgroup) TextStyleKeys.header2Bold else TextStyleKeys.header1
      withModifier(Modifier.padding(start = 32.dp), GroupTitleContent(groupName, textMatcher, textStyleKey))
      groupProperties.sortedWith(SettingPropertyPriorityComparator()).forEach { property ->
        Spacer(Modifier.height(16.dp))
        // keyName is the settings key string for FromKey and toString otherwise, so scope entry
        // and highlight matching for Other properties rely on that toString.
        val keyName = when (property) {
          is SettingProperty.FromKey -> property.key.key
          else -> property.toString()
        }
        // Only Other properties carry a header renderer; FromKey properties get null.
        val headerRender = (property as? SettingProperty.Other)?.headerRender
        val mainPartContent: NoriaContext.() -> Unit = when (property) {
          is SettingProperty.FromKey -> {
            val key = property.key
            // A key without a schema produces no control and moves on to the next property.
            val schema: Schema = key.schema ?: return@forEach
            // local-only settings are skipped on operating systems they do not apply to
            if (key.locations == setOf<SettingsLocation>(SettingsLocation.LOCAL)
              && !key.operatingSystems.contains(Os.local())
            ) {
              return@forEach
            }
            val customUI = key.renderer
            val dependency = key.dependency
            // The document is chosen from the key's own set of locations rather than from this
            // group's settingsLocation.
            val locatedSettingsDocument: LazySettingsDocument = lazyDocumentByLocation(property.key.locations)
            val optionNames = key.optionNames
            val defaultValue = key.defaultValue
            // changed compares the lazily queried current value with the default once per render
            // and is captured by the value lambda below.
            val changed = lazyQuerySettingsKey(key, locatedSettingsDocument) != defaultValue
            val resetCommand = state<(() -> Unit)?> { null }
            // Wrapping the call in a lambda defers the rendering until SettingsControlLayout fills
            // its main slot.
            val settingValue: NoriaContext.() -> Unit = {
              settingValueContent(
                changed = changed,
                optionNames = optionNames,
                lazySettingsDocument = locatedSettingsDocument,
                defaultValue = defaultValue,
                pluginScope = pluginScope,
                settingsKey = key,
                resetCommand = resetCommand,
                dependency = dependency,
                renderer = customUI,
                textMatcher = textMatcher,
                property = property,
                schema = schema
              )
            }
            settingValue
          }
          is SettingProperty.Other -> {
            {
              // Other properties get the group's settingsLocation and the failed-validation state
              // cell instead of a settings document.
              otherPartContent(
                property = property,
                settingsLocation = settingsLocation,
                textMatcher = textMatcher,
                validationList = failedValidationListState
              )
            }
          }
        }

        // The when has no else branch, so it compiles only because FromKey and Other cover every
        // SettingProperty.
        val suffixRender = when (property) {
          is SettingProperty.FromKey -> property.key.suffixRender
          is SettingProperty.Other -> property.suffixRender
        }
        // the called setting is highlighted only after it stays the same for 2 seconds
        val highlightKey = debouncedNonNullValue(read(calledSettingRef), 2000L)
        // each setting is rendered in its own scope keyed by its name
        noriaState?.enterScope(keyName)
        ScrollTarget(
          content = ScrollTargetContent(property, columnScope, calledSettingRef),
        )
        // highlightKey is given as the dependency array, and the predicate holds only for the row
        // whose keyName equals it; once calledSettingRef holds the same name for 2000 ms, only
        // that row is highlighted.
        withHighlightedSettingsNavigation(arrayOf<Any?>(highlightKey), { keyName == highlightKey }) {
          SettingsControlLayout(
            key = keyName,
            header = headerRender,
            textMatcher = textMatcher,
            main = mainPartContent,
            suffix = suffixRender
          )
        }
        // Every enterScope needs this matching exit; the skips above return before enterScope, so
        // a skipped property never leaves a scope open.
        noriaState?.exitScope()
      }
      // subgroups are rendered as nested groups whose index continues from idx
      val i: Int = idx
      // The fields are copied into locals once and passed unchanged to every subgroup's
      // renderGroup call.
      val groupLocation: Location = settingsLocation
      val map: (Set<SettingsLocation>) -> LazySettingsDocument = lazyDocumentByLocation
      val calledGroupCell: StateCell<Pair<SettingsGroup, Boolean>?> = calledGroupRef
      val called: SettingsGroup? = calledGroup
      val debouncedCalledGroup: SettingsGroup = debouncedCalledGroupForHighlighting
      val lastGroup: StateCell<SettingsGroup?> = lastCalledGroupState
      val currentGroup: StateCell<Set<Pair<Int, SettingsGroup>>> = currentGroupState
      val failedList: StateCell<PersistentSet<Pair<String, SettingsGroup>>> = failedValidationListState
      val tm: TextMatching.Matcher = textMatcher
      subgroups.forEachIndexed { index, (subgroupOrder, subgroupProperties) ->
        val cur = index
        // For example, with idx 3 and three subgroups the ids are 3, 4 and 5.
        val id = i + cur
        renderGroup(
          id,
          subgroupOrder,
          subgroupProperties,
          emptyList(),
          groupLocation,
          map,
          calledGroupCell,
          called,
          debouncedCalledGroup,
          calledSettingRef,
          lastGroup,
          currentGroup,
          true,
          failedList,
          tm
        )
        // Gaps appear only between subgroups, so three subgroups give two 6dp spacers.
        if (cur != subgroups.lastIndex) Spacer(Modifier.height(6.dp))
      }
      // The trailing 10dp closes the group whether or not it had subgroups.
      Spacer(Modifier.height(10.dp))
    }
  }
}
