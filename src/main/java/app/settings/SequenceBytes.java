/*
 * Four bytes held as a shared interface constant array.
 */
package app.settings;

public interface SequenceBytes {
    byte[] sequenceBytes = new byte[] {0x11, 0x12, 0x13, 0x0};
}
