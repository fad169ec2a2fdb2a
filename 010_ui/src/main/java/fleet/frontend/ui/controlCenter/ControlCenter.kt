/*
 * Registers status providers as database entities and renders the shown ones in a popup column.
 * controlCenter stores a provider in a new ControlCenterEntity inside a contribution scope, and
 * controlCenterStatusProviders reads every such entity back. controlCenterPopup keeps the
 * providers whose isShown returns true, chooses a modifier from the main toolbar style, and
 * renders each one inside its own noria scope and boundary. toProgressState maps the progress enum
 * onto the theme's ProgressState.
 */
package fleet.frontend.ui.controlCenter

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.byEntityType

import fleet.compose.theme.components.ProgressState
import fleet.compose.theme.defaultPopupModifier
import fleet.frontend.ui.layout.window.mainPopupWidth
import fleet.kernel.plugins.ContributionScope

import noria.NoriaContext
import noria.impl.enterScope
import noria.impl.exitScope
import noria.ui.components.IslandsLayoutLocals
import noria.ui.components.MainToolbar
import noria.ui.core.boundary

fun ContributionScope.controlCenter(provider: ControlCenterStatusProvider) {
  new(ControlCenterEntity::class) {
    this.provider = provider
  }
}

fun controlCenterStatusProviders(): List<ControlCenterStatusProvider> =
  byEntityType(ControlCenterEntity::class).map { controlCenterEntity -> controlCenterEntity.provider }

/**
 * Used only with the Old toolbar style, where IntrinsicSize.Max sizes the popup to its widest
 * child, clamped between these bounds.
 */
private val minControlCenterPopupWidth = 260.dp
private val maxControlCenterPopupWidth = 350.dp

fun ControlCenterProgress.toProgressState(): ProgressState {
  return when (this) {
    ControlCenterProgress.Off -> ProgressState.NOT_STARTED
    ControlCenterProgress.Finished -> ProgressState.FINISHED
    ControlCenterProgress.InProgress -> ProgressState.RUNNING
  }
}

@Composable
fun NoriaContext.controlCenterPopup() {
  val extensions = controlCenterStatusProviders()
  val entities = extensions.filter { it.isShown() }
  when (IslandsLayoutLocals.localMainToolbarStyle.current) {
    MainToolbar.Old -> Modifier
      .padding(top = 4.dp)
      .sizeIn(minWidth = minControlCenterPopupWidth, maxWidth = maxControlCenterPopupWidth)
      .width(IntrinsicSize.Max)
      .then(defaultPopupModifier)
    else -> defaultPopupModifier
      .width(mainPopupWidth)
  }.let { modifier ->
    Column(modifier) {
      // Scope keys are positions in the filtered list, so hiding one provider shifts the keys of
      // the providers after it.
      entities.forEachIndexed { index, entity ->
        // each provider gets its own scope keyed by its position in the list
        noriaState?.enterScope(index)
        boundary { with(entity) { render() } }
        // Both scope calls are skipped when noriaState is null.
        noriaState?.exitScope()
      }
    }
  }
}
