// Backend stand-in: the upload server's FTP side, on loopback port 21 (the port the app names; the
// JVM's hosts file, stubs/backend/hosts, maps the upload host to loopback). It keeps uploaded files
// by path and answers the commands the app's FTP client sends, with passive-mode data connections.
package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;

class FtpServer {

	private final Map<String, byte[]> files;
	private final Set<String> directories;

	FtpServer(Map<String, byte[]> files, Set<String> directories) {
		this.files = files;
		this.directories = directories;
	}

	void start() throws IOException {
		final ServerSocket control = new ServerSocket(21, 10, InetAddress.getLoopbackAddress());
		Thread acceptor = new Thread(() -> {
			while (true) {
				try {
					Socket client = control.accept();
					Thread session = new Thread(() -> serve(client), "ftp-session");
					session.setDaemon(true);
					session.start();
				} catch (IOException e) {
					return;
				}
			}
		}, "ftp-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	private static String resolve(String cwd, String path) {
		String full = path.startsWith("/") ? path : (cwd.endsWith("/") ? cwd : cwd + "/") + path;
		return full.length() > 1 && full.endsWith("/") ? full.substring(0, full.length() - 1) : full;
	}

	private void serve(Socket client) {
		String cwd = "/";
		ServerSocket passive = null;
		try (Socket socket = client) {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
			reply(out, "220 upload server ready");
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				int space = line.indexOf(' ');
				String command = (space < 0 ? line : line.substring(0, space)).toUpperCase();
				String argument = space < 0 ? "" : line.substring(space + 1).trim();
				switch (command) {
					case "USER":
						reply(out, "331 password required");
						break;
					case "PASS":
						// Any non-empty password gets 230 and the USER name is never checked,
						// where an FTP server that checks accounts answers 530 to credentials it
						// does not know.
						reply(out, argument.isEmpty() ? "530 login incorrect" : "230 logged in");
						break;
					case "TYPE":
					case "MODE":
					case "STRU":
					case "NOOP":
						reply(out, "200 ok");
						break;
					case "SYST":
						reply(out, "215 UNIX Type: L8");
						break;
					case "PWD":
						reply(out, "257 \"" + cwd + "\"");
						break;
					case "MKD": {
						String dir = resolve(cwd, argument);
						synchronized (files) {
							for (String part = dir; part.length() > 1; part = part.substring(0, part.lastIndexOf('/'))) {
								directories.add(part);
								if (part.lastIndexOf('/') == 0) {
									break;
								}
							}
						}
						reply(out, "257 \"" + dir + "\" created");
						break;
					}
					case "CWD": {
						String dir = resolve(cwd, argument);
						boolean exists;
						synchronized (files) {
							exists = dir.equals("/") || directories.contains(dir);
						}
						if (exists) {
							cwd = dir;
							reply(out, "250 directory changed");
						} else {
							reply(out, "550 no such directory");
						}
						break;
					}
					case "PASV": {
						if (passive != null) {
							passive.close();
						}
						passive = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
						int port = passive.getLocalPort();
						reply(out, "227 Entering Passive Mode (127,0,0,1," + (port >> 8) + "," + (port & 0xff) + ")");
						break;
					}
					case "STOR": {
						// STOR without a prior PASV gets 425 here, where an RFC 959 server opens
						// an active connection to the client's default data port.
						if (passive == null) {
							reply(out, "425 use PASV first");
							break;
						}
						reply(out, "150 opening data connection");
						byte[] data;
						try (Socket dataSocket = passive.accept()) {
							data = BackendServer.readAll(dataSocket.getInputStream());
						}
						passive.close();
						passive = null;
						synchronized (files) {
							files.put(resolve(cwd, argument), data);
						}
						reply(out, "226 transfer complete");
						break;
					}
					case "DELE": {
						byte[] removed;
						synchronized (files) {
							removed = files.remove(resolve(cwd, argument));
						}
						reply(out, removed != null ? "250 deleted" : "550 no such file");
						break;
					}
					case "QUIT":
						reply(out, "221 bye");
						return;
					// PORT and RETR end up here with 502, though RFC 959 puts both in the minimum
					// every FTP server implements.
					default:
						reply(out, "502 command not implemented");
						break;
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			try {
				if (passive != null) {
					passive.close();
				}
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private static void reply(PrintWriter out, String line) {
		out.print(line + "\r\n");
		out.flush();
	}
}
