/*
 * Holds four composable lambdas, each drawing one Icon from a drawable resource, created once as
 * fields of a singleton so every caller reuses the same instances. Each is wrapped by
 * composableLambdaInstance with a fixed integer key and cast to a Composer-and-Int function type.
 */
package nirmal.auric.music

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The casts to the generic Function2 type cannot be checked at runtime, hence this suppression.
 */
@Suppress("UNCHECKED_CAST")
object `ComposableSingletons$MainActivityKt` {

    /** History icon. */
    internal val `lambda$_2109189878`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-2109189878, false) @Composable {
            // The description comes from a string resource, so it follows the device locale.
            Icon(
                painterResource(R.drawable.history),
                stringResource(R.string.history),
            )
        } as Function2<Composer, Int, Unit>

    /** Stats icon, sized to 20dp. */
    internal val `lambda$1136270003`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1136270003, false) @Composable {
            // Only this icon gets an explicit size.
            Icon(
                painterResource(R.drawable.stats),
                stringResource(R.string.stats),
                Modifier.size(20.dp),
            )
        } as Function2<Composer, Int, Unit>

    /** Close icon. */
    internal val `lambda$1800503067`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1800503067, false) @Composable {
            // A null description marks the icon as decorative to accessibility services.
            Icon(
                painterResource(R.drawable.close),
                null,
            )
        } as Function2<Composer, Int, Unit>

    /** Mic icon for voice search. */
    internal val `lambda$1350559744`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(1350559744, false) @Composable {
            // This description is a literal, so it is not localized.
            Icon(
                painterResource(R.drawable.mic),
                "Voice search",
            )
        } as Function2<Composer, Int, Unit>
}
