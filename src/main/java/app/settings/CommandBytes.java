package app.settings;

public interface CommandBytes {
    /**
     * A request and its acknowledgement differ only in the third byte.
     */
    byte[] cmdStatusRequest = new byte[] {(byte) 0xf0, 0x01, (byte) 0xa1, 0x11};
    byte[] cmdStatusAck = new byte[] {(byte) 0xf0, 0x01, (byte) 0xa8, 0x11};
    byte[] cmdCalibrate = new byte[] {(byte) 0xf1, 0x07};
    /**
     * Sets the channel voltages: these two bytes, then 8 big-endian unsigned 16-bit millivolt
     * values (channel 1 to 8, 1660 mV = 0 V relative), then CR LF; 20 bytes in all.
     */
    byte[] cmdSetVoltage = new byte[] {(byte) 0xf2, 0x08};
    /**
     * The CR LF pair that ends each frame.
     */
    byte[] lineEnd = new byte[] {0x0d, 0x0a};
}
