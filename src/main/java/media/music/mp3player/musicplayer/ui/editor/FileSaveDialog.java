/*
 * Lets the user choose a kind from a spinner and edit a file name that starts as the original name
 * followed by the kind's label. The kind constants double as spinner positions because typeNames
 * is built in the same order. setFilenameFromType keeps the suggested name in step with the kind
 * until the text no longer matches the last suggestion. On save, the unsanitized name and the
 * spinner position go into the caller's Message, which is sent once before the dialog closes.
 */
package media.music.mp3player.musicplayer.ui.editor;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import media.music.mp3player.musicplayer.R;

/**
 * Asks the name and the kind (music, alarm, notification or ringtone) of the cut file. Save sends
 * the response message with the name in obj and the kind in arg1.
 */
public class FileSaveDialog extends AppCompatDialog {

    /**
     * Each value is an index into typeNames and into the spinner, and it is the number the
     * receiver finds in arg1.
     */
    public static final int FILE_KIND_MUSIC = 0;
    public static final int FILE_KIND_ALARM = 1;
    public static final int FILE_KIND_NOTIFICATION = 2;
    public static final int FILE_KIND_RINGTONE = 3;

    @BindView(R.id.mp_ringtone_type)
    Spinner mTypeSpinner;
    @BindView(R.id.mp_filename)
    EditText mFilename;
    @BindView(R.id.mp_btnClear)
    ImageButton btnClear;

    private final String[] typeNames;
    private final String originalName;
    private final Message response;
    /**
     * The kind whose label built the current suggestion. It is compared with the text to tell
     * whether the user has edited the name.
     */
    private int previousSelection;

    public FileSaveDialog(Context context, Resources resources, String originalName, Message response) {
        super(context, R.style.AlertDialogCustom);
        this.originalName = originalName;
        this.response = response;
        this.typeNames = new String[]{
                resources.getString(R.string.mp_cut_type_music),
                resources.getString(R.string.mp_cut_type_alarm),
                resources.getString(R.string.mp_cut_type_notification),
                resources.getString(R.string.mp_cut_type_ringtone)};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mp_file_save);
        setTitle(R.string.mp_cut_save_as);
        ButterKnife.bind(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, typeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mTypeSpinner.setAdapter(adapter);
        // Ringtone is preselected, and previousSelection is set to match so the first suggestion
        // is recognised as unedited.
        previousSelection = FILE_KIND_RINGTONE;
        mTypeSpinner.setSelection(FILE_KIND_RINGTONE);
        setFilenameFromType(false);
    }

    /**
     * The suggested name is the original name plus the kind; it follows the kind until the user
     * types another name.
     */
    private void setFilenameFromType(boolean onlyIfNotEdited) {
        if (onlyIfNotEdited) {
            // The expected text is the name the last suggestion produced: the original name, a
            // space, then the previous kind's label. If the field differs, the user has typed a
            // name and it is kept unchanged.
            String expected = originalName + " " + typeNames[previousSelection];
            if (!expected.contentEquals(mFilename.getText())) {
                return;
            }
        }
        int selection = mTypeSpinner.getSelectedItemPosition();
        mFilename.setText(originalName + " " + typeNames[selection]);
        // The cursor moves to the end so typing continues after the suggestion.
        mFilename.setSelection(mFilename.getText().length());
        previousSelection = selection;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        setFilenameFromType(true);
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        btnClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Serves the clear button and the save button. An empty name is refused.
     */
    @OnClick({R.id.mp_btnClear, R.id.mp_save})
    public void onSave(View view) {
        if (view.getId() == R.id.mp_btnClear) {
            mFilename.setText("");
            return;
        }
        String name = mFilename.getText().toString();
        // The check uses the sanitized form, so a name of only symbols or spaces counts as empty.
        // The text sent on, however, is the unsanitized name.
        if (AudioEditUtils.sanitizeFileName(name).isEmpty()) {
            mFilename.setError(getContext().getString(R.string.mp_cut_name_empty));
            return;
        }
        response.obj = name;
        response.arg1 = mTypeSpinner.getSelectedItemPosition();
        // sendToTarget delivers the message to the handler it was obtained from; a Message can be
        // sent only once, so the dialog dismisses right after.
        response.sendToTarget();
        dismiss();
    }

    @OnClick(R.id.mp_cancel)
    public void onCancel(View view) {
        dismiss();
    }
}
