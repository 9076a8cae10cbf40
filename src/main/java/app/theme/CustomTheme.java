/*
 * A serializable theme record holding an id, a locked flag, a level and a visibility flag; its key
 * is "themecus" plus the id, and two instances are equal when their ids match.
 */
package app.theme;

import java.io.Serializable;

public class CustomTheme implements Serializable {

    public int themeId;
    public boolean locked = false;
    public int level;
    public boolean visible = true;

    public CustomTheme(){

    }

    public CustomTheme(int themeId, boolean locked, int level) {
        this.themeId = themeId;
        this.locked = locked;
        this.level = level;
    }

    public String getKey(){
        return "themecus"+themeId;
    }

    public int getLevel(){
        return level;
    }

    @Override
    public boolean equals(Object obj) {
        // Only themeId takes part in equality and hashing, so records that differ only in locked,
        // level or visible count as duplicates in sets and maps.
        return obj instanceof CustomTheme && this.themeId == ((CustomTheme) obj).themeId;
    }

    @Override
    public int hashCode() {
        return themeId;
    }
}
