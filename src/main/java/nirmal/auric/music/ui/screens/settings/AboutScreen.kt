/*
 * Draws the About page inside the shared SettingsPage frame as a centered column holding the logo,
 * the app name and the version string from BuildConfig.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nirmal.auric.music.BuildConfig
import nirmal.auric.music.R

/** The program's name, logo and version. */
@Composable
fun AboutScreen(navController: NavController) {
    // The back actions are remembered, so recompositions pass the same objects. This page uses
    // AboutScreenNavigateUp and AboutScreenBackToMain, where the other pages use NavigateUpAction
    // and BackToMainAction.
    SettingsPage(R.string.about, remember { AboutScreenNavigateUp(navController) }, remember { AboutScreenBackToMain(navController) }) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.fillMaxWidth().padding(24.dp),
        ) {
            // The logo has no content description, since the app name drawn just below it already
            // names the page for accessibility services.
            Image(painterResource(R.drawable.auric_logo), contentDescription = null, modifier = Modifier.size(48.dp))
            Text(stringResource(R.string.app_name), style = MaterialTheme.typography.headlineSmall)
            // VERSION_NAME is the format argument of the version resource, so the shown version is
            // the one built into the installed package.
            Text(stringResource(R.string.version, BuildConfig.VERSION_NAME), style = MaterialTheme.typography.bodyMedium)
        }
    }
}
