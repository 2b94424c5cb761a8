/*
 * Three slot constants numbered 1 to 3, plus a helper that maps a zero-based index onto them.
 */
package com.evrivo.translation;

public final class Slot
{
    public static final int FIRST;
    public static final int SECOND;
    public static final int THIRD;
    private static final int[] VALUES;

    static
    {
        FIRST = 1;
        SECOND = 2;
        THIRD = 3;
        VALUES = new int[] {FIRST, SECOND, THIRD};
    }

    protected Slot()
    {
    }

    // Maps 0 and 1 to the first two slots, anything else to the third
    public static int fromIndex(int i)
    {
        int j;
        switch(i)
        {
        case 0:
            j = FIRST;
            break;
        case 1:
            j = SECOND;
            break;
        // Negative and larger indices also land here; for example, fromIndex(-1) and fromIndex(7)
        // both return THIRD.
        default:
            j = THIRD;
            break;
        }
        return j;
    }
}
