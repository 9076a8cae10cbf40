/*
 * Dialog subclass whose only constructor passes a null context to Dialog.
 */
package media.music.mp3player.musicplayer.ui.editor;

import android.app.Dialog;

public class GuideDialog extends Dialog {
    protected GuideDialog() {
        super(null);
    }
}
