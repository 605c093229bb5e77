package nirmal.auric.music.ui.screens.playlist;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import nirmal.auric.music.R;
import nirmal.auric.music.constants.SongSortType;

public final class SortTypeLabel implements Function2<Composer, Integer, Unit> {
    private final Enum<?> type;

    public SortTypeLabel(Enum<?> type) {
        this.type = type;
    }

    @Override
    public Unit invoke(Composer composer, Integer changed) {
        invoke(composer, changed.intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int changed) {
        ComposerKt.sourceInformation(composer, "C68@2609L34,67@2568L208:SortHeader.kt#w0wbg1");
        // Runs unless the low two bits are exactly 0b10 (unchanged); otherwise skipToGroupEnd
        // keeps the earlier output.
        if (composer.shouldExecute((changed & 0b0011) != 0b0010, changed & 0b0001)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(607399409, changed, -1,
                        "nirmal.auric.music.ui.component.SortHeader.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SortHeader.kt:67)");
            }
            int sortByRes;
            // type must be a SongSortType: another enum throws ClassCastException, null throws
            // NullPointerException, and an unlisted constant throws NoWhenBranchMatchedException.
            switch ((SongSortType) type) {
                case CREATE_DATE:
                    sortByRes = R.string.sort_by_create_date;
                    break;
                case NAME:
                    sortByRes = R.string.sort_by_name;
                    break;
                case ARTIST:
                    sortByRes = R.string.sort_by_artist;
                    break;
                case PLAY_TIME:
                    sortByRes = R.string.sort_by_play_time;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // Label is drawn at 16 sp with normal weight; the text comes from the string resource
            // chosen above.
            TextKt.Text_Nvy7gAk(StringResources_androidKt.stringResource(sortByRes, composer, 0), null, 0L,
                    null, TextUnitKt.getSp(16), null, FontWeight.Companion.getNormal(), null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 1597440, 0, 262062);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }
}
