/*
 * Registers a view type that opens a placeholder tab for a lazy location, resolves that location
 * through its provider's RPC service in the background, and then swaps the placeholder for the
 * result. Opening creates a tab entity whose errorMessage starts empty. A coroutine resolves the
 * location while the renderer reads that same entity, showing a spinner, a preview notice or the
 * error text. On success the resolved location replaces the placeholder tab in its window and the
 * entity is deleted. On failure, or when the provider lacks the service, an error message is
 * written instead.
 */
package fleet.frontend.ui.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jetbrains.rhizomedb.new

import fleet.api.LazyLocation
import fleet.api.Location
import fleet.api.RpcResult
import fleet.api.navigation.LazyLocationApi
import fleet.api.navigation.message
import fleet.common.topology.api
import fleet.common.topology.providerById
import fleet.common.topology.service
import fleet.compose.foundation.placeholderFocusTarget
import fleet.compose.theme.components.Delayed
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.Spinner
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.icons.icon
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.TabTargetPosition
import fleet.frontend.layout.window
import fleet.frontend.navigation.LazyLocationViewLocation
import fleet.frontend.navigation.Navigation
import fleet.frontend.navigation.RenderOptions
import fleet.frontend.navigation.LazyLocationViewTypeId
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.viewEntity
import fleet.frontend.navigation.viewType
import fleet.frontend.ui.editor.distractionFreeModeView
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.rete.collect
import fleet.kernel.rete.filterNotNull
import fleet.kernel.rete.first
import fleet.kernel.rete.query
import fleet.kernel.withEntities

import kotlinx.coroutines.launch

import noria.NoriaContext
import noria.ui.withModifier

/**
 * The entity is created inside a change transaction; the empty errorMessage is what the renderer
 * reads as "no error yet".
 */
private suspend fun lazyLocationViewTabEntity() = change {
  new<LazyLocationViewTabEntity> {
    this.errorMessage = ""
  }
}

fun ContributionScope.lazyLocationView() {
  // Resolution is launched in this contributor scope rather than in the view's composition.
  val pluginScope = this@lazyLocationView.contributorScope
  viewType(LazyLocationViewTypeId, LazyLocationViewLocation.serializer()) {
    this@viewType.icon = IconKeys.FileTypes.CSharp
    Open { viewLocation ->
      val tabEntity = lazyLocationViewTabEntity()
      // Resolution runs in the background; the view shows a spinner or an error meanwhile.
      pluginScope.launch {
        withEntities(tabEntity) {
          resolveLazyLocationAndNavigate(viewLocation.lazyLocation, tabEntity)
        }
      }
      View(tabEntity) {
        header {
          displayName = viewLocation.lazyLocation.title
          icon = viewLocation.lazyLocation.icon.icon()
        }
        navigationSupport { currentLocation ->
          when {
            // Navigation matches only when the requested location equals this tab's own location;
            // any other location yields null.
            viewLocation == currentLocation -> Navigation {
            }
            else -> null
          }

        }
        Renderer { options ->
          lazyLocationView(options, tabEntity)
        }
      }
    }
  }
}

@Composable
private fun NoriaContext.lazyLocationView(options: RenderOptions, tabEntity: LazyLocationViewTabEntity) {
  // Padding applies only when rendering a preview.
  val modifier = if (options.preview)
    Modifier.padding(horizontal = 9.dp, vertical = 3.dp)
  else
    Modifier
  distractionFreeModeView {
    // Error text is checked before the preview flag, so a failed resolution shows its message even
    // in preview; the spinner appears only when there is no error and this is not a preview.
    Box(
        contentAlignment = Alignment.Center,
        content = {
          if (tabEntity.errorMessage.length > 0) {
            Row(modifier = modifier, content = {
              Icon(IconKeys.Error)
              Spacer(Modifier.width(4.dp))
              UiText(tabEntity.errorMessage, color = theme.get(ThemeKeys.TextError))
            })
          }
          else if (options.preview) {
            Row(modifier = modifier, content = {
              Icon(IconKeys.Info)
              Spacer(Modifier.width(4.dp))
              UiText("Preview is not available")
            })
          }
          else {
            // The placeholder focus target points at options.focusRequester, so the tab has
            // something to focus while it is still loading.
            withModifier(
              Modifier.placeholderFocusTarget {
                options.focusRequester
              },
              body = {
                Delayed {
                  Spinner()
                }
              }
            )
          }
        }
    )
  }
}

private suspend fun resolveLazyLocationAndNavigate(lazyLocation: LazyLocation, tabEntity: LazyLocationViewTabEntity) {
  // filterNotNull skips the states where no provider with this id exists, and collect handles each
  // non-null provider value the query yields.
  query { providerById(lazyLocation.providerId) }.filterNotNull().collect { provider ->
    val api = provider.service(LazyLocationApi)
    if (api != null) {
      // Failure stores the error's message on the entity, which switches the renderer to the error
      // row; Success goes on to navigation.
      when (val result = api.api.resolveLazyLocation(lazyLocation)) {
        is RpcResult.Failure -> {
          change {
            tabEntity.errorMessage = result.error.message()
          }
        }
        is RpcResult.Success -> {
          navigateToResolvedLocation(result.value, tabEntity)
        }
      }
    } else {
      // Without a LazyLocationApi service, a fixed message is written so the tab stops showing the
      // spinner.
      change {
        tabEntity.errorMessage = "Cannot resolve the specified location."
      }
    }
  }
}

// Replaces the placeholder tab with the resolved location once it has a window, then deletes the placeholder entity.
private suspend fun navigateToResolvedLocation(location: Location, tabEntity: LazyLocationViewTabEntity) {
  // first suspends until the view entity has a window, so the pair reaching let carries a non-null
  // window for the !! below.
  query {
    viewEntity(tabEntity)?.let { viewEntity ->
      viewEntity to viewEntity.window()
    }
  }.first { it?.second != null }?.let { (viewEntity, window) ->
    navigate(
        location, ShowOpts(
        focusFirstFocusable = true,
        tabTargetPosition = TabTargetPosition.Replace(viewEntity),
        windowEntity = window!!
      )
    )
  }
  // Deletion runs after navigate returns.
  change {
    delete(tabEntity)
  }
}
