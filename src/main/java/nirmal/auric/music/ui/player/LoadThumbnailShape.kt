/*
 * Loads the track thumbnail through Coil and marks it rectangular when its width-to-height ratio
 * is above 1.3. A null URL or a request that does not succeed leaves the flag unchanged, while any
 * thrown exception sets it to false.
 */
package nirmal.auric.music.ui.player

import android.content.Context

import androidx.compose.runtime.MutableState

import coil3.ImageLoader
import coil3.request.ImageRequest
import coil3.request.SuccessResult

import nirmal.auric.music.models.MediaMetadata

suspend fun loadThumbnailShape(
    mediaMetadata: MediaMetadata,
    context: Context,
    isRectangularThumbnail: MutableState<Boolean>,
) {
    try {
        mediaMetadata.thumbnailUrl?.let {
            val imageLoader = ImageLoader.Builder(context).build()
            val request =
                ImageRequest.Builder(context)
                    .data(it)
                    .build()
            val result = imageLoader.execute(request)
            if (result is SuccessResult) {
                val image = result.image
                val aspectRatio = image.width.toFloat() / image.height.toFloat()
                // Example: a 640x360 image gives about 1.78, so true; a 500x500 image gives 1.0,
                // so false.
                isRectangularThumbnail.value = aspectRatio > 1.3f
            }
        }
    } catch (e: Exception) {
        isRectangularThumbnail.value = false
    }
}
