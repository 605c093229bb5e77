/*
 * Holds fixed composable content for a song menu: a bold "Select Artist" header and an 8dp spacer
 * typed as lazy-list item content, three 28dp tinted icons, and label and icon slots for download,
 * queue, history, artist, album and details entries. Each slot is an internal mutable var of a
 * composable function type, so callers read it and invoke it inside composition. Reassigning one
 * anywhere in the module changes what every later reader renders. Labels come from string
 * resources, except the header's literal text, and icons come from drawables.
 */
package nirmal.auric.music.ui.menu

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import nirmal.auric.music.R

/**
 * Because an object is initialised once, each lambda below is built a single time and the same
 * instance is handed to every reader.
 */
object `ComposableSingletons$YouTubeSongMenuKt` {
  // Plain lambdas: composableLambdaInstance's result, cast to these types, failed the cast at run
  // time.
  internal var `lambda$2076765151`: @Composable() (LazyItemScope.() -> Unit) = {
      Text(text = "Select Artist", modifier = Modifier.padding(horizontal = 24.dp, vertical = 16.dp), style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold))
  }

  /**
   * The LazyItemScope receiver lets this gap be passed directly as list item content; it only adds
   * 8dp of height.
   */
  internal var `lambda$1100035528`: @Composable() (LazyItemScope.() -> Unit) = {
      Spacer(modifier = Modifier.height(8.dp))
  }

  /**
   * The three 28dp icons here and below use onSurfaceVariant tint. The smaller icons further down
   * keep Icon's default size and tint.
   */
  internal var `lambda$-2025728772`: @Composable() () -> Unit = {
      Icon(painter = painterResource(R.drawable.playlist_play), contentDescription = null, modifier = Modifier.size(28.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  internal var `lambda$266927195`: @Composable() () -> Unit = {
      Icon(painter = painterResource(R.drawable.playlist_add), contentDescription = null, modifier = Modifier.size(28.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  internal var `lambda$-1735384134`: @Composable() () -> Unit = {
      Icon(painter = painterResource(R.drawable.share), contentDescription = null, modifier = Modifier.size(28.dp), tint = MaterialTheme.colorScheme.onSurfaceVariant)
  }

  /**
   * The error colour sets this label apart from the other labels, which use the default text
   * colour.
   */
  internal var `lambda$2128370722`: @Composable() () -> Unit = {
      Text(text = stringResource(R.string.remove_download), color = MaterialTheme.colorScheme.error)
  }

  /**
   * A null contentDescription marks this icon as decorative to accessibility services, as with
   * every icon here.
   */
  internal var `lambda$-228049250`: @Composable() () -> Unit = {
      Icon(painter = painterResource(R.drawable.offline), contentDescription = null)
  }

  internal var `lambda$-981598119`: @Composable() () -> Unit = {
      Text(text = stringResource(R.string.downloading))
  }

  /**
   * No progress value is passed, so the spinner is indeterminate; at 24dp with a 2dp stroke it
   * fits an icon slot.
   */
  internal var `lambda$-2053426219`: @Composable() () -> Unit = {
      CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
  }

  internal var `lambda$578224697`: @Composable() () -> Unit = {
      Text(text = stringResource(R.string.action_download))
  }

  internal var `lambda$1666274229`: @Composable() () -> Unit = {
      Icon(painter = painterResource(R.drawable.download), contentDescription = null)
  }

  internal var `lambda$-427625927`: @Composable() () -> Unit = {
      Text(text = stringResource(R.string.add_to_queue))
  }

  internal var `lambda$-1630425419`: @Composable() () -> Unit = {
      Icon(painter = painterResource(R.drawable.queue_music), contentDescription = null)
  }

  /**
   * The text and icon slots for removing from history, viewing the artist and album, and details
   * follow the same order as above: label first, then icon.
   */
  internal var `lambda$325027318`: @Composable() () -> Unit = {
      Text(text = stringResource(R.string.remove_from_history))
  }

  internal var `lambda$-1336408462`: @Composable() () -> Unit = {
      Icon(painter = painterResource(R.drawable.delete), contentDescription = null)
  }

  internal var `lambda$-656674465`: @Composable() () -> Unit = {
      Text(text = stringResource(R.string.view_artist))
  }

  internal var `lambda$431375067`: @Composable() () -> Unit = {
      Icon(painter = painterResource(R.drawable.artist), contentDescription = null)
  }

  internal var `lambda$-973605593`: @Composable() () -> Unit = {
      Text(text = stringResource(R.string.view_album))
  }

  internal var `lambda$1879186083`: @Composable() () -> Unit = {
      Icon(painter = painterResource(R.drawable.album), contentDescription = null)
  }

  internal var `lambda$-1775759497`: @Composable() () -> Unit = {
      Text(text = stringResource(R.string.details))
  }

  /**
   * This is the last slot, the info icon for the details label.
   */
  internal var `lambda$1316408307`: @Composable() () -> Unit = {
      Icon(painter = painterResource(R.drawable.info), contentDescription = null)
  }
}
