/*
 * Holds one entry of a profile list, which is an academic record, a skill, an award or a work
 * experience, as plain text fields grouped by section. Every field starts as the empty string, so
 * reading a field the entry's section never filled gives "" rather than null. The setters store
 * exactly what they are given, with no trimming, parsing or checks, so a setter called with null
 * replaces the "" and the matching getter then returns null. Callers fill the fields of one
 * section and read that section back; nothing in the class ties an entry to its section or stops
 * fields of different sections from being set together.
 */
package com.valvora.campus.model;

/**
 * One entry of a profile's academic, skill, award or experience list (profileDetailsVersion3 reply).
 * Each entry uses only the fields of its own section; unset fields read as "".
 */
public class ProfileDetailItem {

    /**
     * Academic section: description, dates, location, the percentage with its type, stream, type
     * and university, each as given text.
     */
    private String academicDescription = "";
    private String academicFromDate = "";
    private String academicId = "";
    private String academicLocation = "";
    /**
     * The percentage and its type are separate strings; nothing here links or checks them, so a
     * number with no type, or a type with no number, is stored as is.
     */
    private String academicPercentage = "";
    private String academicPercentageType = "";
    private String academicStream = "";
    /**
     * Dates are kept as text in whatever form they arrive; no order between from and to dates is
     * checked.
     */
    private String academicToDate = "";
    private String academicType = "";
    private String academicUniversity = "";
    /**
     * Skill section: course, description, year range, grade, institution and location.
     */
    private String skillCourseName = "";
    private String skillDescription = "";
    /**
     * Years are strings, so comparing them as text only matches numeric order while they have the
     * same number of digits.
     */
    private String skillFromYear = "";
    private String skillGrade = "";
    private String skillId = "";
    private String skillInstitution = "";
    private String skillLocation = "";
    private String skillToYear = "";
    /**
     * Award section: description, year, grade, institution, location, name and percentage.
     */
    private String awardDescription = "";
    private String awardFromYear = "";
    private String awardGrade = "";
    private String awardId = "";
    private String awardInstitution = "";
    private String awardLocation = "";
    private String awardName = "";
    private String awardPercentage = "";
    /**
     * Experience section: company, whether the job is current, description, start and end as
     * separate month and year strings, location and title.
     */
    private String experienceCompany = "";
    /**
     * The current-job value is a string, not a boolean, so callers compare its text; an unset
     * entry gives "".
     */
    private String experienceCurrentlyWorking = "";
    private String experienceDescription = "";
    /**
     * Start and end are split into month and year fields, so a full date needs both of its
     * strings, and an entry may have one set without the other.
     */
    private String experienceFromMonth = "";
    private String experienceFromYear = "";
    private String experienceId = "";
    private String experienceLocation = "";
    private String experienceTitle = "";
    private String experienceToMonth = "";
    private String experienceToYear = "";

