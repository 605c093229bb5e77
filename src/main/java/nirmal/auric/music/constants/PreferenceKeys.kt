/*
 * Typed keys of the preference store, shared by everything that reads or writes settings. The
 * string in each key is its stored name, so changing it leaves the saved value under the old name
 * and readers fall back to their defaults. Two keys with the same name but different types would
 * read each other's value. Enum choices use string keys, and toggles use boolean keys.
 */
package nirmal.auric.music.constants

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

val hideExplicitKey = booleanPreferencesKey("hideExplicit")

val audioNormalizationKey = booleanPreferencesKey("audioNormalization")
val skipSilenceKey = booleanPreferencesKey("skipSilence")
val sponsorBlockEnabledKey = booleanPreferencesKey("sponsorBlockEnabled")
val playerVolumeKey = floatPreferencesKey("playerVolume")

// The library's choices; each sort type key has a descending flag beside it.
val libraryFilterKey = stringPreferencesKey("libraryFilter")
val gridItemSizeKey = stringPreferencesKey("gridItemSize")

val songSortTypeKey = stringPreferencesKey("songSortType")
val songSortDescendingKey = booleanPreferencesKey("songSortDescending")
val songFilterKey = stringPreferencesKey("songFilter")

val artistSortTypeKey = stringPreferencesKey("artistSortType")
val artistSortDescendingKey = booleanPreferencesKey("artistSortDescending")
val artistFilterKey = stringPreferencesKey("artistFilter")
val artistViewTypeKey = stringPreferencesKey("artistViewType")

val albumSortTypeKey = stringPreferencesKey("albumSortType")
val albumSortDescendingKey = booleanPreferencesKey("albumSortDescending")
val albumFilterKey = stringPreferencesKey("albumFilter")
val albumViewTypeKey = stringPreferencesKey("albumViewType")

val playlistSortTypeKey = stringPreferencesKey("playlistSortType")
val playlistSortDescendingKey = booleanPreferencesKey("playlistSortDescending")
val playlistViewTypeKey = stringPreferencesKey("playlistViewType")

val playlistSongSortTypeKey = stringPreferencesKey("playlistSongSortType")
val playlistSongSortDescendingKey = booleanPreferencesKey("playlistSongSortDescending")

val mixSortTypeKey = stringPreferencesKey("mixSortType")
val mixSortDescendingKey = booleanPreferencesKey("mixSortDescending")
val mixViewTypeKey = stringPreferencesKey("mixViewType")

// The player's look and its gestures on the artwork.
val playerBackgroundStyleKey = stringPreferencesKey("playerBackgroundStyle")
val playerButtonsStyleKey = stringPreferencesKey("playerButtonsStyle")
val sliderStyleKey = stringPreferencesKey("sliderStyle")
/**
 * MainActivity reads it through DarkModePreferenceFlow, and a missing value counts as
 * DarkMode.AUTO.
 */
val darkModeKey = stringPreferencesKey("darkMode")
val vinylViewKey = booleanPreferencesKey("vinylView")
val seekExtraSeconds = booleanPreferencesKey("seekExtraSeconds")
val doubleTapToLikeKey = booleanPreferencesKey("doubleTapToLike")
val tapAlbumArtForLyricsKey = booleanPreferencesKey("tapAlbumArtForLyrics")

// The settings screens' own choices, and the start dialogs' state.
val defaultOpenTabKey = stringPreferencesKey("defaultOpenTab")
val lyricsTextPositionKey = stringPreferencesKey("lyricsTextPosition")
val enableGoogleCastKey = booleanPreferencesKey("enableGoogleCast")
// The folder that the advanced downloads save into (a folder's Uri); the app's own Download folder while empty.
val downloadLocationKey = stringPreferencesKey("downloadLocation")
/**
 * StartDialogs reads it once at start, where a missing value counts as not shown; only dismissing
 * the notice writes true.
 */
val importantNoticeShownKey = booleanPreferencesKey("importantNoticeShown")

// The lyrics view: whether a tap on a synced line seeks there.
val lyricsClickKey = booleanPreferencesKey("lyricsClick")

// The signed-in account's session, which the innertube client's account calls use
val innerTubeCookieKey = stringPreferencesKey("innerTubeCookie")
/**
 * App turns an empty string in these three session keys into null before setting the client's
 * fields, so storing an empty string has the same effect as removing the key.
 */
val visitorDataKey = stringPreferencesKey("visitorData")
val dataSyncIdKey = stringPreferencesKey("dataSyncId")
