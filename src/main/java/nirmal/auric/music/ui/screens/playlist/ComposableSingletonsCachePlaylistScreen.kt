/*
 * Keeps fixed composable content as shared lambda values: empty-state placeholders for lazy list
 * items, icon-and-label contents for play and shuffle buttons, and single icons or a search title
 * for smaller slots. No lambda captures outside state, so one instance can be reused wherever a
 * slot with a matching receiver type is expected.
 */
package nirmal.auric.music.ui.screens.playlist

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import nirmal.auric.music.R
import nirmal.auric.music.ui.component.EmptyPlaceholder

object ComposableSingletonsCachePlaylistScreen{

/**
 * The LazyItemScope receiver is needed for fillParentMaxHeight, which stretches the placeholder to
 * the list's visible height.
 */
val `lambda-1`: @Composable (LazyItemScope.() -> Unit) = { EmptyPlaceholder(R.drawable.music_note, stringResource(R.string.no_cached_songs),
    modifier = Modifier.fillParentMaxHeight().animateItem()) }

/**
 * Unlike the first placeholder, this one keeps only its own height.
 */
val `lambda-2`: @Composable (LazyItemScope.() -> Unit) = { EmptyPlaceholder(R.drawable.search, stringResource(R.string.no_results_found),
    modifier = Modifier.animateItem()) }

/**
 * ButtonDefaults sizes keep the icon and gap in line with Material button spacing.
 */
val `lambda-3`: @Composable (RowScope.() -> Unit) = { Icon(painterResource(R.drawable.play),null,Modifier.size(ButtonDefaults.IconSize))
    Spacer(Modifier.size(ButtonDefaults.IconSpacing))
    Text(stringResource(R.string.play)) }

val `lambda-4`: @Composable (RowScope.() -> Unit) = { Icon(painterResource(R.drawable.shuffle),null,Modifier.size(ButtonDefaults.IconSize))
    Spacer(Modifier.size(ButtonDefaults.IconSpacing))
    Text(stringResource(R.string.shuffle)) }

/**
 * A null content description leaves the icon out of accessibility announcements.
 */
val `lambda-5`: @Composable (() -> Unit) = { Icon(painterResource(R.drawable.more_vert),null) }

val `lambda-6`: @Composable (() -> Unit) = { Text(stringResource(R.string.search), style = MaterialTheme.typography.titleLarge) }

val `lambda-7`: @Composable (() -> Unit) = { Icon(painterResource(R.drawable.more_vert),null) }

val `lambda-8`: @Composable (() -> Unit) = { Icon(painterResource(R.drawable.search),null) }

}
