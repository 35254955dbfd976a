/*
 * Drives the staging state machine by holding the current State, which starts as a BarcodeState.
 * handle forwards incoming data and update forwards periodic ticks; either one can return a new
 * state that becomes current. All public methods are synchronized, so callers on different threads
 * never interleave a transition.
 */
package com.belnozo.android.dlstager.fsm;

import android.content.Context;

import com.belnozo.android.util.log.Logger;

public class Automata
{
    private static final String TAG = "Automata";
    private static final Logger LOGGER = new Logger(TAG);

    // members
    private final Context _context;
    private final Publisher _publisher;
    private State _state;

    public Automata(Context context, Publisher publisher)
    {
        _context = context;
        _publisher = publisher;
        // The initial state is assigned without calling enter, unlike states reached through
        // switchTo.
        _state = new BarcodeState(context);
    }

    public synchronized void reset()
    {
        // Replaces the current state directly, without calling leave on the old state or enter on
        // the new one.
        _state = new BarcodeState(_context);
    }

    public synchronized void handle(DataTypes type, String data)
    {
        LOGGER.d("handling data w/ type '%s' for state '%s'", type.name(), _state);

        State state;

        if ((state = _state.handle(_publisher, type, data)) != null)
        {
            LOGGER.d("switching to state %s", state);
            switchTo(state);
        }
    }

    public synchronized void update()
    {
        LOGGER.d("updating state '%s'", _state);

        // update state machine
        State state;

        if ((state = _state.update(_publisher)) != null)
        {
            LOGGER.d("switching to state '%s'", state);
            switchTo(state);
        }
    }

    private void switchTo(State state)
    {
        // Returning the current instance is not a transition. For a real change, leave on the old
        // state always runs before enter on the new one.
        if (_state != state)
        {
            _state.leave(_publisher);
            _state = state;
            _state.enter(_publisher);
        }
    }
}
