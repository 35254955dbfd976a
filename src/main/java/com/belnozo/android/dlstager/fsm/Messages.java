package com.belnozo.android.dlstager.fsm;

public class Messages {
    public final static String CAPTION_ABORT = "Abort";
    public final static String CAPTION_CLOSE = "Close";

    public final static String MESSAGE_ABORTED = "*** aborted!";
    public final static String MESSAGE_FAILED = "*** failed!";
    public final static String MESSAGE_DONE = "done!";
}
