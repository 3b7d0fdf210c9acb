/*
 * Holds static values that one screen sets and a later screen reads; they last as long as the
 * process and nothing here resets them, so a reader sees whatever the last writer left.
 */
package com.valvora.campus.util;

/**
 * Values one screen leaves for the next: the search screens, the people search result list, the
 * public profile and the join-request dialogs set and read them.
 */
public class DialogText {

    /** Set by BookstoreUniversalSearch when it opens. */
    public static boolean isSearchScreen;
    /** Text BookstoreUniversalSearch puts in its search box when it opens. */
    public static String searchText = "";
    /** Toolbar title of Search_recommend. */
    public static String screenTitle;
    /** ProfileAdapter mode of Search_recommend's list ("Recommend", "Overall"). */
    public static String listType;
    /** What Search_recommend was asked to find. */
    public static String recommendKeyword;
    /** Back and up close Search_recommend only while this is empty. */
    public static String returnScreen = "";
    /**
     * Fields without an initializer start false or null, unlike searchText and returnScreen, which
     * start as "", so readers of these strings must allow for null.
     */
    public static boolean showDialog;
    public static String dialogMessage;
    public static boolean fromRecommended;
    /** Cleared by PublicProfile when it comes to the front. */
    public static boolean isShown;
    /** The dashboard's search text, its hint. */
    public static String searchQuery;
    public static String searchHint;
    /** Set when a join request was answered and Members is opened again. */
    public static boolean openMembers;
}
