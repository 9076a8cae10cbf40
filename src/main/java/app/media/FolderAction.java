/*
 * Names eleven actions that can be applied to a folder and carries no behavior.
 */
package app.media;

public enum FolderAction {
    PLAY,
    PLAY_NEXT,
    SHUFFLE_ALL,
    ADD_TO_QUEUE,
    ADD_TO_PLAY_LIST,
    ADD_TO_FAVORITES,
    RENAME,
    EXCLUDE,
    SHARE,
    DELETE,
    SMARTSHARE
}
