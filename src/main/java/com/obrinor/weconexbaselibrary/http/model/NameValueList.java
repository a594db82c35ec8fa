/*
 * An ordered list of name/value pairs that keeps duplicate names. Lookups match names exactly and
 * case-sensitively.
 */
package com.obrinor.weconexbaselibrary.http.model;

import java.util.ArrayList;

public class NameValueList extends ArrayList<NameValuePair> {

    /**
     * Returns the first match or null; a pair with a null name throws NullPointerException.
     */
    public NameValuePair findByName(String name) {
        for (NameValuePair pair : this) {
            if (pair.getName().equals(name)) {
                return pair;
            }
        }
        return null;
    }

    /**
     * Returns a new list, empty when nothing matches.
     */
    public NameValueList filterByName(String name) {
        NameValueList list = new NameValueList();
        for (NameValuePair pair : this) {
            if (pair.getName().equals(name)) {
                list.add(pair);
            }
        }
        return list;
    }

}
