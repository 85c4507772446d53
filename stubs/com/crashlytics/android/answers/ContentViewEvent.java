/* Stand-in for the Answers ContentViewEvent; not the vendor's library. */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps custom attributes unchecked, where Answers validates keys and values and caps their count.
 */
public class ContentViewEvent {
    private String name;
    private String id;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public ContentViewEvent putContentName(String name) {
        this.name = name;
        return this;
    }

    public ContentViewEvent putContentId(String id) {
        this.id = id;
        return this;
    }

    public ContentViewEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return "contentView" + (name != null ? " name=" + name : "") + (id != null ? " id=" + id : "")
                + (attributes.isEmpty() ? "" : " " + attributes);
    }
}
