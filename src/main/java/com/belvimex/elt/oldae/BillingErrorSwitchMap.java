/*
 * Builds a lookup table from Billing.Error ordinals to case numbers 1 to 16, in the order
 * ALREADY_PURCHASED, INVALID_IAP_PACKAGE and so on through PAYMENT_CANCELLED. The table is filled
 * once, in the static initializer, when the class is first used. Code reads it by indexing with an
 * error's ordinal.
 */
package com.belvimex.elt.oldae;

import com.torvibex.vending.samsung.helper.Billing;

final class BillingErrorSwitchMap {
    /**
     * Sized to the number of Billing.Error constants at runtime, so every ordinal is a valid
     * index. Any constant not assigned below keeps the default 0, which matches no case number.
     */
    static final int[] $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error = new int[Billing.Error.values().length];

    static {
        try {
            // Each assignment sits in its own try block. If a constant is absent from the
            // Billing.Error present at runtime, the NoSuchFieldError is swallowed and that slot
            // stays 0. The remaining entries are still filled instead of class initialization
            // failing.
            $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error[Billing.Error.ALREADY_PURCHASED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error[Billing.Error.INVALID_IAP_PACKAGE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error[Billing.Error.NOTFOUND_IAP_PACKAGE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error[Billing.Error.UPDATE_IAP_PACKAGE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error[Billing.Error.INIT_IAP_FAIL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error[Billing.Error.BIND_FAIL.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error[Billing.Error.PAYMENT_FAILED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error[Billing.Error.PAYMENT_NO_DATA_IAP.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error[Billing.Error.PAYMENT_VERIFY_FAILED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error[Billing.Error.AUTHENTICATION_UNDEFINED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error[Billing.Error.GET_PURCHASED_FAIL.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error[Billing.Error.GET_AVALIABLE_FAIL.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error[Billing.Error.PRODUCT_DOES_NOT_EXIST.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error[Billing.Error.UNDEFINED.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error[Billing.Error.AUTHENTICATION_CANCELED.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$paragon$vending$samsung$helper$Billing$Error[Billing.Error.PAYMENT_CANCELLED.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
    }
}
