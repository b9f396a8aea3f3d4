/*
 * Identity keyed by name regardless of case: setName upper-cases with the default locale, equals
 * needs the exact same class and a case-insensitive name match, and hashCode hashes the name
 * lower-cased in English, or returns 0 for a null name.
 */
package app.cache.base;

import java.util.Locale;

public abstract class NameKey {

    public int type;
    public String label;
    public String name;
    public String tag;

    // setter
    public final void setName(String name) {
        this.name = ((name == null) ? null : name.toUpperCase(Locale.getDefault()));
    }

    @Override
    public boolean equals(Object lhs) {
        if ((lhs == null) || !this.getClass().equals(lhs.getClass())) {
            return false;
        }
        return this.name.equalsIgnoreCase(((NameKey) lhs).name);
    }

    @Override
    public int hashCode() {
        return (this.name != null) ? this.name.toLowerCase(Locale.ENGLISH).hashCode() : 0;
    }
}
