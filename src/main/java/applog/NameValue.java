/*
 * A read-only pair made of a name string and a value string.
 */
package applog;

public interface NameValue {
    String getName();

    String getValue();
}
