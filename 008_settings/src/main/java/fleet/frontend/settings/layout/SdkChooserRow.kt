/*
 * Renders the runtime chooser for one runtime setting inside a row. The auto-detected runtime and
 * the runtimes from settings come first; the rest are grouped by their group property. Selections
 * are passed back to the descriptor, and the add button opens a file dialog whose pick is added
 * and selected as a toolchain.
 */
package fleet.frontend.settings.layout

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import fleet.frontend.fsd.showOpenDialog
import fleet.frontend.layout.ConfirmDialogCommand
import fleet.frontend.layout.WindowEntity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.saga
import fleet.toolchain.common.api.entity
import fleet.toolchain.frontend.api.RuntimeSettingDescriptor
import fleet.toolchain.frontend.impl.addAndSelectToolchain
import fleet.toolchain.protocol.ToolchainDescription
import fleet.toolchain.protocol.group
import fleet.toolchain.protocol.isFromSettings
import noria.NoriaContext
import noria.impl.Runtime

private class SdkChooserRow(
  private val descriptor: RuntimeSettingDescriptor,
  private val autoDetected: ToolchainDescription?,
  private val validationErrorMessage: String?,
  private val currentItem: ToolchainDescription?,
  private val pluginScope: PluginScope,
  private val windowEntity: WindowEntity,
) : @Composable (RowScope) -> Unit {
  @Composable override fun invoke(row: RowScope) {
    val (fromSettings, others) = descriptor.runtimes.partition { it.properties.isFromSettings }
    // There is one ItemGroup per distinct group, in first-appearance order: groups x, y, x give
    // [x: first, third] and [y: second].
    val othersGrouped = others.groupBy { it.properties.group }.map { (group, descriptions) ->
      ItemGroup(group, descriptions)
    }
    // The leading group gets no group argument. With auto-detected E and settings runtimes A and
    // B, it holds [E, A, B].
    val runtimes = listOf(
      ItemGroup(items = listOfNotNull(autoDetected) + fromSettings)
    ) + othersGrouped

    // The row must also be a NoriaContext, or this cast throws.
    val context = row as NoriaContext
    // Opens a scope that exitScope closes below, so the chooser call runs inside it.
    Runtime.enterScope(context, 66)
    context.expandableListChooserExt(
      items = runtimes,
      currentItem = currentItem,
      selectionHandler = ToolchainSelectionHandler(descriptor),
      itemRenderer = ToolchainTitleFunction,
      removalHandler = ToolchainRemovalHandler(descriptor),
      hint = { it: ToolchainDescription -> it.fileAddress.path.joinToString() },
      onItemSelected = { selected: ToolchainDescription ->
        if (selected.properties[AUTODETECTED_KEY] == true) {
          // An auto-detected entry is reported as null, not as itself.
          descriptor.onRuntimeSelected(null)
        }
        else {
          descriptor.onRuntimeSelected(selected)
        }
      },
      hasError = validationErrorMessage != null,
      addItemName = if (descriptor.settingsKey != null) {
        descriptor.addButtonTitle
      }
      else {
        // Without a settings key, no add-item name is passed.
        null
      },
      onAddButtonClick = {
        pluginScope.saga(arrayOf(descriptor.owner.entity)) {
          // Runs in a saga tied to the descriptor owner's entity, and the descriptor decides
          // whether a custom file dialog is forced.
          showOpenDialog(
              windowEntity,
              descriptor.forceCustomFileDialog,
          ) { fileAddress ->
            addAndSelectToolchain(descriptor, fileAddress)
            // The picked file is added and selected before the dialog is closed.
            ConfirmDialogCommand.CLOSE
          }
        }
      },
    )
    Runtime.exitScope(context)
  }
}

/** The chooser of a runtime setting, drawn in its row (a RowScope that is a rendering context). */
@Composable
internal fun NoriaContext.renderSdkChooserRow(
  descriptor: RuntimeSettingDescriptor,
  autoDetected: ToolchainDescription?,
  validationErrorMessage: String?,
  currentItem: ToolchainDescription?,
  pluginScope: PluginScope,
  windowEntity: WindowEntity,
) = SdkChooserRow(descriptor, autoDetected, validationErrorMessage, currentItem, pluginScope, windowEntity)(this as RowScope)
