package fleet.frontend.settings

import noria.NoriaContext

/**
 * Like the header view, but render takes no matcher.
 */
class SettingsControlSuffixView(val render: (NoriaContext) -> Unit)
