/*
 * Unchecked exception thrown when a shader cannot be created, compiled or linked.
 */
package com.daldevo.threedot.shader;

public final class ShaderException extends RuntimeException {

    public ShaderException(String msg) {
        super(msg);
    }

    public ShaderException(String msg, Throwable t) {
        super(msg, t);
    }
}
