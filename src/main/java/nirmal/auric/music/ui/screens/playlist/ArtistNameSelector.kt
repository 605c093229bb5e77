package nirmal.auric.music.ui.screens.playlist

import nirmal.auric.music.db.entities.ArtistEntity

// Maps an artist to its name; used when sorting cached playlist songs by artist.
internal object ArtistNameSelector : (ArtistEntity) -> CharSequence {
    /**
     * Returns the stored name unchanged, with no trimming or case folding.
     */
    override fun invoke(artist: ArtistEntity): CharSequence = artist.name
}
