package nirmal.auric.music.recognition

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class MusicRecognitionViewModel @Inject constructor(
    repository: ShazamRepository,
) : ViewModel()
