/*
 * A mutable holder whose fields all start empty, so a getter returns null only when a setter was
 * given null. Many names are aliases: several setters write one field and several getters read it,
 * so the last write through any alias wins. Some pairs cross over, for example setProfTitle writes
 * summary rather than professionalTitle.
 */
package com.valvora.campus.model;

/**
 * One person in the connection lists: a user of the "connection" SOAP reply (invitations,
 * connections, views, likes) or an entry of the recommendation service. The screens set a value
 * under one name and the adapters read it under another; those names share one field.
 */
public class ConnectionItem {

    private String id = "";
    private String settingProfile = "";
    private String regNo = "";
    private String summary = "";
    private String profileUrl = "";
    private String colorCode = "";
    private String profileImage = "";
    private String location = "";
    private String mobile = "";
    private String role = "";
    private String specialisation = "";
    private String instId = "";
    private String profilePercent = "";
    private String name = "";
    private String createdDate = "";
    private String instName = "";
    private String professionalTitle = "";
    private String email = "";
    private String academic = "";
    private String experience = "";
    private String actionDate = "";
    private String connection = "";
    private String sc = "";
    private String type = "";

    public void setId(String id) { this.id = id; }
    /**
     * Reads the field that setId writes.
     */
    public String getUserId() { return id; }

    public void setSettingProfile(String settingProfile) { this.settingProfile = settingProfile; }
    /**
     * Returns what setSettingProfile stored.
     */
    public String getPrivacySettings() { return settingProfile; }

    public void setRegNo(String regNo) { this.regNo = regNo; }

    public void setSummary(String summary) { this.summary = summary; }
    /**
     * Writes summary, not professionalTitle, so it replaces any earlier summary and is what
     * getSummary returns; getHeadline is not affected.
     */
    public void setProfTitle(String profTitle) { this.summary = profTitle; }
    public String getSummary() { return summary; }

    public void setProfileUrl(String profileUrl) { this.profileUrl = profileUrl; }
    public String getProfileLink() { return profileUrl; }
    /**
     * getProfileLink, getProfileId and getProfile all return the same profileUrl value.
     */
    public String getProfileId() { return profileUrl; }
    public String getProfile() { return profileUrl; }

    public void setColorCode(String colorCode) { this.colorCode = colorCode; }
    /**
     * Uses the same field as setColorCode.
     */
    public void setColorCodeS(String colorCode) { this.colorCode = colorCode; }
    public String getColorCode() { return colorCode; }

    /**
     * setImg and setProfileImage write the same field.
     */
    public void setImg(String img) { this.profileImage = img; }
    public void setProfileImage(String profileImage) { this.profileImage = profileImage; }
    public String getProfileImage() { return profileImage; }

    /**
     * setCity and setLocation share location, so getLocation returns whichever ran last.
     */
    public void setCity(String city) { this.location = city; }
    public void setLocation(String location) { this.location = location; }
    public String getLocation() { return location; }

    public void setMobile(String mobile) { this.mobile = mobile; }

    public void setRole(String role) { this.role = role; }
    /**
     * The designation is the value given to setRole.
     */
    public String getDesignation() { return role; }

    public void setSpecialisation(String specialisation) { this.specialisation = specialisation; }
    /**
     * Both spellings write one field.
     */
    public void setSpecialization(String specialization) { this.specialisation = specialization; }

    public void setInstId(String instId) { this.instId = instId; }

    public void setProfilePercent(String profilePercent) { this.profilePercent = profilePercent; }

    public void setName(String name) { this.name = name; }
    public String getName() { return name; }

    public void setCreatedDate(String createdDate) { this.createdDate = createdDate; }

    public void setInstName(String instName) { this.instName = instName; }
    /**
     * Returns what setInstName stored.
     */
    public String getInstitution() { return instName; }

    public void setProfessionalTitle(String professionalTitle) { this.professionalTitle = professionalTitle; }
    /**
     * Returns professionalTitle only; a value set through setProfTitle goes to summary and is not
     * seen here.
     */
    public String getHeadline() { return professionalTitle; }

    public void setEmail(String email) { this.email = email; }

    public void setAcademic(String academic) { this.academic = academic; }

    public void setExperience(String experience) { this.experience = experience; }

    public void setActionDate(String actionDate) { this.actionDate = actionDate; }
    /**
     * Returns the action date, not the created date.
     */
    public String getDate() { return actionDate; }

    public void setConnection(String connection) { this.connection = connection; }

    public void setSc(String sc) { this.sc = sc; }

    public void setType(String type) { this.type = type; }
}
