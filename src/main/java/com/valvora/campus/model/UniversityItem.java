/*
 * Holds one book found by the catalogue search, filled once through the constructor and read
 * through paired getters, each pair returning the same field under two names.
 */
package com.valvora.campus.model;

/** One book of the catalogue search: its university, title, author, publisher, category and id. */
public class UniversityItem {

    private String univName;
    private String bookName;
    private String authorName;
    private String publisherName;
    private String catName;
    private String bookId;

    public UniversityItem(String univName, String bookName, String authorName, String publisherName,
            String catName, String bookId) {
        this.univName = univName;
        this.bookName = bookName;
        this.authorName = authorName;
        this.publisherName = publisherName;
        this.catName = catName;
        this.bookId = bookId;
    }

    /**
     * getSubtitle returns the university name, so the subtitle and the university are always the
     * same value.
     */
    public String getUnivName() { return univName; }
    public String getSubtitle() { return univName; }

    public String getBookName() { return bookName; }
    public String getTitle() { return bookName; }

    public String getAuthorName() { return authorName; }
    public String getAuthor() { return authorName; }

    public String getPublisherName() { return publisherName; }
    public String getPublisher() { return publisherName; }

    public String getCatName() { return catName; }
    public String getCategory() { return catName; }

    /**
     * The code is the book id; no other getter returns it.
     */
    public String getCode() { return bookId; }
}
