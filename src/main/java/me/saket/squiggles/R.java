package me.saket.squiggles;

public final class R {
    private R() {
        //No instances.
    }
}
