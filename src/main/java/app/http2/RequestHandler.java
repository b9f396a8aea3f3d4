/*
 * Answers requests for a LocalHttpServer. A POST stores the first uploaded file as upload.jpg in
 * the server's storage folder and then notifies the server's handler. Every other method is served
 * by reading a bundled Android asset. Reply text follows the English setting in AppSettings. Text
 * assets are returned as strings, other known types are streamed, and unknown types fall back to
 * the index page.
 */
package app.http2;

import android.os.Message;

import app.plot.AppSettings;
import app.plot.LocalHttpServer;
import app.function.Function;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.nanohttpd.protocols.http.NanoHTTPD;
import org.nanohttpd.protocols.http.request.Method;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

public class RequestHandler implements Function {

	public final NanoHTTPD server;

	public RequestHandler(NanoHTTPD server) {
		this.server = server;
	}

	@Override
	public Object apply(Object o) {
		NanoHTTPD.IHTTPSession t = (NanoHTTPD.IHTTPSession) o;
		Response response = null;
		LocalHttpServer server1 = (LocalHttpServer) server;
		if (t.getMethod().equals(Method.POST)) {
			HashMap<String, String> files = new HashMap<>();
			try {
				// parseBody fills the map, and its values are opened as file paths. Only the first
				// key is used. With no entry at all, control falls through to the same success
				// reply without saving anything.
				t.parseBody(files);
				Iterator<String> iterator = files.keySet().iterator();
				if (iterator.hasNext()) {
					String filePath = files.get(iterator.next());
					File pictureFile = new File(filePath);
					FileInputStream fis = new FileInputStream(pictureFile);
					String folder = server1.getStorageDir(server1.context);
					String pictureFileName = folder + "/upload.jpg";
					File targetFile = new File(pictureFileName);
					// Any earlier upload.jpg is removed, so each upload replaces the last one.
					if (targetFile.exists()) {
						targetFile.delete();
					}
					FileOutputStream fos = new FileOutputStream(
							pictureFileName);
					// Copies the file in 1024-byte chunks until read returns -1.
					byte[] buffer = new byte[1024];
					int read;
					while (-1 != (read = fis.read(buffer))) {
						fos.write(buffer, 0, read);
					}
					fis.close();
					fos.flush();
					fos.close();
					// Message code 10 is sent to server1.handler only after both streams are
					// closed.
					Message message = new Message();
					message.what = 10;
					server1.handler.sendMessage(message);
					if (AppSettings.getInstance().isEnglish) {
						response = server1.createTextResponse("Recive OK!");
					} else {
						response = server1.createTextResponse("上传成功");
					}
					return response;
				}
			} catch (IOException e) {
				// An I/O failure answers INTERNAL_ERROR. A ResponseException from parsing answers
				// with its own status. Both replies carry the body "Upload failed".
				e.printStackTrace();
				return Response.a(Status.INTERNAL_ERROR, "text/plain", "Upload failed");
			} catch (NanoHTTPD.ResponseException e) {
				e.printStackTrace();
				return Response.a(e.getStatus(), "text/plain", "Upload failed");
			}
			if (AppSettings.getInstance().isEnglish) {
				response = server1.createTextResponse("Recive OK!");
			} else {
				response = server1.createTextResponse("上传成功");
			}
		} else { //method == get
			// Any method other than POST takes this branch. The leading '/' is stripped, and the
			// root URI maps to the index page for the current language.
			String file = t.getUri().substring(1);
			if (t.getUri().equals("/")) {
				if (AppSettings.getInstance().isEnglish) {
					file = "index_en.html";
				} else {
					file = "index.html";
				}
			}
			boolean isTextHTML = false;
			String suffix = "text/html";
			// favicon.ico always gets an empty text reply without opening any asset.
			if (file.equals("favicon.ico")) {
				response = server1.createTextResponse("");
				return response;
			}
			// Types are matched with contains rather than by suffix, and in this order. So
			// "lib.json" matches ".js" and is sent as application/javascript, while ".html" is
			// checked before anything else.
			if (file.contains(".html") || file.contains(".htm")) {
				isTextHTML = true;
				suffix = "text/html";
			} else if (file.contains(".js")) {
				isTextHTML = true;
				suffix = "application/javascript";
			} else if (file.contains(".css")) {
				isTextHTML = true;
				suffix = "text/css";
			} else if (file.contains(".gif")) {
				suffix = "text/gif";
			} else if (file.contains(".jpeg") || file.contains(".jpg")) {
				suffix = "image/jpeg";
			} else if (file.contains(".png")) {
				suffix = "image/png";
			} else {
				// unknown file type: serve the index page instead
				if (AppSettings.getInstance().isEnglish) {
					file = "index_en.html";
				} else {
					file = "index.html";
				}
				isTextHTML = true;
			}
			// Images are streamed with a length taken from available(). If the asset cannot be
			// opened, the reply is still OK, with an empty body.
			if (!isTextHTML) {
				try {
					InputStream inputStream = server1.context.getAssets().open(file);
					return Response.a(Status.OK, suffix, inputStream, inputStream.available());
				} catch (IOException e) {
					e.printStackTrace();
					return Response.a(Status.OK, suffix, "");
				}
			}
			// Text assets are read line by line, and each line gets a trailing '\n', so "a\r\nb"
			// becomes "a\nb\n". A read error returns whatever was read so far, with status OK.
			StringBuilder htmlString = new StringBuilder();
			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(server1.context.getAssets().open(file)));
				String line;
				while ((line =reader.readLine()) != null) {
					htmlString.append(line).append('\n');
				}
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			response = Response.a(Status.OK, suffix, htmlString.toString());
		}
		return response;
	}
}
