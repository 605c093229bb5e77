/*
 * Asks the view model for a link to the recognized track and offers it as plain text through the
 * system share chooser.
 */
package nirmal.auric.music.ui.screens

import android.content.Context
import android.content.Intent
import nirmal.auric.music.recognition.MusicRecognitionViewModel
import nirmal.auric.music.recognition.RecognitionState

suspend fun shareFoundSong(viewModel: MusicRecognitionViewModel, currentState: RecognitionState.Success, context: Context){
    val youtubeUrl = viewModel.findSongOnYouTube(currentState.track)

    // When the lookup returns null, no share sheet opens and nothing else happens.
    youtubeUrl?.let {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, it)
            type = "text/plain"
        }
        val shareChooser = Intent.createChooser(shareIntent, null)
        context.startActivity(shareChooser)
    }
}
