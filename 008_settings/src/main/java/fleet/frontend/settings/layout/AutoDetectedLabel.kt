package fleet.frontend.settings.layout

import fleet.toolchain.protocol.ToolchainDescription

/**
 * A toolchain without the key gets null, so it has no label.
 */
private object AutoDetectedLabel : (ToolchainDescription) -> String? {
  // Any stored flag value marks the toolchain as auto-detected
  override fun invoke(toolchain: ToolchainDescription) =
    toolchain.properties[AUTODETECTED_KEY]?.let { "Auto-Detected" }
}
