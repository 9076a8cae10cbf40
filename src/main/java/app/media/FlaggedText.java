/*
 * Holds a mutable boolean flag together with a text string, both public.
 */
package app.media;

public class FlaggedText {
    public boolean flag;
    public String text;

    public FlaggedText(boolean flag, String text) {
        this.flag = flag;
        this.text = text;
    }
}
