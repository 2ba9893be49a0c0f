/*
 * An immutable record: flag holds a drawable resource id and code the language code, both set once
 * in the constructor.
 */
package app.recorder.ui;

/**
 * One entry of the language picker: its display name, flag drawable and language code.
 */
public class Language {
    public final String name;
    public final int flag;
    public final String code;

    public Language(String name, int flag, String code) {
        this.name = name;
        this.flag = flag;
        this.code = code;
    }
}
