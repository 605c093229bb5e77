package nirmal.auric.music.ui.screens.playlist;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.hapticfeedback.HapticFeedback;
import androidx.navigation.NavController;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import nirmal.auric.music.db.entities.Song;
import nirmal.auric.music.models.MediaMetadata;
import nirmal.auric.music.playback.PlayerConnection;
import nirmal.auric.music.ui.component.ItemsKt;
import nirmal.auric.music.ui.component.MenuState;
import nirmal.auric.music.ui.menu.SongMenuKt;
import nirmal.auric.music.ui.utils.ItemWrapper;

// Lazy list item content for one song row of the playlist
public final class SongItemContent implements Function4<LazyItemScope, Integer, Composer, Integer, Unit> {
    private final List<ItemWrapper<Song>> items;
    private final HapticFeedback haptic;
    private final SnapshotStateList<ItemWrapper<Song>> wrappedSongs;
    private final State<MediaMetadata> mediaMetadataDelegate;
    private final PlayerConnection playerConnection;
    private final String playlist;
    private final State<List<Song>> songsDelegate;
    private final State<Boolean> isPlayingDelegate;
    private final MutableState<Boolean> selectionDelegate;
    private final MenuState menuState;
    private final NavController navController;

    public SongItemContent(List<ItemWrapper<Song>> items, HapticFeedback haptic,
            SnapshotStateList<ItemWrapper<Song>> wrappedSongs, State<MediaMetadata> mediaMetadataDelegate,
            PlayerConnection playerConnection, String playlist, State<List<Song>> songsDelegate,
            State<Boolean> isPlayingDelegate, MutableState<Boolean> selectionDelegate, MenuState menuState,
            NavController navController) {
        this.items = items;
        this.haptic = haptic;
        this.wrappedSongs = wrappedSongs;
        this.mediaMetadataDelegate = mediaMetadataDelegate;
        this.playerConnection = playerConnection;
        this.playlist = playlist;
        this.songsDelegate = songsDelegate;
        this.isPlayingDelegate = isPlayingDelegate;
        this.selectionDelegate = selectionDelegate;
        this.menuState = menuState;
        this.navController = navController;
    }

    @Override
    public Unit invoke(LazyItemScope item, Integer index, Composer composer, Integer changed) {
        invoke(item, index.intValue(), composer, changed.intValue());
        return Unit.INSTANCE;
    }

