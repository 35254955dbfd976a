package com.belnozo.android.dlstager.fsm;

import android.content.Context;

public abstract class NullState extends State {
    private final Context _context;

    protected volatile static boolean _isAborted = false;

    public NullState(Context context) {
        _context = context;
    }

    @Override
    public State handle(Publisher publisher, DataTypes type, String data) {
        if (type == DataTypes.INPUT && data.equalsIgnoreCase(Messages.CAPTION_ABORT)) {
            _isAborted = true;
        } else if (type == DataTypes.INPUT && data.equalsIgnoreCase(Messages.CAPTION_CLOSE)) {
            _isAborted = true;

            publisher.quit();
        }

        return null;
    }

    @Override
    public void enter(Publisher publisher) {
    }

    @Override
    public State update(Publisher publisher) {
        if (_isAborted) {
            return new BarcodeState(getContext(), Messages.MESSAGE_ABORTED);
        }

        return null;
    }

    @Override
    public void leave(Publisher publisher) {
    }

    protected Context getContext() {
        return _context;
    }
}
