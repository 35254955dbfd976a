/*
 * Supplies IParser's convenience overloads: parse(String) converts the text with
 * Serialization.toConfig and passes it on to the other parse overload, and configure calls fan out
 * to configure(Object, String), using a null context for a single object.
 */
package com.belnozo.dxu.xmlengine;

import java.util.Collection;

public abstract class AbsParser implements IParser {
    @Override
    public void parse(String data) throws NotSetException {
        parse(Serialization.toConfig(data));
    }

    @Override
    public void configure(Object obj) {
        configure(obj, null);
    }

    @Override
    public void configure(Collection<Object> objs, String context) {
        for (Object childObj : objs) {
            configure(childObj, context);
        }
    }
}
