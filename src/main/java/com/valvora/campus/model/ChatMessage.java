/*
 * Public mutable fields with no defaults, so each is null until assigned.
 */
package com.valvora.campus.model;

/** One message of a chat: who sent it, its text and when it was added. */
public class ChatMessage {
    public String senderId;
    public String text;
    public String duration;
}
