package fleet.frontend.settings

import fleet.compose.theme.text.TextMatching
import noria.NoriaContext

/**
 * Holds only a render callback, which receives a matcher on each call.
 */
class SettingsControlHeaderView(val render: (NoriaContext, TextMatching.Matcher) -> Unit)
