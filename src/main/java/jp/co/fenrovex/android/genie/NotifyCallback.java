/*
 * Receives render notifications with a band buffer and answers with a Boolean.
 */
package jp.co.fenrovex.android.genie;

import java.nio.ByteBuffer;

public interface NotifyCallback {
    public Boolean renderNotifyCallback(final int notifyCode, final int input, final int output, ByteBuffer bandBuffer, Object data);
}
