// Stand-in for GH Tester, the host (its API and helpers), which can't be had here; see README.
package com.talnoro.utils.locale;

import java.text.Collator;

/**
 * Stands in for GH Tester's helper that orders strings as the default locale does.
 */
public final class LocaleSensitiveStringComparator {

    private LocaleSensitiveStringComparator() {
    }

    public static int compare(String s1, String s2) {
        return Collator.getInstance().compare(s1, s2);
    }
}
