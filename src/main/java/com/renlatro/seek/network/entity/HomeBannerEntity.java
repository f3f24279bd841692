package com.renlatro.seek.network.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * Home banner page. type: 1 web page, 3 local screen (context is its class name, params its extras),
 * 4 the tool tab.
 */
public class HomeBannerEntity {
    private String imgUrl;
    private String type;
    private String context;
    private String productLine;
    private List<ParamsBean> params;

    public String getImgUrl() {
        return imgUrl == null ? "" : imgUrl;
    }

    public String getType() {
        return type == null ? "" : type;
    }

    public String getContext() {
        return context == null ? "" : context;
    }

    public String getProductLine() {
        return productLine == null ? "" : productLine;
    }

    public List<ParamsBean> getParams() {
        return params == null ? new ArrayList<ParamsBean>() : params;
    }

    /**
     * Same picture, same target and the same extras (key and value, in order).
     */
    public boolean isSame(HomeBannerEntity other) {
        // Absent and empty fields compare equal, since the getters map null to an empty string.
        // productLine is not compared.
        if (other == null || !getImgUrl().equals(other.getImgUrl()) || !getType().equals(other.getType())
                || !getContext().equals(other.getContext()) || getParams().size() != other.getParams().size()) {
            return false;
        }
        // The sizes match here, so indexing other's params by i stays in range. A null list on
        // both sides counts as two empty lists.
        for (int i = 0; i < getParams().size(); i++) {
            if (!getParams().get(i).getKey().equals(other.getParams().get(i).getKey())
                    || !getParams().get(i).getValue().equals(other.getParams().get(i).getValue())) {
                return false;
            }
        }
        return true;
    }
}
