/*
 * Empty public class; it declares no fields, constructors or methods.
 */
package com.cyrilor.PenNative;

public class StructureFormulaRepresentaion {
}
