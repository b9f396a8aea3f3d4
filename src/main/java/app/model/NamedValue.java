/*
 * Pairs a name string with a value string; the constructor always sets kind to 1.
 */
package app.model;

/**
 * Wrapper class for key-value pairs.
 */
public class NamedValue {
    public String name;
    public String value;
    public int kind;

    public NamedValue(String name, String value) {
        this.name = name;
        this.value = value;
        this.kind = 1;
    }
}
