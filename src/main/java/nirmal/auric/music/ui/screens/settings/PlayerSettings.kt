/*
 * Lays out the player and content switches as SwitchPreference rows in the shared SettingsPage;
 * each row reads and writes its own Boolean preference key.
 */
package nirmal.auric.music.ui.screens.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import nirmal.auric.music.R
import nirmal.auric.music.constants.audioNormalizationKey
import nirmal.auric.music.constants.doubleTapToLikeKey
import nirmal.auric.music.constants.enableGoogleCastKey
import nirmal.auric.music.constants.hideExplicitKey
import nirmal.auric.music.constants.seekExtraSeconds
import nirmal.auric.music.constants.skipSilenceKey
import nirmal.auric.music.constants.sponsorBlockEnabledKey
import nirmal.auric.music.constants.tapAlbumArtForLyricsKey

/**
 * The switches that the player service and the screens read, each with the default its readers
 * assume.
 */
@Composable
fun PlayerSettings(navController: NavController) {
    SettingsPage(R.string.player_and_content, remember { NavigateUpAction(navController) }, remember { BackToMainAction(navController) }) {
        // The defaults given here must match those used wherever each key is read. Otherwise an
        // unset switch would show one state while the player behaves as the other.
        SwitchPreference(R.string.audio_normalization, audioNormalizationKey, defaultValue = true)
        SwitchPreference(R.string.skip_silence, skipSilenceKey)
        SwitchPreference(R.string.skip_segments, sponsorBlockEnabledKey, defaultValue = true)
        // seekExtraSeconds is used as a Boolean preference key like the others, despite lacking
        // the Key suffix.
        SwitchPreference(R.string.seek_extra_seconds, seekExtraSeconds)
        SwitchPreference(R.string.double_tap_to_like, doubleTapToLikeKey)
        SwitchPreference(R.string.tap_album_art_for_lyrics, tapAlbumArtForLyricsKey)
        SwitchPreference(R.string.hide_explicit, hideExplicitKey)
        SwitchPreference(R.string.enable_google_cast, enableGoogleCastKey, defaultValue = true)
    }
}
