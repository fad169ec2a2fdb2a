/*
 * Defines the render contract that renderSetting dispatches to; because it is sealed, its
 * implementers must live in this module and package.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.runtime.Composable

import fleet.protocol.code.daemon.DaemonApi

import noria.NoriaContext

sealed interface BackendControlRenderer<T : DaemonApi.DialogSetting> {
  /**
   * T ties valueChanged to the setting subtype that each renderer handles.
   */
  @Composable
  fun NoriaContext.render(valueChanged: (T) -> Unit,
                          altEnterState: AltEnterEntity,
                          detailedFix: DaemonFix,
                          isAlone: Boolean,
                          enableSpeedSearch: Boolean)
}
