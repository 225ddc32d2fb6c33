/*
 * Fixed byte frames as interface constants, implicitly public static final; the array contents
 * stay writable, so treat them as read-only.
 */
package app.settings;

public interface ResponseBytes {
    byte[] headerRa = new byte[] {0x23, 0x52, 0x41, 0x0d, 0x0a};
    byte[] errorFrame = new byte[] {(byte) 0xf0, 0x60, 0x00, 0x0d, 0x0a};
    /**
     * 32 bytes: a 4-byte head, eight 3-byte groups, then 4 closing bytes.
     */
    byte[] dataFrame = new byte[] {
            (byte) 0xf0, 0x01, (byte) 0xa8, 0x11,
            (byte) 0xd1, (byte) 0x82, (byte) 0x88,
            (byte) 0xd2, (byte) 0x82, (byte) 0x88,
            (byte) 0xd3, (byte) 0x82, (byte) 0x88,
            (byte) 0xd4, (byte) 0x82, (byte) 0x88,
            (byte) 0xd5, (byte) 0x82, (byte) 0x88,
            (byte) 0xd6, (byte) 0x82, (byte) 0x88,
            (byte) 0xd7, (byte) 0x82, (byte) 0x88,
            (byte) 0xd8, (byte) 0x82, (byte) 0x88,
            (byte) 0xff, (byte) 0x11, 0x0d, 0x0a,
    };
}
