/*
 * Empty package-private final class with no members or behaviour.
 */
package com.belvimex.elt.oldae;

final class EnumSwitchMaps2 {
}
