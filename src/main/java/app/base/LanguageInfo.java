package app.base;

/**
 * One entry of the language list: the code saved in prefs, the display name, the locale tag and
 * whether the entry is shown as chosen.
 */
public class LanguageInfo {
    private final String code;
    private final String name;
    private final String localeTag;
    private boolean selected;

    public LanguageInfo(String code, String name, String localeTag, boolean selected) {
        this.code = code;
        this.name = name;
        this.localeTag = localeTag;
        this.selected = selected;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getLocaleTag() {
        return localeTag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
