/*
 * Enumerations for the library screens' sections, layouts and sort orders; each has a matching
 * string key in PreferenceKeys, and each sort type has a separate descending flag there.
 */
package nirmal.auric.music.constants

/** The library's sections; [MIX] shows albums, artists and playlists together. */
enum class LibraryFilter { MIX, SONGS, ARTISTS, ALBUMS, PLAYLISTS }

enum class LibraryViewType { LIST, GRID }

enum class GridItemSize { BIG, SMALL }

enum class SongFilter { LIKED, LIBRARY, DOWNLOADED }

enum class ArtistFilter { LIBRARY, LIKED }

enum class AlbumFilter { LIBRARY, LIKED }

enum class SongSortType { CREATE_DATE, NAME, ARTIST, PLAY_TIME }

/** [CUSTOM] is the order the user gives a playlist's songs by dragging them. */
enum class PlaylistSongSortType { CUSTOM, CREATE_DATE, NAME, ARTIST, PLAY_TIME }

enum class ArtistSortType { CREATE_DATE, NAME, SONG_COUNT, PLAY_TIME }

enum class AlbumSortType { CREATE_DATE, NAME, ARTIST, SONG_COUNT, PLAY_TIME }

enum class PlaylistSortType { CREATE_DATE, NAME, SONG_COUNT }

enum class MixSortType { CREATE_DATE, NAME }
