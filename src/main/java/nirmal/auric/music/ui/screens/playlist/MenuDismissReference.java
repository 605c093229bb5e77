package nirmal.auric.music.ui.screens.playlist;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import nirmal.auric.music.ui.component.MenuState;

// Bound reference to MenuState::dismiss
final class MenuDismissReference extends FunctionReferenceImpl implements Function0<Unit> {
    MenuDismissReference(Object obj) {
        // Same contract as the other dismiss reference: a receiver that is not a MenuState fails
        // only when invoked.
        super(0, obj, MenuState.class, "dismiss", "dismiss()V", 0);
    }

    @Override
    public Unit invoke() {
        invoke2();
        return Unit.INSTANCE;
    }

    public final void invoke2() {
        ((MenuState) this.receiver).dismiss();
    }
}
