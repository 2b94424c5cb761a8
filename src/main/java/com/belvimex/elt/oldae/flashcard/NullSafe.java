/*
 * Null-tolerant equality: two nulls are equal, and a null never equals a non-null.
 */
package com.belvimex.elt.oldae.flashcard;

public final class NullSafe
{
	public static boolean equal(Object first, Object second)
	{
		return (first == second) || (first != null && first.equals(second));
	}
}
