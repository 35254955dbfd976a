/*
 * An immutable bundle of a mode string, an output string and an OutputStreamWriter, all fixed in
 * the constructor.
 */
package com.belnozo.dxu.model;

import java.io.OutputStreamWriter;

public class ScanRequest {
    public final String mode;
    public final String output;
    public final OutputStreamWriter streamWriter;

    public ScanRequest(final String mode, final String output, final OutputStreamWriter streamWriter){
        this.mode = mode;
        this.output = output;
        this.streamWriter = streamWriter;
    }
}
