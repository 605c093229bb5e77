package nirmal.auric.music.constants

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.floatPreferencesKey

val hideExplicitKey = booleanPreferencesKey("hideExplicit")

val audioNormalizationKey = booleanPreferencesKey("audioNormalization")
val skipSilenceKey = booleanPreferencesKey("skipSilence")
val sponsorBlockEnabledKey = booleanPreferencesKey("sponsorBlockEnabled")
val playerVolumeKey = floatPreferencesKey("playerVolume")
