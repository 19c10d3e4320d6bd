package app.language;

/**
 * A question language as sent by GET /getLanguages: {id, iso, name}.
 */
public class Language {
    private int id;
    private String iso;
    private String name;

    public int getId() {
        return id;
    }

    public String getIso() {
        return iso;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
