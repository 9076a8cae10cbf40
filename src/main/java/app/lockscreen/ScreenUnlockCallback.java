package app.lockscreen;

/**
 * Told when the lock-screen player is to be dismissed (a completed swipe, or a tap that opens the
 * app). LockScreenMPService implements it by stopping itself.
 */
public interface ScreenUnlockCallback {
    void onUnlock();
}
