/*
 * A boxed Float zero, so getValue's type check chooses the float getter.
 */
package app.settings;

public interface FloatDefaults {
    Float ZERO = 0f;
}
