/*
 * Holds a single mutable string value through a getter and a setter.
 */
package applog;

public interface ValueHolder {
    String getValue();

    void setValue(String value);
}
