/*
 * Registers a "build-output" view type that shows one build's output in a tab whose default
 * position is the bottom panel. On open, it looks up the BuildProgressEntity by the location's id,
 * then creates a BuildOutputTabEntity pointing at it and builds that tab's view in the same
 * change. The tab header shows a status icon derived from the build's result, and the body renders
 * the build output.
 */
package fleet.frontend.run.impl.build

import com.jetbrains.rhizomedb.lookupOne
import fleet.api.BuildResult
import fleet.common.run.impl.build.BuildProgressEntity
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.SharedLayoutId
import fleet.frontend.layout.ToolPosition
import fleet.frontend.navigation.viewType
import fleet.frontend.run.impl.terminal.view.outputView
import fleet.frontend.ui.icons.statusIcon
import fleet.frontend.ui.tabs.tabHeader
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.navigation.common.api.ViewTypeId
import noria.ui.components.tabs.tabNonJumpingLabelText

public val buildOutputViewTypeId: ViewTypeId<BuildOutputViewLocation> = ViewTypeId<BuildOutputViewLocation>("build-output")

public fun ContributionScope.buildOutputView() {
  viewType(
    buildOutputViewTypeId,
    BuildOutputViewLocation.Companion.serializer(),
  ) {
    displayName = "Build Output"
    icon = IconKeys.build
    navigateAcrossTabGroups = true
    defaultPosition = ToolPosition.BottomPanel
    defaultLocation {
      defineJumpAction()
      // The default location resolves to null, so this view type supplies no fallback location of
      // its own.
      DefaultLocation { null }
    }

    // The provider is captured here because, inside the change block below, `this` refers to a
    // different receiver.
    val viewProvider = this

    Open { location ->
      // The tab entity and its view are created within the same change
      change {
        val item = lookupOne(BuildProgressEntity::id, location.id)
        // If no build with that id exists, item is null, so neither the tab entity nor its view is
        // created.
        val buildOutEntity = item?.let {
          new(BuildOutputTabEntity::class) {
            buildProgressEntity = it
          }
        }
        buildOutEntity?.let {
          viewProvider.View(buildOutEntity) {
            persistentLocation { null }
            header {
              displayName = buildOutEntity.buildProgressEntity.title
              icon = IconKeys.build
              renderer { state, isPreview, closingPolicy ->
                val build = buildOutEntity.buildProgressEntity
                val buildResult = build.buildResult
                // A null result means the build is still running, so the running icon is overlaid;
                // success adds no overlay, and failure adds the error icon.
                val statusIcon = when (buildResult) {
                  null -> IconKeys.Process.processRunning
                  BuildResult.Success -> null
                  BuildResult.Failure -> IconKeys.Process.processError
                }
                tabHeader(state, {
                  statusIcon(IconKeys.build, statusIcon)
                }, closingPolicy, isPreview) { style, _ ->
                  tabNonJumpingLabelText(buildOutEntity.buildProgressEntity.title,
                                         style = style.text,
                                         italic = style.italic,
                                         bold = style.bold)
                }
              }
            }
            // The layout id is taken from the build id's uid, so views opened for the same build
            // share one layout id.
            sharedLayoutId = SharedLayoutId(location.id.uid.id)
            Renderer { renderOptions ->
              outputView(buildOutEntity.buildProgressEntity)
            }
          }
        }
      }
    }
  }
}