    /**
     * Builds one song row. The per-row state values are read here on each composition, so a change
     * in playback or selection recomposes the row.
     */
    public final void invoke(LazyItemScope item, int index, Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "CN(it)214@10668L26:LazyDsl.kt#428nma");
        int dirty;
        // The caller left the item's change bits empty, so it is compared here: 0b100 means
        // changed and 0b010 means the same.
        if ((changed & 0b0110) == 0b0000) {
            dirty = changed | (composer.changed(item) ? 0b0100 : 0b0010);
        } else {
            dirty = changed;
        }
        // The index gets the same treatment in bits 4 and 5: 0b100000 means changed and 0b010000
        // means the same.
        if ((changed & 0b110000) == 0b000000) {
            dirty |= composer.changed(index) ? 0b100000 : 0b010000;
        }
        // The row is skipped only when the flags report every input unchanged; otherwise it
        // recomposes.
        if (composer.shouldExecute((dirty & 0b10010011) != 0b10010010, dirty & 0b0001)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2039820996, dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
            }
            // index must be valid for items, or get throws before any group is opened.
            final ItemWrapper<Song> songWrapper = items.get(index);
            // Every exit from this branch must reach endReplaceGroup so that the start and end
            // calls stay paired.
            composer.startReplaceGroup(248203552);
            ComposerKt.sourceInformation(composer, "CN(index,songWrapper)*579@29284L465,562@28126L1106,539@26917L907,534@26613L3244:AutoPlaylistScreen.kt#fgbtaf");
            Song song = songWrapper.getItem();
            String songId = song.getSong().getId();
            MediaMetadata current = mediaMetadataDelegate.getValue();
            // A null current metadata compares as a null id, so an empty player does not throw
            // here.
            boolean active = Objects.equals(songId, current != null ? current.getId() : null);
            boolean isPlaying = isPlayingDelegate.getValue();
            // The highlight shows only while selection mode is on; a leftover isSelected flag
            // stays hidden otherwise.
            boolean isSelected = songWrapper.isSelected() && selectionDelegate.getValue();
            Modifier modifier = SizeKt.fillMaxWidth$default(Modifier.Companion_2, 0.0F, 1, null);
            ComposerKt.sourceInformationMarkerStart(composer, 977920584, "CC(remember):AutoPlaylistScreen.kt#9igjgp");
            // The single | makes every changed() call run and record its key. Short-circuiting
            // would skip recording and misalign the remembered slots on the next pass.
            boolean longClickChanged = composer.changedInstance(haptic) | composer.changed(wrappedSongs)
                    | composer.changed(songWrapper);
            Object longClickValue = composer.rememberedValue();
            // The handler is rebuilt on first composition (Empty) or when a key changes; otherwise
            // the same instance is reused, so combinedClickable sees a stable callback.
            if (longClickChanged || longClickValue == Composer.Companion_2.getEmpty()) {
                longClickValue = new AutoPlaylistScreenKt$AutoPlaylistScreen$9$1$1$5$1$1(haptic, wrappedSongs,
                        songWrapper, selectionDelegate);
                composer.updateRememberedValue(longClickValue);
            }
            Function0 onLongClick = (Function0) longClickValue;
            ComposerKt.sourceInformationMarkerEnd(composer);
            ComposerKt.sourceInformationMarkerStart(composer, 977884169, "CC(remember):AutoPlaylistScreen.kt#9igjgp");
            // Same non-short-circuit rule: all five keys must be recorded on every pass.
            boolean clickChanged = composer.changed(songWrapper) | composer.changed(mediaMetadataDelegate)
                    | composer.changedInstance(playerConnection) | composer.changed(playlist)
                    | composer.changed(songsDelegate);
            Object clickValue = composer.rememberedValue();
            if (clickChanged || clickValue == Composer.Companion_2.getEmpty()) {
                clickValue = new AutoPlaylistScreenKt$AutoPlaylistScreen$9$1$1$5$2$1(songWrapper, playerConnection,
                        playlist, selectionDelegate, mediaMetadataDelegate, songsDelegate);
                composer.updateRememberedValue(clickValue);
            }
            Function0 onClick = (Function0) clickValue;
            ComposerKt.sourceInformationMarkerEnd(composer);
            ItemsKt.SongListItem(
                    song,
                    LazyItemScope.animateItem$default(item,
                            ClickableKt.combinedClickable_hoGz1lA$default(modifier, false, null, null, null,
                                    onLongClick, null, false, null, onClick, 239, null),
                            null, null, null, 7, null),
                    null, false, true, false, null, isSelected, active, isPlaying, false,
                    (Function3) ComposableLambdaKt.rememberComposableLambda(-364103500, true,
                            (Function3<RowScope, Composer, Integer, Unit>) (rowScope, rowComposer, rowChanged) -> {
                                ComposerKt.sourceInformation(rowComposer, "C541@27009L478,540@26951L843:AutoPlaylistScreen.kt#fgbtaf");
                                // The trailing menu button has its own skip check, so it can stay
                                // unchanged while the row recomposes.
                                if (rowComposer.shouldExecute((rowChanged & 0b010001) != 0b010000, rowChanged & 0b0001)) {
                                    if (ComposerKt.isTraceInProgress()) {
                                        ComposerKt.traceEventStart(-364103500, rowChanged, -1, "nirmal.auric.music.ui.screens.playlist.AutoPlaylistScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AutoPlaylistScreen.kt:540)");
                                    }
                                    ComposerKt.sourceInformationMarkerStart(rowComposer, -2011109102, "CC(remember):AutoPlaylistScreen.kt#9igjgp");
                                    // The show-menu handler is keyed on menuState, songWrapper and
                                    // navController; a new song in this slot produces a new
                                    // handler.
                                    boolean showMenuChanged = rowComposer.changed(menuState)
                                            | rowComposer.changed(songWrapper)
                                            | rowComposer.changedInstance(navController);
                                    Object showMenuValue = rowComposer.rememberedValue();
                                    if (showMenuChanged || showMenuValue == Composer.Companion_2.getEmpty()) {
                                        showMenuValue = (Function0<Unit>) () -> {
                                            // The menu body is composed later by the menu host,
                                            // not here, so it reads songWrapper at that time.
                                            menuState.show((Function3) ComposableLambdaKt.composableLambdaInstance(194659298, true,
                                                    (Function3<ColumnScope, Composer, Integer, Unit>) (columnScope, menuComposer, menuChanged) -> {
                                                        ComposerKt.sourceInformation(menuComposer, "C546@27342L18,543@27112L295:AutoPlaylistScreen.kt#fgbtaf");
                                                        if (menuComposer.shouldExecute((menuChanged & 0b010001) != 0b010000, menuChanged & 0b0001)) {
                                                            if (ComposerKt.isTraceInProgress()) {
                                                                ComposerKt.traceEventStart(194659298, menuChanged, -1, "nirmal.auric.music.ui.screens.playlist.AutoPlaylistScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AutoPlaylistScreen.kt:543)");
                                                            }
                                                            Song menuSong = songWrapper.getItem();
                                                            ComposerKt.sourceInformationMarkerStart(menuComposer, -1910966796, "CC(remember):AutoPlaylistScreen.kt#9igjgp");
                                                            // onDismiss is remembered per menuState so that
                                                            // SongMenu gets the same reference across
                                                            // recompositions.
                                                            boolean dismissChanged = menuComposer.changed(menuState);
                                                            Object dismissValue = menuComposer.rememberedValue();
                                                            if (dismissChanged || dismissValue == Composer.Companion_2.getEmpty()) {
                                                                dismissValue = new DismissMenuReference(menuState);
                                                                menuComposer.updateRememberedValue(dismissValue);
                                                            }
                                                            Function0 onDismiss = (Function0) dismissValue;
                                                            ComposerKt.sourceInformationMarkerEnd(menuComposer);
                                                            SongMenuKt.SongMenu(menuSong, null, navController, null, null,
                                                                    onDismiss, false, menuComposer, 0, 90);
                                                            if (ComposerKt.isTraceInProgress()) {
                                                                ComposerKt.traceEventEnd();
                                                            }
                                                        } else {
                                                            menuComposer.skipToGroupEnd();
                                                        }
                                                        return Unit.INSTANCE;
                                                    }));
                                            return Unit.INSTANCE;
                                        };
                                        rowComposer.updateRememberedValue(showMenuValue);
                                    }
                                    Function0 showMenu = (Function0) showMenuValue;
                                    ComposerKt.sourceInformationMarkerEnd(rowComposer);
                                    IconButtonKt.IconButton(showMenu, null, false, null, null, null,
                                            ComposableSingletons$AutoPlaylistScreenKt.INSTANCE.getLambda$_1037264042$app_arm64Debug(),
                                            rowComposer, 1572864, 62);
                                    if (ComposerKt.isTraceInProgress()) {
                                        ComposerKt.traceEventEnd();
                                    }
                                } else {
                                    rowComposer.skipToGroupEnd();
                                }
                                return Unit.INSTANCE;
                            }, composer, 54),
                    composer, 24576, 48, 1132);
            // This closes the group opened before songWrapper was read; the skip path below never
            // opened it.
            composer.endReplaceGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }
}
