/*
 * What is shown below a post: product banners (goodsList), the previous and next post, a partner
 * sign-up link (hhrUrl) and related posts. Every part may be missing.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MomentRel implements Serializable {
    @SerializedName("goodsList")
    public List<Ad> goodsList;

    @SerializedName("preUrl")
    public BBSMoment preUrl;

    @SerializedName("nextUrl")
    public BBSMoment nextUrl;

    @SerializedName("hhrUrl")
    public String hhrUrl;

    @SerializedName("postRel")
    public List<BBSMoment> postRel;

    /**
     * True when there is nothing to show at all, so the whole block can be hidden.
     */
    public boolean hasEmpty() {
        return (goodsList == null || goodsList.isEmpty())
                && (preUrl == null || preUrl.id <= 0)
                && (nextUrl == null || nextUrl.id <= 0)
                && (hhrUrl == null || hhrUrl.isEmpty())
                && (postRel == null || postRel.isEmpty());
    }
}
