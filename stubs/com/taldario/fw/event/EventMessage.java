/* Stand-in for the maker's framework: a numbered message with an optional payload, sent on an event bus. */
package com.taldario.fw.event;

public class EventMessage {
    public int what;
    public Object obj;

    public EventMessage(int what) {
        this.what = what;
    }

    public EventMessage(int what, Object obj) {
        this.what = what;
        this.obj = obj;
    }
}
