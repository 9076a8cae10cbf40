/*
 * Declares an activity that adds no members and inherits all behaviour from BaseActivity.
 */
package media.music.mp3player.musicplayer.ui.main;

import media.music.mp3player.musicplayer.ui.base.BaseActivity;

public class RemoveAdsMPActivity extends BaseActivity {
}
