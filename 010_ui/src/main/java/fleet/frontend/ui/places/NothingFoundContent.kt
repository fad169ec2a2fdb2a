package fleet.frontend.ui.places

import androidx.compose.foundation.layout.BoxScope
import fleet.compose.theme.components.UiText

private object NothingFoundContent : (BoxScope) -> Unit {
    override operator fun invoke(boxScope: BoxScope): Unit {
        boxScope.UiText(text = "Nothing found")
    }
}
