/*
 * Mutable holder for one String value, read and written through a getter and setter pair.
 */
package applog.api;

public interface StringHolder {
    void setValue(String val);
    String getValue();
}
