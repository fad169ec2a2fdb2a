package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import noria.NoriaContext

@NoriaClosure
internal object ProfilingContent : Content {
    @Composable
    override fun NoriaContext.content() {
        // Renders the header bar entry registered under the profiling widget key.
        headerBar(WindowHeaderBarKeys.profilingWidget)
    }
}
