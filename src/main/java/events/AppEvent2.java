package events;

/**
 * An event type the player screens and the mini player subscribe to; nothing in the program posts
 * it.
 */
public class AppEvent2 {
}
