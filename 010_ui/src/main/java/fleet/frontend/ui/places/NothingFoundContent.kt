package fleet.frontend.ui.places

import noria.NoriaContext

import androidx.compose.foundation.layout.BoxScope
import fleet.compose.theme.components.UiText

internal object NothingFoundContent : (BoxScope) -> Unit {
    override operator fun invoke(boxScope: BoxScope): Unit {
        // The box scope must also be a rendering context; any other throws ClassCastException.
        (boxScope as NoriaContext).UiText(text = "Nothing found")
    }
}
