/*
 * Contract for each staging step: enter and leave hooks, plus handle and update calls that return
 * the next state.
 */
package com.belnozo.android.dlstager.fsm;

public abstract class State {

    public abstract void enter(Publisher publisher);

    public abstract State handle(Publisher publisher, DataTypes type, String command);

    public abstract State update(Publisher publisher);

    public abstract void leave(Publisher publisher);
}
