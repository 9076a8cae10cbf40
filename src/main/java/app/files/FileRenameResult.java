package app.files;

/**
 * Outcome of renaming a file or folder.
 */
public class FileRenameResult {

    private final boolean success;

    public FileRenameResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
