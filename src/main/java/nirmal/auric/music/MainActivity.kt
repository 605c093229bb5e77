/*
 * Hosts the single activity of the program. It binds to MusicService between onStart and onStop
 * and exposes the binder as a PlayerConnection. Content supplies that connection, the database,
 * the downloads and the menu state as composition locals, picks the theme from the dark-mode
 * setting, and stacks AppShell, the player sheet, both menu sheets and the start dialogs. AppShell
 * draws the top bar or search field, the bottom navigation and the navigation host, and keeps
 * searchActive in step with the current route. Because playerConnection is Compose state, binding
 * or unbinding recomposes everything that reads LocalPlayerConnection.
 */
package nirmal.auric.music

import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.speech.RecognizerIntent
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import nirmal.auric.music.constants.MiniPlayerHeight
import nirmal.auric.music.constants.NavigationBarHeight
import nirmal.auric.music.constants.darkModeKey
import nirmal.auric.music.constants.defaultOpenTabKey
import nirmal.auric.music.constants.importantNoticeShownKey
import nirmal.auric.music.db.MusicDatabase
import nirmal.auric.music.playback.DownloadUtil
import nirmal.auric.music.playback.MusicService
import nirmal.auric.music.playback.PlayerConnection
import nirmal.auric.music.ui.component.AutoUpdateDialog
import nirmal.auric.music.ui.component.BottomSheetMenu
import nirmal.auric.music.ui.component.BottomSheetPageState
import nirmal.auric.music.ui.component.ImportantNoticeDialog
import nirmal.auric.music.ui.component.LocalMenuState
import nirmal.auric.music.ui.component.MenuState
import nirmal.auric.music.ui.component.rememberBottomSheetState
import nirmal.auric.music.ui.player.BottomSheetPlayer
import nirmal.auric.music.ui.screens.HISTORY_ROUTE
import nirmal.auric.music.ui.screens.OWN_TOP_BAR_ROUTES
import nirmal.auric.music.ui.screens.RECOGNITION_ROUTE
import nirmal.auric.music.ui.screens.SEARCH_ROUTE
import nirmal.auric.music.ui.screens.STATS_ROUTE
import nirmal.auric.music.ui.screens.SearchFieldState
import nirmal.auric.music.ui.screens.SearchSource
import nirmal.auric.music.ui.screens.rememberSearchSubmit
import nirmal.auric.music.ui.screens.Screens
import nirmal.auric.music.ui.screens.navigationBuilder
import nirmal.auric.music.ui.screens.settings.DarkMode
import nirmal.auric.music.ui.screens.settings.DarkModePreferenceFlow
import nirmal.auric.music.ui.screens.settings.NavigationTab
import nirmal.auric.music.ui.screens.settings.NavigationTabFlow
import nirmal.auric.music.ui.screens.settings.SETTINGS_ROUTE
import nirmal.auric.music.utils.SyncUtils
import nirmal.auric.music.utils.Updater
import nirmal.auric.music.utils.dataStore

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var database: MusicDatabase

    @Inject
    lateinit var downloadUtil: DownloadUtil

    @Inject
    lateinit var syncUtils: SyncUtils

    /** The navigation between the screens; set with the activity's content. */
    lateinit var navController: NavHostController
        /**
         * Reassigned on each composition of Content, always with the same remembered controller;
         * it is readable only after setContent has composed once, and an earlier read throws.
         */
        private set

    /** The menu sheet that the screens open through [LocalMenuState]. */
    val menuState = MenuState()

    /** The page over the screen that the player's menus open, such as a song's details. */
    val bottomSheetPageState = BottomSheetPageState()

    /** Set while the activity is bound to MusicService. */
    var playerConnection by mutableStateOf<PlayerConnection?>(null)
        /**
         * Only the service connection and onStop change it; as Compose state, each change
         * recomposes Content and so updates LocalPlayerConnection.
         */
        private set

    private val serviceConnection =
        object : ServiceConnection {
            override fun onServiceConnected(
                name: ComponentName?,
                service: IBinder?,
            ) {
                // Any other binder is ignored, which leaves playerConnection null.
                if (service is MusicService.MusicBinder) {
                    // lifecycleScope ties the connection's coroutines to the activity's lifecycle.
                    playerConnection = PlayerConnection(service, lifecycleScope)
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                // This runs only when the bound service is lost, not on unbindService; the stale
                // connection is disposed before it is dropped.
                playerConnection?.dispose()
                playerConnection = null
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { Content() }
    }

    override fun onStart() {
        super.onStart()
        // BIND_AUTO_CREATE creates the service if it is not running; with unbindService in onStop,
        // there is exactly one binding per start.
        bindService(Intent(this, MusicService::class.java), serviceConnection, BIND_AUTO_CREATE)
    }

    override fun onStop() {
        // Unbinding does not call onServiceDisconnected, so the connection is disposed and cleared
        // here as well, leaving the screens with a null connection while stopped.
        unbindService(serviceConnection)
        playerConnection?.dispose()
        playerConnection = null
        super.onStop()
    }

    @Composable
    private fun Content() {
        // rememberNavController keeps one controller across recompositions, so the property is
        // reassigned the same instance each time.
        navController = rememberNavController()
        // Every screen below reads these locals; LocalPlayerConnection is provided as null while
        // the activity is unbound, not left at its throwing default.
        CompositionLocalProvider(
            LocalPlayerConnection provides playerConnection,
            LocalDatabase provides database,
            LocalDownloadUtil provides downloadUtil,
            LocalMenuState provides menuState,
        ) {
            // remember keeps one flow across recompositions; the theme follows AUTO until the
            // store's first value arrives.
            val darkMode by remember { DarkModePreferenceFlow(dataStore.data, darkModeKey, DarkMode.AUTO) }.collectAsState(DarkMode.AUTO)
            // AUTO defers to the system, for example AUTO with the system in dark theme gives
            // dark; any value other than ON or AUTO gives light.
            val dark = darkMode == DarkMode.ON || darkMode == DarkMode.AUTO && isSystemInDarkTheme()
            // The tab that the settings name is where the program opens.
            val startTab = remember { runBlocking { NavigationTabFlow(dataStore.data, defaultOpenTabKey, NavigationTab.HOME).first() } }
            MaterialTheme(colorScheme = if (dark) darkColorScheme() else lightColorScheme()) {
                // The player sheet lies over the shell, its mini player above the bottom bar while
                // a song is loaded, and the shell's content stays above the mini player.
                BoxWithConstraints(Modifier.fillMaxSize()) {
                    // The sheet collapses to MiniPlayerHeight (64 dp) resting on the 80 dp
                    // navigation bar, and expands to the full height that BoxWithConstraints
                    // measures.
                    val playerBottomSheetState =
                        rememberBottomSheetState(collapsedBound = MiniPlayerHeight, expandedBound = maxHeight, bottomInset = NavigationBarHeight)
                    // True only while the activity is bound and the metadata flow holds a song;
                    // unbound, the chain yields null and so false.
                    val songLoaded = playerConnection?.mediaMetadata?.collectAsState()?.value != null
                    // For example, with no song loaded the padding is 0 dp, so no empty band is
                    // left above the bottom bar; with a song it is 64 dp, the mini player's
                    // height.
                    AppShell(navController = navController, contentBottomPadding = if (songLoaded) MiniPlayerHeight else 0.dp, startDestination = startTab.screen.route)
                    BottomSheetPlayer(
                        state = playerBottomSheetState,
                        navController = navController,
                        bottomSheetPageState = bottomSheetPageState,
                        modifier = Modifier.align(Alignment.BottomCenter),
                    )
                }
                BottomSheetMenu(state = menuState)
                // bottomSheetPageState reaches the player as a parameter, not through a
                // composition local, and gets its own sheet here beside the screens' menu sheet.
                BottomSheetMenu(state = bottomSheetPageState)
                StartDialogs()
            }
        }
    }
}

/**
 * The dialogs of a start: the important notice until it is dismissed once, and the update
 * dialog when the update check finds a newer release.
 */
@Composable
private fun StartDialogs() {
    val context = LocalContext.current
    // Bound to StartDialogs, which stays composed, so the edit launched on dismiss is not
    // cancelled when the dialog leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    // Read once, at the start: the notice belongs to a start, not to later changes of the settings.
    var showNotice by remember { mutableStateOf(runBlocking { context.dataStore.data.first()[importantNoticeShownKey] } != true) }
    // A missing key counts as not shown: null != true is true, so a fresh install shows the
    // notice, and only a stored true hides it.
    if (showNotice) {
        // The dialog hides at once; the flag is written afterwards, in a coroutine, so that the
        // next start skips the notice.
        ImportantNoticeDialog(onDismiss = {
            showNotice = false
            coroutineScope.launch { context.dataStore.edit { it[importantNoticeShownKey] = true } }
        })
    }
    var newerRelease by remember { mutableStateOf<Updater.Release?>(null) }
    // The Unit key runs the check once for this composition of StartDialogs, not again on
    // recomposition.
    LaunchedEffect(Unit) {
        // A failed check and a release that isNewer rejects both leave null, so in either case no
        // dialog appears.
        newerRelease = Updater.getLatestRelease().getOrNull()?.takeIf { Updater.isNewer(it.version) }
    }
    // Dismissing clears the release, and because the check does not rerun, the dialog stays hidden
    // for this composition.
    newerRelease?.let { AutoUpdateDialog(it, onDismiss = { newerRelease = null }) }
}

/** The database, for the items that read it. */
val LocalDatabase = staticCompositionLocalOf<MusicDatabase> { error("No database provided") }

/** The downloads, for the menus and headers that show and change them. */
val LocalDownloadUtil = staticCompositionLocalOf<DownloadUtil> { error("No DownloadUtil provided") }

/** The connection to MusicService; null until MainActivity is bound to it. */
val LocalPlayerConnection = staticCompositionLocalOf<PlayerConnection?> { error("No PlayerConnection provided") }

/**
 * The top bar with its History and Stats actions, or the search field while search is open; the
 * navigation host, [contentBottomPadding] clear of the bottom navigation bar. The lambdas that capture nothing are the
 * compiled ones of `ComposableSingletons$MainActivityKt`.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppShell(
    navController: NavHostController,
    contentBottomPadding: Dp = 0.dp,
    startDestination: String = Screens.Home.route,
) {
    // The state changes with the back stack and recomposes AppShell, so currentRoute always names
    // the top destination; it is null before the graph is set.
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentRoute = backStackEntry?.destination?.route
    // rememberSaveable keeps the search field open across configuration changes and the recreation
    // of the activity.
    var searchActive by rememberSaveable { mutableStateOf(false) }
    // The same instance is also passed to navigationBuilder, so the top-bar field and the screens
    // work on one query and one source.
    val searchField = remember { SearchFieldState() }
    val submitSearch = rememberSearchSubmit(navController, searchField)
    val searchLabel = stringResource(R.string.search)
    val settingsLabel = stringResource(R.string.settings)
    val recognizeLabel = stringResource(R.string.recognize_music)
    // Null on any route outside MainScreens; there the title falls back to the app name.
    val currentScreen = Screens.MainScreens.find { it.route == currentRoute }

    // Leaving the search destination by any path closes the search field.
    LaunchedEffect(currentRoute) {
        // Keyed on the route, so the effect runs on each route change. For example, tapping
        // History from the search screen changes the route and hides the field.
        if (currentRoute != SEARCH_ROUTE) searchActive = false
    }

    // Only the first candidate that the recognizer returns is used, and it replaces the query; a
    // cancelled or empty result leaves the query unchanged.
    val voiceSearch = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        result.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()?.let { searchField.query = it }
    }

    Scaffold(
        topBar = topBar@{
            // The settings screens, and a few others, have their own top bar.
            if (currentRoute?.startsWith(SETTINGS_ROUTE) == true || currentRoute in OWN_TOP_BAR_ROUTES) return@topBar
            // Open search replaces the title bar with the field inside the same topBar slot, so
            // the content below keeps its padding.
            if (searchActive) {
                // The keyboard's search action submits the current query through
                // rememberSearchSubmit, which was built with the same navController and field
                // state.
                TextField(
                    value = searchField.query,
                    onValueChange = { searchField.query = it },
                    placeholder = { Text(searchLabel) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { submitSearch(searchField.query) }),
                    trailingIcon = {
                        if (searchField.query.isNotEmpty()) {
                            // Shown only while there is text, and it clears the text; an empty
                            // field shows the voice and song-recognition actions instead.
                            IconButton(
                                onClick = { searchField.query = "" },
                                content = `ComposableSingletons$MainActivityKt`.`lambda$1800503067` as @Composable () -> Unit,
                            )
                        } else {
                            Row {
                                // Starts the system speech recognizer; its result arrives in
                                // voiceSearch's callback above.
                                IconButton(
                                    onClick = {
                                        voiceSearch.launch(Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH))
                                    },
                                    content = `ComposableSingletons$MainActivityKt`.`lambda$1350559744` as @Composable () -> Unit,
                                )
                                // Song recognition is a separate destination, not a search source,
                                // so it navigates away instead of filling the field.
                                IconButton(onClick = { navController.navigate(RECOGNITION_ROUTE) }) {
                                    Icon(painterResource(R.drawable.music_note), recognizeLabel)
                                }
                            }
                        }
                    },
                    // The source: the library's items or the service's suggestions; a tap switches it.
                    leadingIcon = {
                        val local = searchField.source == SearchSource.LOCAL
                        IconButton(onClick = { searchField.source = if (local) SearchSource.ONLINE else SearchSource.LOCAL }) {
                            Icon(
                                painterResource(if (local) R.drawable.library_music else R.drawable.language),
                                stringResource(if (local) R.string.search_library else R.string.search_online),
                            )
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                )
            } else {
                TopAppBar(
                    title = { Text(stringResource(currentScreen?.titleId ?: R.string.app_name)) },
                    actions = {
                        IconButton(onClick = { navController.navigate(SEARCH_ROUTE) }) {
                            Icon(painterResource(R.drawable.search), searchLabel)
                        }
                        IconButton(
                            onClick = { navController.navigate(HISTORY_ROUTE) },
                            content = `ComposableSingletons$MainActivityKt`.`lambda$_2109189878` as @Composable () -> Unit,
                        )
                        IconButton(
                            onClick = { navController.navigate(STATS_ROUTE) },
                            content = `ComposableSingletons$MainActivityKt`.`lambda$1136270003` as @Composable () -> Unit,
                        )
                        IconButton(onClick = { navController.navigate(SETTINGS_ROUTE) }) {
                            Icon(painterResource(R.drawable.settings), settingsLabel)
                        }
                    },
                )
            }
        },
        bottomBar = {
            NavigationBar {
                // One item per main screen; an item is selected only when its route equals the
                // current route, so on routes such as settings no item is selected.
                Screens.MainScreens.forEach { screen ->
                    NavigationBarItem(
                        selected = currentRoute == screen.route,
                        onClick = {
                            navController.navigate(screen.route) {
                                // Pops back to the graph's start destination and saves the popped
                                // screens' state, so switching tabs never piles screens up on the
                                // back stack.
                                popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                                // Tapping the tab that is already on top does not push a second
                                // copy of it.
                                launchSingleTop = true
                                // Brings back the state that was saved when this tab was last
                                // left, such as its own back stack.
                                restoreState = true
                            }
                        },
                        icon = { Icon(painterResource(screen.iconId), null) },
                        label = { Text(stringResource(screen.titleId)) },
                    )
                }
            }
        },
    ) { innerPadding ->
        NavHost(
            navController = navController,
            startDestination = startDestination,
            modifier = Modifier.padding(innerPadding).padding(bottom = contentBottomPadding),
        ) {
            // A screen's search bar only sets searchActive; the field then appears in the top bar,
            // and the route effect above closes it again.
            navigationBuilder(
                navController = navController,
                onSearchBarClick = { searchActive = true },
                searchField = searchField,
            )
        }
    }
}
