/*
 * An object that checks itself and returns the outcome with a message.
 */
package cn.valvofen.lib.util.model;

public interface Validatable {

    ValidationResult<Boolean, String> isValid();
}
