package nirmal.auric.music.ui.screens.playlist;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

import nirmal.auric.music.ui.component.MenuState;

// Bound reference to MenuState::dismiss
final class DismissMenuReference extends FunctionReferenceImpl implements Function0<Unit> {
    DismissMenuReference(Object obj) {
        // Zero-arity reference bound to obj. invoke casts the receiver to MenuState, so any other
        // receiver type throws ClassCastException.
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
