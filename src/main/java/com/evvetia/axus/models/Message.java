package com.evvetia.axus.models;

import java.io.Serializable;
import java.util.Comparator;

public class Message implements Serializable {
    /** "yyyy-MM-dd HH:mm", so the text sorts in time order. */
    public static final Comparator<Message> COMPARATOR_BY_POSTED_AT = (m1, m2) -> m1.postedAt.compareTo(m2.postedAt);

    public int key;
    public String authorName;
    public String body;
    public String postedAt;
}
