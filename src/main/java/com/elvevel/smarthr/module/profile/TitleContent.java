package com.elvevel.smarthr.module.profile;

/**
 * One row of a sectioned details list: a header (title only) or a title with its content. id is
 * the section; the sticky-header adapters use it as the index of the section's header.
 */
public class TitleContent {

    private int id;
    private String title;
    private String content;
    private boolean isHeader;

    public TitleContent(int id, String title, String content, boolean isHeader) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.isHeader = isHeader;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public boolean isHeader() {
        return isHeader;
    }
}
