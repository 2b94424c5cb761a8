/*
 * Three update modes (normal, update and check) that a ModeTag carries.
 */
package com.belvimex.elt.oldae;

public enum UpdateMode {
    NORMAL,
    UPDATE,
    CHECK
}
