/*
 * Builds a title's credits from its JSON. Each of "actors", "hosts" and "directors" is read into a
 * list of people, each entry being either an object with "name" or a plain value. The resulting
 * Credits joins the names for display and parcels the three lists.
 */
package com.vallenex.android.backoffice;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.vallenex.android.ItvJSONParser;
import com.vallenex.android.interfaces.CreditsUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the credits of a title from its JSON: "actors", "hosts" and "directors" arrays of
 * {"name"} objects or names.
 */
public final class CreditsFactory {

    private CreditsFactory() {
    }

    public static CreditsUnit newUnit(ItvJSONParser<?> parser, JSONObject json) {
        return new Credits(people(json, "actors"), people(json, "hosts"), people(json, "directors"));
    }

    /**
     * A null json or a missing or non-array key yields an empty list, not null.
     */
    private static List<ItvPersonObject> people(JSONObject json, String key) {
        List<ItvPersonObject> result = new ArrayList<>();
        JSONArray array = json != null ? json.optJSONArray(key) : null;
        for (int i = 0; array != null && i < array.length(); i++) {
            ItvPersonObject person = ItvPersonObject.from(array.opt(i));
            // Entries with no name, such as an object without "name", are skipped.
            if (!TextUtils.isEmpty(person.name)) {
                result.add(person);
            }
        }
        return result;
    }

    static class Credits implements CreditsUnit {
        private final List<ItvPersonObject> actors;
        private final List<ItvPersonObject> hosts;
        private final List<ItvPersonObject> directors;

        Credits(List<ItvPersonObject> actors, List<ItvPersonObject> hosts, List<ItvPersonObject> directors) {
            this.actors = actors;
            this.hosts = hosts;
            this.directors = directors;
        }

        /**
         * Reads must follow the order of writeToParcel: actors, hosts, directors.
         */
        Credits(Parcel in) {
            actors = in.createTypedArrayList(ItvPersonObject.CREATOR);
            hosts = in.createTypedArrayList(ItvPersonObject.CREATOR);
            directors = in.createTypedArrayList(ItvPersonObject.CREATOR);
        }

        @Override
        public List<ItvPersonObject> getActorsList() {
            return actors;
        }

        @Override
        public List<ItvPersonObject> getHostsList() {
            return hosts;
        }

        @Override
        public List<ItvPersonObject> getDirectorsList() {
            return directors;
        }

        @Override
        public String getCast() {
            // Hosts stand in for the cast when there are no actors. For example, no actors and
            // hosts A and B gives "A, B".
            return TextUtils.join(", ", actors.isEmpty() ? hosts : actors);
        }

        @Override
        public String getDirector() {
            // With no directors, the result is an empty string.
            return TextUtils.join(", ", directors);
        }

        public static final Creator<Credits> CREATOR = new Creator<Credits>() {
            @Override
            public Credits createFromParcel(Parcel in) {
                return new Credits(in);
            }

            @Override
            public Credits[] newArray(int size) {
                return new Credits[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(actors);
            dest.writeTypedList(hosts);
            dest.writeTypedList(directors);
        }
    }
}
