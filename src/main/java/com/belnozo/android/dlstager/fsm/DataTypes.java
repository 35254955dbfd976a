/*
 * The kinds of data the state machine receives: BarcodeState assembles BARCODE chunks, sends DATA
 * straight to parsing and ignores INPUT.
 */
package com.belnozo.android.dlstager.fsm;

public enum DataTypes
{
    BARCODE,
    INPUT,
    DATA
}
