/*
 * Enum with two constants, SimpleHblock and ControllableHblock.
 */
package com.evrivo.translation.token;

public enum BlockKind {

    SimpleHblock,
    ControllableHblock;
}
