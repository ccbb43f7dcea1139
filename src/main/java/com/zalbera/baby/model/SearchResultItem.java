/*
 * One row of the search result list. type 0 is a section header, 1 to 3 a "more" row (questions,
 * posts, live rooms), 4 a question, 5 a live room and 6 a post; data holds the header or "more"
 * text, or the QA, LiveRoom or BBSMoment.
 */
package com.zalbera.baby.model;

import java.io.Serializable;

public class SearchResultItem implements Serializable {
    public int type;
    public Object data;
}
