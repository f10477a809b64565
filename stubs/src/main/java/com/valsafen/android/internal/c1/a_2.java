// Stand-in for the player SDK (com.valsafen), which no registry serves: only the members the app calls.
package com.valsafen.android.internal.c1;

/** What every track has: ids, label, language and kind. */
public abstract class a_2 {
    private final String id;
    private final int uid;
    private final String label;
    private final String language;
    private final String kind;

    public a_2(String id, int uid, String label, String language, String kind) {
        this.id = id;
        this.uid = uid;
        this.label = label;
        this.language = language;
        this.kind = kind;
    }

    public String getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getLabel() {
        return label;
    }

    public String getLanguage() {
        return language;
    }

    public String getKind() {
        return kind;
    }
}
