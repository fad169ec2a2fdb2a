/*
 * Builds the focusable settings column that sits inside a scroll row. As a row body,
 * RowContentLambda first creates a state cell that starts as null. It then remembers a
 * FocusBinding whose two lambdas share that cell, and lays out a Column that carries the binding
 * and hands its content to ColumnContentLambda with the same ten values. The three steps run in
 * fixed order, each inside its own enterScope/exitScope pair on the row's Noria context.
 * protectingScopes keeps scopes marked as protected while a remembered value is forgotten or
 * created.
 */
package fleet.frontend.settings.layout

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.runtimeLogger
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.settings.SettingsLocation
import fleet.compose.foundation.FocusBinding
import fleet.compose.foundation.focusBinding
import fleet.compose.theme.text.TextMatching
import fleet.frontend.settings.LazySettingsDocument
import fleet.frontend.settings.Location
import fleet.frontend.settings.SettingsGroup
import kotlinx.collections.immutable.PersistentSet
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime.closure
import noria.impl.Runtime.enterScope
import noria.impl.Runtime.exitScope
import noria.impl.loadAny
import noria.impl.storeAny
import noria.state
import noria.ui.core.ScrollState

/**
 * Holds no state of its own: every constructor value goes unchanged to ColumnContentLambda and is
 * also listed in that closure's capture array.
 */
internal class RowContentLambda(private val byGroupKeys: Map<SettingsGroup, List<SettingProperty>>,
                                private val calledGroupRef: StateCell<Pair<SettingsGroup, Boolean>?>,
                                private val location: Location,
                                private val lazyDocumentByLocation: (Set<SettingsLocation>) -> LazySettingsDocument,
                                private val calledSettingRef: StateCell<String?>,
                                private val lastCalledGroupState: StateCell<SettingsGroup?>,
                                private val currentGroupsState: StateCell<Set<Pair<Int, SettingsGroup>>>,
                                private val failedValidationSetState: StateCell<PersistentSet<Pair<String, SettingsGroup>>>,
                                private val textMatcher: TextMatching.Matcher,
                                private val scrollState: StateCell<ScrollState>,
) : Function1<RowScope, Unit> {
  /**
   * The row scope must also be a NoriaContext, since every cast below assumes it and would throw
   * otherwise.
   */
  override fun invoke(rowScope: RowScope) {
    enterScope(rowScope as NoriaContext, 170)
    // Both FocusBinding lambdas capture this one cell, so it is the only state they share.
    val selectedKeyState = (rowScope as NoriaContext).state {
      null
    }
    exitScope(rowScope as NoriaContext)
    enterScope(rowScope as NoriaContext, 171)
    val context = rowScope as NoriaContext
    // Keyed on Unit: the stored binding is reused while present, otherwise the old value is forgotten and a new one is made
    val key = context.noriaState?.loadAny()
    context.noriaState?.storeAny(Unit)
    val value = context.noriaState?.loadAny()
    val remembered: Any =
        if (key == Unit && value != null) {
          value
        } else {
          // A stale value that observes remembering is told it is forgotten. Any exception there
          // is logged and swallowed, so the new binding is still created.
          if (value is RememberObserver) {
            protectingScopes(context) {
              try {
                value.onForgotten()
              } catch (throwable: Throwable) {
                runtimeLogger.error(throwable, "Failed to call onForgotten on $value")
              }
            }
          }
          protectingScopes(context) {
            // The capture array names selectedKeyState, the only value either lambda closes over.
            val binding: Any = FocusBinding(closure(arrayOf<Any?>(selectedKeyState), FocusBindingFirstLambda(selectedKeyState)),
                                            closure(arrayOf<Any?>(selectedKeyState), FocusBindingSecondLambda(selectedKeyState)))
            // onRemembered is called only when a Noria state exists, because otherwise the
            // storeAny below does nothing and the binding is not kept.
            if (binding is RememberObserver && context.noriaState != null) {
              try {
                binding.onRemembered()
              } catch (throwable: Throwable) {
                runtimeLogger.error(throwable, "Failed to call onRemembered on $binding")
              }
            }
            binding
          }
        }
    // On reuse this writes the same object back into its slot.
    context.noriaState?.storeAny(remembered)
    val focusBinding: FocusBinding<*> = remembered as FocusBinding<*>
    exitScope(rowScope as NoriaContext)
    // The width is set to settingsListWidth before fillMaxWidth, and the 4 dp start padding comes
    // last. ColumnContentLambda takes scrollState third, while the capture array lists it last.
    enterScope(rowScope as NoriaContext, 181)
    (rowScope as NoriaContext).Column(
        modifier =
            Modifier
                .width(settingsListWidth)
                .focusBinding(focusBinding)
                .fillMaxWidth()
                .padding(start = 4.dp),
        expand = true,
        content = closure(arrayOf<Any?>(byGroupKeys,
                                        calledGroupRef,
                                        location,
                                        lazyDocumentByLocation,
                                        calledSettingRef,
                                        lastCalledGroupState,
                                        currentGroupsState,
                                        failedValidationSetState,
                                        textMatcher,
                                        scrollState),
                          ColumnContentLambda(byGroupKeys,
                                              calledGroupRef,
                                              scrollState,
                                              location,
                                              lazyDocumentByLocation,
                                              calledSettingRef,
                                              lastCalledGroupState,
                                              currentGroupsState,
                                              failedValidationSetState,
                                              textMatcher)),
    )
    exitScope(rowScope as NoriaContext)
  }
}

// Runs body with the context's scopes marked as protected, restoring the previous flag afterwards.
private inline fun <T> protectingScopes(context: NoriaContext, body: () -> T): T {
  // Without a Noria state there is no flag to set, so the body simply runs.
  val noriaState = context.noriaState ?: return body()
  val oldValue = noriaState.scopesProtected
  noriaState.scopesProtected = true
  try {
    return body()
  } finally {
    // Restored in finally, so a throwing body or a nested call still leaves the outer flag as it
    // was.
    noriaState.scopesProtected = oldValue
  }
}
