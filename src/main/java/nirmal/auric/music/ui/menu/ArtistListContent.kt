package nirmal.auric.music.ui.menu

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import nirmal.auric.music.db.entities.ArtistEntity

/**
 * Creates a lambda for rendering a list item for an Artist.
 *
 * @param items The list of Artist objects.
 * @param navController The NavController for navigation.
 * @param showSelectArtistDialog MutableState to show the artist selection dialog.
 * @param onDismiss Callback to dismiss the dialog or menu.
 * @return A lambda that takes a LazyItemScope and an index, and renders an Artist card.
 */
fun ArtistListContent(
    items: List<ArtistEntity>,
    navController: NavController,
    showSelectArtistDialog: MutableState<Boolean>,
    onDismiss: () -> Unit
): @Composable LazyItemScope.(index: Int) -> Unit =
    { index ->
        val artist = items[index]
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
            )
        ) {
            // The single artist at this index goes into the parameter named artist. items[index]
            // throws if the index is outside the list. Every card shares the same dialog state and
            // onDismiss callback, so opening the dialog or dismissing from any card affects them
            // all.
            ArtistCardContent(
                navController = navController,
                artist = artist,
                showSelectArtistDialog = showSelectArtistDialog,
                onDismiss = onDismiss
            )
        }
    }
