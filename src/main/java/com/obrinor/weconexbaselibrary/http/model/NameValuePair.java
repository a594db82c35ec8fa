/*
 * A mutable name and value holder. Either may be null, and changes made through the setters are
 * seen by every list holding the pair.
 */
package com.obrinor.weconexbaselibrary.http.model;

public class NameValuePair {


    private String name;

    private String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
