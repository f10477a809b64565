package com.vallenex.android.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.Arrays;

/**
 * Representation of a version number consisting of one or more non-negative numeric components.
 * The components are separated by dots and each component is converted into an int.
 * Leading zeroes in components are ignored, so "0001" is considered the same as "1", and
 * missing trailing components count as zero when comparing.
 *
 * <p>Example version strings: 1.0, 7.3.2
 */
public class VersionNumber implements Comparable<VersionNumber> {
    /**
     * text is null when the object is built from ints. toString() then fills it the first time it
     * is called.
     */
    private String text;
    private int[] parts;

    /**
     * Create a VersionNumber from an existing String.
     *
     * @param text the version-string in its canonical dotted form
     */
    public VersionNumber(String text) {
        this.text = text;
        // Trailing dots are dropped by split(), so "1.2." parses as 1.2. An empty component, as in
        // "1..2" or "", makes parseInt throw.
        String[] numbers = text.split("[.]");
        parts = new int[numbers.length];
        for (int i = 0; i < numbers.length; i++) {
            parts[i] = Integer.parseInt(numbers[i]);
            if (parts[i] < 0) {
                throw new NumberFormatException("Negative component in version string: " + text);
            }
        }
    }

    /**
     * Create a VersionNumber.
     *
     * @param parts the dotted components of the version number
     */
    public VersionNumber(int... parts) {
        if (parts.length == 0) {
            throw new IllegalArgumentException("At least one component must be specified");
        }
        for (int i : parts) {
            if (i < 0) {
                throw new IllegalArgumentException("Negative component in version sequence: "
                                                   + Arrays.toString(parts));
            }
        }
        // The array is stored without copying, so later changes by the caller are reflected here.
        this.parts = parts;
    }

    @Override
    public int compareTo(@NonNull VersionNumber other) {
        // Shorter versions are padded with zeroes, so 1.0 compares equal to 1.
        int length = Math.max(parts.length, other.parts.length);
        int[] left = padZeroes(this.parts, length);
        int[] right = padZeroes(other.parts, length);
        for (int i = 0; i < length; i++) {
            // Subtraction cannot overflow because every component is non-negative.
            int diff = left[i] - right[i];
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    public boolean equalOrGreaterThan(VersionNumber other) {
        return compareTo(other) >= 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof VersionNumber)) {
            // For null or a different type, this falls back to identity equality.
            return super.equals(obj);
        }
        return compareTo((VersionNumber) obj) == 0;
    }

    @Override
    public String toString() {
        if (text == null) {
            Integer[] postCastParts = new Integer[parts.length];
            for (int i = 0; i < parts.length; i++) {
                postCastParts[i] = parts[i];
            }
            text = TextUtils.join(".", postCastParts);
        }
        return text;
    }

    @Override
    public int hashCode() {
        int len = parts.length;
        while (len > 0 && parts[len - 1] == 0) {
            len--;
        }
        return Arrays.hashCode(Arrays.copyOf(parts, len));
    }

    /**
     * Provides access to the numeric version components.
     *
     * @return the numeric components of this version number
     */
    int[] getComponents() {
        // This returns the internal array itself, so writes to it change this version.
        return parts;
    }

    /**
     * Appends enough zeroes to the input to make len elements.
     * If len and the input length are equal, returns the input, otherwise returns a new array.
     *
     * @throws IllegalArgumentException if the len is less than the length of the input.
     */
    private static int[] padZeroes(int[] version, int len) {
        if (version.length == len) {
            return version;
        }
        if (version.length > len) {
            throw new IllegalArgumentException("Can't pad input to shorter length");
        }
        int[] newVersion = new int[len];
        System.arraycopy(version, 0, newVersion, 0, version.length);
        Arrays.fill(newVersion, version.length, newVersion.length, 0);
        return newVersion;
    }
}
