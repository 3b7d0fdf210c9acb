/*
 * A holder that stores all seventeen values at construction and exposes some of them through
 * getters. It has no setters, so nothing changes after construction.
 */
package com.valvora.campus.model;

/**
 * One person of a Solr people list (members, alumni, recommendations, search). Built with the
 * 17 values the screens pass, in their order; ProfileAdapter reads them through the getters.
 */
public class AlumniProfile {

    private String listType;
    private String city;
    private String detailsJson;
    private String regNo;
    private String imageUrl;
    private String instId;
    private String mobile;
    private String name;
    private String status;
    private String userId;
    private String date;
    private String instName;
    private String email;
    /**
     * The only value that is not a String, stored as passed.
     */
    private boolean selected;
    private String summary;
    private String profileLink;
    private String colorCode;

    /**
     * Sixteen parameters are Strings, so passing two in swapped order still compiles and stores
     * each under the wrong field. Callers must keep the declared order.
     */
    public AlumniProfile(String listType, String city, String detailsJson, String regNo, String imageUrl,
            String instId, String mobile, String name, String status, String userId, String date,
            String instName, String email, boolean selected, String summary, String profileLink,
            String colorCode) {
        this.listType = listType;
        this.city = city;
        this.detailsJson = detailsJson;
        this.regNo = regNo;
        this.imageUrl = imageUrl;
        this.instId = instId;
        this.mobile = mobile;
        this.name = name;
        this.status = status;
        this.userId = userId;
        this.date = date;
        this.instName = instName;
        this.email = email;
        this.selected = selected;
        this.summary = summary;
        this.profileLink = profileLink;
        this.colorCode = colorCode;
    }

    public String getListType() { return listType; }

    public String getDetailsJson() { return detailsJson; }

    public String getImageUrl() { return imageUrl; }

    public String getName() { return name; }

    /**
     * The like status is the constructor's status argument; no other field backs it.
     */
    public String getLikeStatus() { return status; }

    /**
     * Returns the same field as getRequestId.
     */
    public String getUserId() { return userId; }

    /** A join request is answered under the id of the person who asked to join. */
    public String getRequestId() { return userId; }

    /**
     * The date comes back as passed in, with no parsing or formatting.
     */
    public String getDate() { return date; }

    public String getSummary() { return summary; }

    public String getProfileLink() { return profileLink; }

    public String getColorCode() { return colorCode; }
}
