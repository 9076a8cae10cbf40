package events;

/**
 * An event type the player layouts subscribe to; nothing in the program posts it.
 */
public class MessageEvent {
}
