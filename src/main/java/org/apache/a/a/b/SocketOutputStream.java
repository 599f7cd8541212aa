/*
 * Ties a stream's lifetime to a socket. Bulk writes pass straight to the wrapped stream, and close
 * shuts the stream and then the socket, so a caller holding only this stream can release the
 * connection.
 */
package org.apache.a.a.b;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Output stream that closes its socket when it is closed.
 */
public class SocketOutputStream extends FilterOutputStream {
	/**
	 * Kept only for close; nothing else here uses it.
	 */
	private final Socket socket;

	public SocketOutputStream(Socket socket, OutputStream out) {
		super(out);
		this.socket = socket;
	}

	/**
	 * Forwards the whole range in one call; FilterOutputStream's default would write it one byte
	 * at a time.
	 */
	@Override
	public void write(byte[] buf, int off, int len) throws IOException {
		out.write(buf, off, len);
	}

	@Override
	public void close() throws IOException {
		// Closes the wrapped stream first, which flushes it, and only then the socket.
		super.close();
		socket.close();
	}

}
