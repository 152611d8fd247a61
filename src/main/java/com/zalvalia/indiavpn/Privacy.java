package com.zalvalia.indiavpn;

/**
 * A title and its text, one row of PrivacyAdapter.
 */
public class Privacy {

    private String title;
    private String text;

    /**
     * FAQ also uses this for a question and its answer. Both strings are shown unchanged.
     */
    public Privacy(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
