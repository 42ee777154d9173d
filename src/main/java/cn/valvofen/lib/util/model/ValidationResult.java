package cn.valvofen.lib.util.model;

/**
 * The outcome of a check: a value (for checks, a Boolean) and a message for a failure.
 */
public class ValidationResult<V, E> {

    private final V value;
    private final E message;

    public ValidationResult(V value) {
        this(value, null);
    }

    public ValidationResult(V value, E message) {
        this.value = value;
        this.message = message;
    }

    /**
     * A failure with its message and no value.
     */
    @SuppressWarnings("unchecked")
    public ValidationResult(String message) {
        this(null, (E) message);
    }

    public V getValue() {
        return value;
    }

    public E getMessage() {
        return message;
    }

    /**
     * A Boolean value counts as it is; any other value counts when present.
     */
    public boolean isValid() {
        return value instanceof Boolean ? (Boolean) value : value != null;
    }

    @Override
    public String toString() {
        return "ValidationResult{value=" + value + ", message=" + message + '}';
    }
}
