/*
 * What is shown below a question: product banners (goodsList), the previous and next question, a
 * partner sign-up link (hhrUrl) and related questions. Every part may be missing.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class QaRel implements Serializable {
    @SerializedName("goodsList")
    public List<Ad> goodsList;

    @SerializedName("preUrl")
    public QA preUrl;

    @SerializedName("nextUrl")
    public QA nextUrl;

    @SerializedName("hhrUrl")
    public String hhrUrl;

    @SerializedName("qaRel")
    public List<QA> qaRel;

    /**
     * True when there is nothing to show at all, so the whole block can be hidden.
     */
    public boolean hasEmpty() {
        return (goodsList == null || goodsList.isEmpty())
                && (preUrl == null || preUrl.id <= 0)
                && (nextUrl == null || nextUrl.id <= 0)
                && (hhrUrl == null || hhrUrl.isEmpty())
                && (qaRel == null || qaRel.isEmpty());
    }
}
