/*
 * Declares one int constant, dp_name, in a final class that cannot be instantiated.
 */
package com.minovex.android.dimens;

public final class R$string { private R$string() {}
    public static final int dp_name = 2131886235;
}
