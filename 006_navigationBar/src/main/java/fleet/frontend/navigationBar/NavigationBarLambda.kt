/*
 * Draws a navigation bar as a Noria function object: an optional leading separator, one focusable
 * Row per path component with separators between them, and, when the named parent AST node has a
 * name, a trailing Row for it. rememberOnce keeps each component's FocusRequester and
 * ActionContextCollector across passes. It stores a Unit key and the value in the current Noria
 * state scope, and it creates a new value only when that pair is missing. protectingScopes sets
 * the state's scopesProtected flag while values are created and while observer callbacks run. The
 * popup state is read once per pass, and its active index and menu type go to every item's
 * content.
 */
package fleet.frontend.navigationBar

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.RememberObserver
import androidx.compose.runtime.State
import androidx.compose.runtime.runtimeLogger
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.unit.dp
import fleet.api.FileAddress
import fleet.ast.NodeWithAspect
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.name
import fleet.frontend.ui.editor.EditorStatusBarData
import noria.NoriaContext
import noria.StateCell
import noria.impl.Runtime
import noria.impl.enterScope
import noria.impl.exitScope
import noria.impl.loadAny
import noria.impl.storeAny

/**
 * Holds the inputs captured at construction; each invoke draws from them plus the popup state as
 * it reads at that moment.
 */
internal class NavigationBarLambda(
  private val showLeadingSeparator: Boolean,
  private val popupState: StateCell<Pair<Int?, NavigationBarPopupType>>,
  private val pathComponents: List<String>,
  private val namedParentAstNodeWithAspect: NodeWithAspect<out PresentableNodeAspect>?,
  private val fileAddress: FileAddress,
  private val data: State<EditorStatusBarData>,
  private val requestEditorFocus: () -> Unit,
) : Function1<RowScope, Unit> {

  override operator fun invoke(rowScope: RowScope) {
    // The cast requires the RowScope passed in to also be a NoriaContext; any other RowScope
    // throws ClassCastException here.
    val context = rowScope as NoriaContext

    if (this.showLeadingSeparator) {
      Runtime.enterScope(context, 5)
      pathSeparator(context)
      Runtime.exitScope(context)
    }

    val preferredWidth = 220.dp
    val maxHeight = 280.dp

    // This is read once before the loop, so every item and the trailing row see the same active
    // index and menu type.
    val (activeIdx, menuType) = rowScope.read(this@NavigationBarLambda.popupState)

    this@NavigationBarLambda.pathComponents.forEachIndexed { idx, component ->
      // Each path component gets its own state scope keyed by its index
      context.noriaState?.enterScope(idx)

      Runtime.enterScope(context, 6)

      // Each remembered value sits in its own enter/exit pair, so the FocusRequester and the
      // ActionContextCollector each keep a separate stored key and value for this index.
      val navBarItemFocusRequester = rememberOnce(context) { FocusRequester() }

      Runtime.exitScope(context)
      Runtime.enterScope(context, 7)

      val actionContextCollector = rememberOnce(context) { ActionContextCollector() }

      Runtime.exitScope(context)

      // Indices count from the end: with three components, idx 0 maps to 2 and idx 2 maps to 0, so
      // the last component gets index 0.
      val curAddr = fileAddrAtIndex(this@NavigationBarLambda.fileAddress, (this@NavigationBarLambda.pathComponents.size - idx) - 1)
      Runtime.enterScope(context, 23)

      run {

        val modifier = Modifier.actionContextCollector(actionContextCollector).focusRequester(navBarItemFocusRequester).focusTarget()
        // The closure's array lists the same values passed to NavigationBarItemContent, in the
        // same order.
        Row(context, modifier,
          verticalAlignment = Alignment.CenterVertically,
          content = Runtime.closure(
              arrayOf<Any?>(
                  curAddr,
                  actionContextCollector,
                  this@NavigationBarLambda.popupState,
                  idx,
                  activeIdx,
                  menuType,
                  preferredWidth,
                  maxHeight,
                  this@NavigationBarLambda.data,
                  this@NavigationBarLambda.requestEditorFocus,
                  this@NavigationBarLambda.fileAddress,
                  component
              ),
              NavigationBarItemContent(curAddr, actionContextCollector, this@NavigationBarLambda.popupState, idx, activeIdx, menuType, preferredWidth, maxHeight, this@NavigationBarLambda.data, this@NavigationBarLambda.requestEditorFocus, this@NavigationBarLambda.fileAddress, component)
          ) as ((RowScope) -> Unit)
        )
      }
      Runtime.exitScope(context)

      // This closes the per-index state scope opened at the top of the loop; the separator below
      // is drawn outside it.
      context.noriaState?.exitScope()

      // Separators go only between components, so three components give two separators.
      if (idx != this@NavigationBarLambda.pathComponents.size - 1) {
        Runtime.enterScope(context, 24)
        pathSeparator(context)
        Runtime.exitScope(context)
      }

    }

    val aspect = this@NavigationBarLambda.namedParentAstNodeWithAspect
    // The trailing row appears only when both the aspect and its name are non-null.
    if (aspect != null) {
      val name = name(aspect)

      if (name != null) {
        Runtime.enterScope(context, 25)

        val focusRequester = rememberOnce(context) { FocusRequester() }

        Runtime.exitScope(context)
        Runtime.enterScope(context, 37)

        run {

          // This row uses focusGroup, where each component item uses focusTarget.
          val modifier = Modifier.focusRequester(focusRequester).focusGroup()
          Row(context, modifier,
            verticalAlignment = Alignment.CenterVertically,
            content = Runtime.closure(
                arrayOf<Any?>(
                    this@NavigationBarLambda.pathComponents,
                    this@NavigationBarLambda.popupState,
                    activeIdx,
                    preferredWidth,
                    maxHeight,
                    this@NavigationBarLambda.data,
                    this@NavigationBarLambda.fileAddress,
                    this@NavigationBarLambda.requestEditorFocus,
                    name
                ),
                PathComponentsRow(this@NavigationBarLambda.pathComponents, this@NavigationBarLambda.popupState, activeIdx, preferredWidth, maxHeight, this@NavigationBarLambda.data, this@NavigationBarLambda.fileAddress, this@NavigationBarLambda.requestEditorFocus, name)
            ) as ((RowScope) -> Unit)
          )
        }
        Runtime.exitScope(context)

      }

    }
  }
}

