/*
 * Contributes FloatingDebugPanelRendererImpl to the scope by calling new with its class.
 */
package fleet.frontend.debug

import fleet.kernel.plugins.ContributionScope

fun ContributionScope.editorRunAndDebugPanel() {
  new(FloatingDebugPanelRendererImpl::class)
}
