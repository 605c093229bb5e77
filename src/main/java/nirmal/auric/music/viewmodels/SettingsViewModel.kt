package nirmal.auric.music.viewmodels

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import nirmal.auric.music.utils.scanners.LocalMediaScanner

@HiltViewModel
class SettingsViewModel @Inject constructor(
    scanner: LocalMediaScanner,
) : ViewModel()
