/*
 * A picture attached to a post, question or record: the local file path before upload and the
 * remote URL after it. Either may be empty.
 */
package com.zalbera.baby.model;

import java.io.Serializable;

public class Photo implements Serializable {
    public String path;
    public String url;
}
