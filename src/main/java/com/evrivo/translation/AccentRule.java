/*
 * Holds one accent's lowercase and uppercase CSS rules, each as a (class name, rule text) pair.
 */
package com.evrivo.translation;

import android.util.Pair;

final class AccentRule {
    public final Pair lowerCaseRule;
    public final Pair upperCaseRule;

    public AccentRule(Pair pair, Pair pair2) {
        this.lowerCaseRule = pair;
        this.upperCaseRule = pair2;
    }
}
