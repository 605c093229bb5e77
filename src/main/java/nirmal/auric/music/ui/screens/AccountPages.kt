package nirmal.auric.music.ui.screens

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.navigation.NavController
import com.echo.innertube.models.YTItem
import nirmal.auric.music.R
import nirmal.auric.music.constants.gridItemWidth
import nirmal.auric.music.ui.screens.`ComposableSingletons$AccountScreenKt` as AccountSlots
import nirmal.auric.music.viewmodels.AccountViewModel
import nirmal.auric.music.viewmodels.LoginState
import nirmal.auric.music.viewmodels.LoginViewModel

// The signed-in account's pages: its library on the service, and the login.

/** The account's library on the service; its top bar is its own. */
const val ACCOUNT_ROUTE = "account"

const val LOGIN_ROUTE = "login"

/** Tiles of shimmer in a section that is loading. */
private const val SHIMMER_TILES = 4

/** The signed-in account's playlists, albums and artists on the service, each a shimmer while it loads. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountScreen(
    navController: NavController,
    viewModel: AccountViewModel = hiltViewModel(),
) {
    val streamed = rememberStreamedItems(navController) ?: return
    val playlists by viewModel.playlists.collectAsState()
    val albums by viewModel.albums.collectAsState()
    val artists by viewModel.artists.collectAsState()
    Column {
        TopAppBar(
            title = AccountSlots.`lambda$-435832725`,
            navigationIcon = { IconButton(onClick = { navController.navigateUp() }, content = AccountSlots.`lambda$-1994044469`) },
        )
        LazyVerticalGrid(columns = GridCells.Adaptive(gridItemWidth * 1.5f)) {
            val tile: @Composable LazyGridItemScope.(YTItem) -> Unit = { streamed.Tile(it, Modifier.animateItem(), fillMaxWidth = true) }
            section(R.string.playlists, playlists, AccountSlots.`lambda$311295745`, tile)
            section(R.string.albums, albums, AccountSlots.`lambda$2043632312`, tile)
            section(R.string.artists, artists, AccountSlots.`lambda$1475660089`, tile)
        }
    }
}

/** A section of the grid: its title over its [items], or over [shimmer] tiles while they are null. */
private fun LazyGridScope.section(
    @StringRes title: Int,
    items: List<YTItem>?,
    shimmer: @Composable LazyGridItemScope.(Int) -> Unit,
    tile: @Composable LazyGridItemScope.(YTItem) -> Unit,
) {
    item(span = { GridItemSpan(maxLineSpan) }) { NavigationTitle(stringResource(title)) }
    if (items == null) items(SHIMMER_TILES, itemContent = shimmer) else items(items, key = { "$title/${it.id}" }) { tile(it) }
}

/** Signs in with the account's email and password; back once signed in. */
@Composable
fun LoginScreen(
    navController: NavController,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    LaunchedEffect(state) { if (state == LoginState.SignedIn) navController.navigateUp() }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        PageHeader(stringResource(R.string.login), navController)
        val field = Modifier.fillMaxWidth().padding(horizontal = 16.dp)
        OutlinedTextField(email, { email = it }, field, label = { Text(stringResource(R.string.email)) }, singleLine = true)
        OutlinedTextField(
            value = password,
            onValueChange = { password = it },
            modifier = field,
            label = { Text(stringResource(R.string.password)) },
            singleLine = true,
            visualTransformation = PasswordVisualTransformation(),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        )
        (state as? LoginState.Failed)?.let { Text(it.reason, field, color = MaterialTheme.colorScheme.error) }
        Button(
            onClick = { viewModel.signIn(email, password) },
            enabled = state != LoginState.SigningIn && email.isNotBlank() && password.isNotEmpty(),
            modifier = field,
        ) { Text(stringResource(R.string.login)) }
    }
}
