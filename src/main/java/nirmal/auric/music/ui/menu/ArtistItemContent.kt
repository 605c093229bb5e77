/*
 * Draws one artist row of a lazy list. invoke picks the item at the given index and wraps
 * ArtistCardContent in a rounded card, passing along the navigation controller, dialog flag and
 * dismiss callback this instance holds.
 */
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

// Content renderer for Artists.
class ArtistItemContent(
  private val items: List<Any>,
  private val navController: NavController,
  private val showSelectArtistDialog: MutableState<Boolean>,
  private val onDismiss: () -> Unit,
) {
  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // Indexing throws for an index outside items. The cast throws ClassCastException unless that
    // item is an ArtistEntity.
    val artist = items[index] as ArtistEntity
    // The card fills the row width with 16dp side insets and uses surfaceVariant at half alpha.
    Card(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp, vertical = 6.dp),
      shape = RoundedCornerShape(16.dp),
      colors = CardDefaults.cardColors(
        containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
      )
    ) {
      ArtistCardContent(
        navController = navController,
        artist = artist,
        showSelectArtistDialog = showSelectArtistDialog,
        onDismiss = onDismiss,
      )
    }
  }
}
