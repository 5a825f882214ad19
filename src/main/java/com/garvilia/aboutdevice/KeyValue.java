package com.garvilia.aboutdevice;

/**
 * One row of a screen: a key and its value, or a section heading when isHeading is set.
 */
public class KeyValue {

    private String key;
    private String value;
    private boolean heading;

    /**
     * An ordinary row; pass true to the three-argument form to make a section heading instead.
     */
    public KeyValue(String key, String value) {
        this(key, value, false);
    }

    public KeyValue(String key, String value, boolean heading) {
        this.key = key;
        this.value = value;
        this.heading = heading;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isHeading() {
        return heading;
    }
}