// Remembers a value created once per scope (keyed by Unit), notifying RememberObserver values
private inline fun <T : Any> rememberOnce(context: NoriaContext, factory: () -> T): T {
  val key = Unit
  // The old key is loaded before Unit is written over it, so the comparison sees what the previous
  // pass stored.
  val storedKey = context.noriaState?.loadAny()
  context.noriaState?.storeAny(key)
  val value = context.noriaState?.loadAny()
  // Reuse needs both a Unit key and a non-null value; on a first pass, or with no noriaState (both
  // loads give null), the factory runs.
  val remembered: Any = if (storedKey == key && value != null) {
    value
  } else {
    // A stale observer value is told it is forgotten before its replacement is made; failures are
    // logged, not thrown.
    if (value is RememberObserver) {
      context.protectingScopes {
        try {
          value.onForgotten()
        } catch (throwable: Throwable) {
          runtimeLogger.error(throwable, "Failed to call onForgotten on $value")
        }
      }
    }
    context.protectingScopes {
      val created = factory()
      // onRemembered is skipped when there is no noriaState, since nothing would hold the value
      // for a later pass.
      if (created is RememberObserver && context.noriaState != null) {
        try {
          created.onRemembered()
        } catch (throwable: Throwable) {
          runtimeLogger.error(throwable, "Failed to call onRemembered on $created")
        }
      }
      created
    }
  }
  // The value is stored in both branches, so the loads and stores run in the same order whether it
  // was reused or newly created.
  context.noriaState?.storeAny(remembered)
  @Suppress("UNCHECKED_CAST")
  return remembered as T
}

// Runs the body with scope protection enabled, restoring the previous flag afterwards
private inline fun <R> NoriaContext.protectingScopes(body: () -> R): R {
  if (noriaState == null) {
    // Without a noriaState there is no flag to set, so the body simply runs.
    return body()
  }
  val state = noriaState!!
  val oldValue = state.scopesProtected
  state.scopesProtected = true
  try {
    return body()
  } finally {
    // The finally block restores the earlier value even if body throws, so a nested call leaves an
    // outer true flag in place.
    state.scopesProtected = oldValue
  }
}
