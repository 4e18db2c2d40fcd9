/*
 * Carries one engine event: a type tag plus an untyped value whose class depends on the type.
 * parseMessage reads the value as a Float for volume and as an EvResult for result. The message
 * also holds an optional reference to the run's parameters.
 */
package com.cyvonex.libraryeva.model;

public class EvMessage {

    public EvMessageType type;
    public Object value;

    public EvaluateParam param;

    public EvMessage(EvMessageType type) {
        this.type = type;
    }

    public EvMessageType getType() {
        return type;
    }

    public void setType(EvMessageType type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public EvMessage(EvMessageType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public EvaluateParam getParam() {
        return param;
    }

    public void setParam(EvaluateParam param) {
        this.param = param;
    }
}
