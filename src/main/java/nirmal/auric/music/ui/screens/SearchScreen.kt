package nirmal.auric.music.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

@Composable
fun SearchScreen(
    navController: NavController,
    onSearchBarClick: () -> Unit,
) {
    // Notify the caller once when the screen enters composition
    LaunchedEffect(Unit) {
        // The Unit key stops this rerunning on recomposition; it runs again only after the screen
        // leaves and re-enters composition.
        onSearchBarClick()
    }

    // Intercepts system back so it never simply pops to the previous entry.
    BackHandler {
        // Return to a fresh Home destination, replacing any existing Home entry
        navController.navigate(Screens.Home.route) {
            popUpTo(Screens.Home.route) { inclusive = true }
        }
    }

    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        androidx.compose.material3.Text(
            text = "Start typing to search...",
            modifier = Modifier.padding(16.dp),
        )
    }
}
