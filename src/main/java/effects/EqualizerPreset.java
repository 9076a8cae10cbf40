package effects;

/**
 * One equalizer preset as the equalizer screen lists it. Ids 0 and up are the effect's built-in
 * presets, -1 is the "Custom" entry, and ids below -1 are presets the user saved.
 */
public class EqualizerPreset {
    private final int id;
    private final String name;

    public EqualizerPreset(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