    /**
     * Each setter replaces its field outright, so setting a value twice keeps only the last, and
     * setting null loses the "" default.
     */
    public void setAcademicDescription(String academicDescription) { this.academicDescription = academicDescription; }
    public String getAcademicDescription() { return academicDescription; }
    public void setAcademicFromDate(String academicFromDate) { this.academicFromDate = academicFromDate; }
    public String getAcademicFromDate() { return academicFromDate; }
    public void setAcademicId(String academicId) { this.academicId = academicId; }
    public void setAcademicLocation(String academicLocation) { this.academicLocation = academicLocation; }
    public String getAcademicLocation() { return academicLocation; }
    public void setAcademicPercentage(String academicPercentage) { this.academicPercentage = academicPercentage; }
    public String getAcademicPercentage() { return academicPercentage; }
    public void setAcademicPercentageType(String academicPercentageType) { this.academicPercentageType = academicPercentageType; }
    public String getAcademicPercentageType() { return academicPercentageType; }
    public void setAcademicStream(String academicStream) { this.academicStream = academicStream; }
    public String getAcademicStream() { return academicStream; }
    public void setAcademicToDate(String academicToDate) { this.academicToDate = academicToDate; }
    public String getAcademicToDate() { return academicToDate; }
    public void setAcademicType(String academicType) { this.academicType = academicType; }
    public String getAcademicType() { return academicType; }
    public void setAcademicUniversity(String academicUniversity) { this.academicUniversity = academicUniversity; }
    public String getAcademicUniversity() { return academicUniversity; }
    public void setSkillCourseName(String skillCourseName) { this.skillCourseName = skillCourseName; }
    public String getSkillCourseName() { return skillCourseName; }
    public void setSkillDescription(String skillDescription) { this.skillDescription = skillDescription; }
    public String getSkillDescription() { return skillDescription; }
    public void setSkillFromYear(String skillFromYear) { this.skillFromYear = skillFromYear; }
    public String getSkillFromYear() { return skillFromYear; }
    public void setSkillGrade(String skillGrade) { this.skillGrade = skillGrade; }
    public String getSkillGrade() { return skillGrade; }
    public void setSkillId(String skillId) { this.skillId = skillId; }
    public void setSkillInstitution(String skillInstitution) { this.skillInstitution = skillInstitution; }
    public String getSkillInstitution() { return skillInstitution; }
    public void setSkillLocation(String skillLocation) { this.skillLocation = skillLocation; }
    public String getSkillLocation() { return skillLocation; }
    public void setSkillToYear(String skillToYear) { this.skillToYear = skillToYear; }
    public String getSkillToYear() { return skillToYear; }
    public void setAwardDescription(String awardDescription) { this.awardDescription = awardDescription; }
    public String getAwardDescription() { return awardDescription; }
    public void setAwardFromYear(String awardFromYear) { this.awardFromYear = awardFromYear; }
    public String getAwardFromYear() { return awardFromYear; }
    public void setAwardGrade(String awardGrade) { this.awardGrade = awardGrade; }
    public String getAwardGrade() { return awardGrade; }
    public void setAwardId(String awardId) { this.awardId = awardId; }
    public void setAwardInstitution(String awardInstitution) { this.awardInstitution = awardInstitution; }
    public String getAwardInstitution() { return awardInstitution; }
    public void setAwardLocation(String awardLocation) { this.awardLocation = awardLocation; }
    public String getAwardLocation() { return awardLocation; }
    public void setAwardName(String awardName) { this.awardName = awardName; }
    public String getAwardName() { return awardName; }
    public void setAwardPercentage(String awardPercentage) { this.awardPercentage = awardPercentage; }
    /**
     * The experience setters follow the same rule as the others: the given text is stored
     * unchanged, including null.
     */
    public void setExperienceCompany(String experienceCompany) { this.experienceCompany = experienceCompany; }
    public String getExperienceCompany() { return experienceCompany; }
    public void setExperienceCurrentlyWorking(String experienceCurrentlyWorking) { this.experienceCurrentlyWorking = experienceCurrentlyWorking; }
    public String getExperienceCurrentlyWorking() { return experienceCurrentlyWorking; }
    public void setExperienceDescription(String experienceDescription) { this.experienceDescription = experienceDescription; }
    public String getExperienceDescription() { return experienceDescription; }
    public void setExperienceFromMonth(String experienceFromMonth) { this.experienceFromMonth = experienceFromMonth; }
    public String getExperienceFromMonth() { return experienceFromMonth; }
    public void setExperienceFromYear(String experienceFromYear) { this.experienceFromYear = experienceFromYear; }
    public String getExperienceFromYear() { return experienceFromYear; }
    public void setExperienceId(String experienceId) { this.experienceId = experienceId; }
    public void setExperienceLocation(String experienceLocation) { this.experienceLocation = experienceLocation; }
    public String getExperienceLocation() { return experienceLocation; }
    public void setExperienceTitle(String experienceTitle) { this.experienceTitle = experienceTitle; }
    public String getExperienceTitle() { return experienceTitle; }
    public void setExperienceToMonth(String experienceToMonth) { this.experienceToMonth = experienceToMonth; }
    public String getExperienceToMonth() { return experienceToMonth; }
    public void setExperienceToYear(String experienceToYear) { this.experienceToYear = experienceToYear; }
    public String getExperienceToYear() { return experienceToYear; }
}
