package exit;

/**
 * A process-wide flag that asks the home screen to show its exit dialog; the home screen clears it
 * when it acts on it.
 */
public class ExitRequest {
    private static boolean pending = false;

    public static boolean isPending() {
        return pending;
    }

    public static void setPending(boolean value) {
        pending = value;
    }
}
