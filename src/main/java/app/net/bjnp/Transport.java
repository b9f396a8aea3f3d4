/*
 * Byte-stream connection contract: open by address, read, write a slice, close.
 */
package app.net.bjnp;

public interface Transport {
    void close();

    int open(String serverAddress);

    byte[] read();

    int write(byte[] data, int offset, int length);
}
