/*
 * Builds the help text for the usage-statistics checkbox. It appends three dimmed text runs and
 * one link, in order, into the given themed annotated-string builder, with the dimmed color
 * supplied through the constructor.
 */
package fleet.frontend.ui.settings

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import fleet.compose.theme.components.ThemedAnnotatedStringBuilder

internal class HelpTextBuilder(private val dimmed: Color) : (ThemedAnnotatedStringBuilder) -> Unit {
    override fun invoke(builder: ThemedAnnotatedStringBuilder) {
        builder.apply {
            text(
                value = "Help Examplecorp improve Fleet by sending anonymous data about the features and plugins you use, the project type, errors and exceptions, etc. Please note that this will not include personal data or any sensitive information such as source code, file names etc.\u00A0",
                foreground = dimmed,
            )
            text(
                value = "The data sent complies with the\u00A0",
                foreground = dimmed,
            )
            // The link is the only run not given the dimmed foreground.
            link(
                value = "Examplecorp Privacy Policy",
                link = LinkAnnotation.Url(
                    "https://www.examplecorp.example/legal/docs/privacy/privacy/",
                ),
            )
            text(
                value = ".",
                foreground = dimmed,
            )
        }
    }
}
